// Stand-in for the cmgame mini-game SDK's JSON helper (com.cmcm.cmgame), which can't be had here: gson does the work.
package com.cmcm.cmgame.utils;

import com.google.gson.Gson;

public class JsonUtils {
    public static String toJson(Object value) {
        return new Gson().toJson(value);
    }
}
