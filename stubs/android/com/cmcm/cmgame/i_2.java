// Stand-in for a cmgame mini-game SDK callback (com.cmcm.cmgame, obfuscated name i_2 that the code names), which
// can't be had here: game state. The stand-in SDK never calls it.
package com.cmcm.cmgame;

public interface i_2 {
    void a(int gameState);
}
