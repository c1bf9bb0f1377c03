// Stand-in for a cmgame mini-game SDK callback (com.cmcm.cmgame, obfuscated name h_2 that the code names), which
// can't be had here: game play time. The stand-in SDK never calls it.
package com.cmcm.cmgame;

public interface h_2 {
    void a(String gameId, int playTimeInSeconds);
}
