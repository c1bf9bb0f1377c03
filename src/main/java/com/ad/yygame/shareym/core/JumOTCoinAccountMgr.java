/*
 * Keeps the signed-in user's state in one lazily created singleton: the device id and user id
 * persist in a private SharedPreferences file, while the master id, account details, level beans
 * and URLs live only in memory and are lost when the process ends. The preference-backed accessors
 * reach storage through JumApplication.getContext, so they need Application.onCreate to have run
 * first. accountLogout clears the user id and the in-memory account state.
 */
package com.ad.yygame.shareym.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.ad.yygame.shareym.app.JumApplication;
import com.ad.yygame.shareym.data.bean.JumAccountDetailsBean;
import com.ad.yygame.shareym.data.bean.JumOtcUserLevelRightBean;
import com.ad.yygame.shareym.data.bean.JumOtcUserLevelRuleBean;

/**
 * 用户账号信息管理
 */
public class JumOTCoinAccountMgr {

    /**
     * One file holds both persisted keys.
     */
    private static final String SP_FILE_NAME = "TN_SHAREYM_SP_FILE";
    private static final String SP_KEY_DEVICEID = "deviceid";
    private static final String SP_KEY_USERID = "app_userid";

    /**
     * 应用渠道号
     */
    private static final String APP_CHANNEL_ID = "10000";
    /**
     * 模拟器渠道号
     */
    private static final String SIMULATOR_CHANNEL_ID = "10001";

    private static JumOTCoinAccountMgr instance = null;

    private String app_masterid = null;
    /**
     * Starts as an empty bean rather than null, so callers can read it before any server data
     * arrives.
     */
    private JumAccountDetailsBean userAccountDetailsBean = new JumAccountDetailsBean();
    /**
     * These three level beans are null until set, and readers must allow for that.
     */
    private JumOtcUserLevelRightBean userLevelRightBean = null;
    private JumOtcUserLevelRuleBean userNextLevelRuleBean = null;
    private JumOtcUserLevelRuleBean userCurLevelUpgradeProgressBean = null;
    private String appDownloadUrl = null;
    private String appShareUrl = null;

    public static synchronized JumOTCoinAccountMgr getInstance() {
        if (instance == null) {
            instance = new JumOTCoinAccountMgr();
        }
        return instance;
    }

    private JumOTCoinAccountMgr() {
    }

    /**
     * Looked up on each access; every getter and setter below goes through it.
     */
    private SharedPreferences getSharedPreferences() {
        return JumApplication.getContext().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
    }

    public String getApp_userid() {
        // Returns an empty string, not null, when no user id is saved or after logout.
        return getSharedPreferences().getString(SP_KEY_USERID, "");
    }

    public void setApp_userid(String app_userid) {
        // commit writes synchronously, so the value is on disk before this returns, and the
        // calling thread blocks until then.
        getSharedPreferences().edit().putString(SP_KEY_USERID, app_userid).commit();
    }

    public String getApp_channelid() {
        // Fixed in code rather than read from storage, so it is the same on every call.
        return APP_CHANNEL_ID;
    }

    public boolean isSimulatorChannel() {
        return SIMULATOR_CHANNEL_ID.equals(getApp_channelid());
    }

    public String getApp_masterid() {
        // Memory only: null after every process start until set again.
        return app_masterid;
    }

    public void setApp_masterid(String app_masterid) {
        this.app_masterid = app_masterid;
    }

    public String getDeviceId() {
        // An empty string until saveDeviceidIntoLocalStorage has run once.
        return getSharedPreferences().getString(SP_KEY_DEVICEID, "");
    }

    public void saveDeviceidIntoLocalStorage(String deviceId) {
        getSharedPreferences().edit().putString(SP_KEY_DEVICEID, deviceId).commit();
    }

    public JumAccountDetailsBean getUserAccountDetailsBean() {
        return userAccountDetailsBean;
    }

    public void setUserAccountDetailsBean(JumAccountDetailsBean userAccountDetailsBean) {
        this.userAccountDetailsBean = userAccountDetailsBean;
    }

    public JumOtcUserLevelRightBean getUserLevelRightBean() {
        return userLevelRightBean;
    }

    public void setUserLevelRightBean(JumOtcUserLevelRightBean userLevelRightBean) {
        this.userLevelRightBean = userLevelRightBean;
    }

    public JumOtcUserLevelRuleBean getUserNextLevelRuleBean() {
        return userNextLevelRuleBean;
    }

    public void setUserNextLevelRuleBean(JumOtcUserLevelRuleBean userNextLevelRuleBean) {
        this.userNextLevelRuleBean = userNextLevelRuleBean;
    }

    public JumOtcUserLevelRuleBean getUserCurLevelUpgradeProgressBean() {
        return userCurLevelUpgradeProgressBean;
    }

    public void setUserCurLevelUpgradeProgressBean(JumOtcUserLevelRuleBean userCurLevelUpgradeProgressBean) {
        this.userCurLevelUpgradeProgressBean = userCurLevelUpgradeProgressBean;
    }

    public String getAppDownloadUrl() {
        return appDownloadUrl;
    }

    public void setAppDownloadUrl(String appDownloadUrl) {
        this.appDownloadUrl = appDownloadUrl;
    }

    public String getAppShareUrl() {
        return appShareUrl;
    }

    public void setAppShareUrl(String appShareUrl) {
        this.appShareUrl = appShareUrl;
    }

    /**
     * 注销账号：清除本地用户号及账号相关信息，设备号保留
     */
    public void accountLogout() {
        // Removing the key makes getApp_userid fall back to its empty default.
        getSharedPreferences().edit().remove(SP_KEY_USERID).commit();
        // A new empty bean, not null, brings back the not-yet-loaded defaults such as gold "0".
        userAccountDetailsBean = new JumAccountDetailsBean();
        userLevelRightBean = null;
        userNextLevelRuleBean = null;
        userCurLevelUpgradeProgressBean = null;
        appDownloadUrl = null;
        // app_masterid is not reset here and keeps its value after logout.
        appShareUrl = null;
    }
}
