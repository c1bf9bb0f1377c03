// Stand-in for the cmgame mini-game SDK's game list (com.cmcm.cmgame), which can't be had here: there are no games.
package com.cmcm.cmgame;

import com.cmcm.cmgame.data.model.GameInfo;

import java.util.ArrayList;
import java.util.List;

public class GameManager {
    public static List<GameInfo> getGames() {
        return new ArrayList<>();
    }

    public static GameInfo getGameById(String gameId) {
        return null;
    }

    public static void openGame(String gameId) {
    }
}
