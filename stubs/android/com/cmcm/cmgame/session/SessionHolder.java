// Stand-in for the cmgame mini-game SDK's session (com.cmcm.cmgame), which can't be had here: there is no session.
package com.cmcm.cmgame.session;

public class SessionHolder {
    private static final SessionHolder INSTANCE = new SessionHolder();

    public static SessionHolder getInstance() {
        return INSTANCE;
    }

    public String getSession() {
        return "";
    }
}
