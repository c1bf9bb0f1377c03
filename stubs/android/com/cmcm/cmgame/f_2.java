// Stand-in for a cmgame mini-game SDK callback (com.cmcm.cmgame, obfuscated name f_2 that the code names), which
// can't be had here: game exit info. The stand-in SDK never calls it.
package com.cmcm.cmgame;

public interface f_2 {
    void b(String exitInfo);
}
