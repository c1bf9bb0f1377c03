// Stand-in for a cmgame mini-game SDK callback (com.cmcm.cmgame, obfuscated name e_2 that the code names), which
// can't be had here: game ad action. The stand-in SDK never calls it.
package com.cmcm.cmgame;

public interface e_2 {
    void a(String gameId, int adType, int adAction);
}
