// Stand-in for the cmgame mini-game SDK's game entry (com.cmcm.cmgame), which can't be had here.
package com.cmcm.cmgame.data.model;

import java.util.HashMap;
import java.util.Map;

public class GameInfo {
    private String gameId;
    private String name;

    public String getName() {
        return name;
    }

    public Object toData() {
        Map<String, Object> data = new HashMap<>();
        data.put("gameId", gameId);
        data.put("name", name);
        return data;
    }
}
