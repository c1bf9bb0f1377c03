// Stand-in for the cmgame mini-game SDK (com.cmcm.cmgame), which can't be had here: its configuration, never set up
// in this build (no context, user 0, no app id, VIP and reward entries hidden).
package com.cmcm.cmgame.utils;

import android.content.Context;

public class GameConfig {
    public static Context getContext() {
        return null;
    }

    public static long getUserId() {
        return 0;
    }

    public static String getAppId() {
        return "";
    }

    public static boolean isShowVip() {
        return false;
    }

    public static boolean isShowReward() {
        return false;
    }
}
