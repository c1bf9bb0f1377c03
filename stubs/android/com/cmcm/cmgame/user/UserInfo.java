// Stand-in for the cmgame mini-game SDK's user info (com.cmcm.cmgame), which can't be had here.
package com.cmcm.cmgame.user;

public class UserInfo {
    private long userId;
    private String sessionId;

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
