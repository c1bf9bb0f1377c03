// Stand-in for a cmgame mini-game SDK callback (com.cmcm.cmgame, obfuscated name d_2 that the code names), which
// can't be had here: game account. The stand-in SDK never calls it.
package com.cmcm.cmgame;

public interface d_2 {
    void a(String loginInfo);
}
