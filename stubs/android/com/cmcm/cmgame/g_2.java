// Stand-in for a cmgame mini-game SDK callback (com.cmcm.cmgame, obfuscated name g_2 that the code names), which
// can't be had here: game list ready. The stand-in SDK never calls it.
package com.cmcm.cmgame;

public interface g_2 {
    void c();
}
