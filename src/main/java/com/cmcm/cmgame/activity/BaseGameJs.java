/*
 * Bridge object whose annotated methods a WebView exposes to page JavaScript. They answer with
 * JSON strings, plain strings or booleans built from GameConfig, SessionHolder, DeviceInfoStore
 * and GameManager. They also let the page open a game by id.
 */
package com.cmcm.cmgame.activity;

import android.webkit.JavascriptInterface;

import com.cmcm.cmgame.user.UserInfo;
import com.cmcm.cmgame.data.model.GameInfo;
import com.cmcm.cmgame.session.SessionHolder;
import com.cmcm.cmgame.utils.GameConfig;
import com.cmcm.cmgame.utils.JsonUtils;
import com.cmcm.cmgame.DeviceInfoStore;
import com.cmcm.cmgame.GameManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BaseGameJs {

    @JavascriptInterface
    public String getDeviceInfo() {
        // Entries are copied into a plain HashMap so JsonUtils serializes an ordinary key-value
        // map.
        Set<Map.Entry<String, Object>> set = DeviceInfoStore.getInfo(GameConfig.getContext()).valueSet();
        Map<String, Object> map = new HashMap<>();
        for (Map.Entry<String, Object> v : set) {
            map.put(v.getKey(), v.getValue());
        }
        return JsonUtils.toJson(map);
    }

    @JavascriptInterface
    public String getUserInfo() {
        // Each call serializes a fresh UserInfo holding only the configured user id and the
        // current session id.
        UserInfo userInfo = new UserInfo();
        userInfo.setUserId(GameConfig.getUserId());
        userInfo.setSessionId(SessionHolder.getInstance().getSession());
        return JsonUtils.toJson(userInfo);
    }

    @JavascriptInterface
    public String getGameList() {
        List<Object> list = new ArrayList<>();
        List<GameInfo> gameInfoList = GameManager.getGames();
        // A null or empty game list yields the serialization of an empty list rather than failing.
        if(gameInfoList !=null && gameInfoList.size() > 0){
            for (GameInfo gameInfo : gameInfoList) {
                // Each game is converted with toData before the whole list is serialized.
                list.add(gameInfo.toData());
            }
        }
        return JsonUtils.toJson(list);
    }

    @JavascriptInterface
    public void openGameById(String gameId) {
        GameManager.openGame(gameId);
    }

    @JavascriptInterface
    public String getGameNameByID(String gameId){
        GameInfo gameInfo = GameManager.getGameById(gameId);
        if(gameInfo != null){
            return gameInfo.getName();
        }
        // Unknown ids give an empty string, not null.
        return "";
    }

    @JavascriptInterface
    public String getAppId(){
        return GameConfig.getAppId();
    }

    @JavascriptInterface
    public boolean isShowVip(){
        return GameConfig.isShowVip();
    }

    @JavascriptInterface
    public boolean isShowReward(){
        return GameConfig.isShowReward();
    }

    @JavascriptInterface
    public String getVersionCode(){
        // This is a fixed value that does not depend on any configuration.
        return "3.0";
    }
}
