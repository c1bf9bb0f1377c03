// Stand-in for a cmgame mini-game SDK callback (com.cmcm.cmgame, obfuscated name c_2 that the code names), which
// can't be had here: game clicked. The stand-in SDK never calls it.
package com.cmcm.cmgame;

public interface c_2 {
    void a(String gameName, String gameId);
}
