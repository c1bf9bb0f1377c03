/*
 * Builds and sends every HTTP request that this client makes to its backend. Each static method
 * follows the same path: it reads the channel id, master id and usually the device id from the
 * JumOTCoinAccountMgr singleton, has PluginHttpProtocol turn them and the caller's arguments into
 * a JSONObject, and posts that object through a new PluginHttpPost to a host URL plus a short
 * numeric path suffix. The caller's PluginHttpListener receives the result asynchronously through
 * PluginHttpPost. Exceptions thrown while building or starting a request are caught and printed.
 * Only the two image uploads then tell the listener, so most callers get no callback when a
 * request fails before it is sent. The account manager must already hold its channel, master and
 * device ids, because every request copies them at call time.
 */
package com.ad.yygame.shareym.net.http;

import android.content.Context;
import android.util.Log;

import com.ad.yygame.shareym.core.JumOTCoinAccountMgr;
import com.ad.yygame.shareym.data.bean.JumOTCTaskFeedbackBean;
import com.ad.yygame.shareym.utils.DeviceUtils;
import com.ad.yygame.shareym.utils.FileUtils;
import com.ad.yygame.shareym.utils.LogUtils;
import com.ad.yygame.shareym.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Map;

import org.apache.http.entity.mime.MultipartEntity;
import org.json.JSONObject;

/**
 * Holds no per-request state: each method builds a fresh request object, so calls may overlap
 * freely, and the only shared inputs are the account-manager fields and the static host strings.
 */
public class JumNetworkExecuter {
    public static final String url = "http://192.168.0.109:8080";
    /**
     * Main API base that most endpoints append their suffix to; it can be overridden with the
     * system property shareym.host, but the value is read once when the class loads, so setting
     * the property later has no effect.
     */
    public static final String JUM_HTTP_ONETENCOIN_HOST = System.getProperty("shareym.host", "http://203.0.113.10:81/Shareym/api/");
    /**
     * Separate base used only by requestAppDistributePkgURL; it can be overridden by the
     * shareym.makeapp.host system property, which is likewise read once at class load.
     */
    public static final String JUM_HTTP_ONETENCOIN_MAKEAPP_HOST = System.getProperty("shareym.makeapp.host", "http://203.0.113.20:81/MakeAppPlus/api/");
    private static final String JUM_HTTP_API_CHECK_UPDATELIB_DEVID = "1";
    /**
     * Appended to the make-app host, not the main host, so it reaches a different URL from
     * JUM_HTTP_API_AUTO_REGISTER even though both suffixes are the same string.
     */
    private static final String JUM_HTTP_API_MAKEAPP_DISTRIBUTE_PKG = "2";
    private static final String JUM_HTTP_API_CHECK_LOGIN = "3";
    private static final String JUM_HTTP_API_GET_USER_MODIFY_PSW = "4";
    private static final String JUM_HTTP_API_GET_USER_FORGET_PSW = "5";
    private static final String JUM_HTTP_API_GET_USER_BIND_PHONE = "6";
    private static final String JUM_HTTP_API_GET_USER_SEND_SMSCODE = "7";
    private static final String JUM_HTTP_API_GET_DISGUISE_BLACK = "8";
    /**
     * Appended to the main host by autoRegisterRequest; the shared suffix value with the
     * distribute-package constant matters only within each host.
     */
    private static final String JUM_HTTP_API_AUTO_REGISTER = "2";

    private static final String JUM_HTTP_API_GET_MAINLABLE_CONFIG = "15";
    private static final String JUM_HTTP_API_SHORTCUT ="16";
    private static final String JUM_HTTP_API_NOTICE = "17";
    private static final String JUM_HTTP_API_BOTTOMBAR = "18";
    private static final String JUM_HTTP_API_BANNER = "12";

    private static final String JUM_HTTP_API_GET_ACCOUNT_DETAILS = "60";
    private static final String JUM_HTTP_API_UPDATE_ACCOUNT_DETAILS = "61";

    private static final String JUM_HTTP_API_GET_DISPLAY_FLOAT = "30";
    
    private static final String JUM_HTTP_API_GET_MAINLABEL_SHORTCUTS = "31";

    private static final String JUM_HTTP_API_GET_RECOMMEND_WALL = "13";

    private static final String JUM_HTTP_API_GET_RECOMMEND_APP_GAME_SHARE_WALL = "32";

    private static final String JUM_HTTP_API_GET_SHAREANDFOLLOW_TASKLIST = "33";

    private static final String JUM_HTTP_API_GET_USER_SIGNED_TASK_INFO = "34";

    private static final String JUM_HTTP_API_GET_BASEINFO_TASKLIST = "22";

    private static final String JUM_HTTP_API_GET_GOODCOMMENT_TASKLIST = "23";

    private static final String JUM_HTTP_API_GET_FOLLOW_TASKLIST = "24";

    private static final String JUM_HTTP_API_GET_TASK_EXHIBIT_DETAILS = "50";

    private static final String JUM_HTTP_API_GET_CPL_TASK_EXHIBIT_DETAILS = "55";

    private static final String JUM_HTTP_API_GET_USER_DAILY_SIGN_STATE = "70";

    private static final String JUM_HTTP_API_GET_USER_DAILY_REDBAG_STATE = "71";

    private static final String JUM_HTTP_API_GET_USER_N_TREASUREBOX_STATE = "72";

    private static final String JUM_HTTP_API_GET_NEWS_ADV_INFO = "74";

    private static final String JUM_HTTP_API_GET_OPERATING_ACTIVITY_INFO = "35";

    private static final String JUM_HTTP_API_GET_USRE_PLAY_RECDS_INFO = "36";

    private static final String JUM_HTTP_API_GET_USER_FANSLIST = "63";

    private static final String JUM_HTTP_API_GET_INCOMES_DETAILS = "64";

    private static final String JUM_HTTP_API_GET_PICKCASH_MODE_LIST = "81";

    private static final String JUM_HTTP_API_GET_PICKED_CASH_DETAILS = "82";

    private static final String JUM_HTTP_API_APPLY_USER_PICK_CASH = "80";

    private static final String JUM_HTTP_API_UPLOAD_USER_HEAD_IMG = "100";

    private static final String JUM_HTTP_API_UPLOAD_TASK_IMG = "101";

    private static final String JUM_HTTP_API_UPLOAD_TASK_VERIFY = "65";

    private static final String JUM_HTTP_API_GET_USER_TASK_VERIFY_LIST = "66";

    private static final String JUM_HTTP_API_GET_USER_TASK_VERIFY = "67";

    private static final String JUM_HTTP_API_GET_INCOME_FANS_TRIBUTE = "68";

    private static final String JUM_HTTP_API_GET_USER_USEING_PERFERMANCE_INFO = "69";

    private static final String JUM_HTTP_API_GET_ENTER_TASK_INFO_BY_TASKID = "49";

    private static final String JUM_HTTP_API_UPLOAD_STATE_URL = "120";

    private static final String JUM_HTTP_API_UPLOAD_TASK_FEEDBACK_INFO = "115";

    private static final String JUM_HTTP_API_GET_TASK_LATEST_OPT_INFO = "116";

    private static final String JUM_HTTP_API_GET_USER_TASK_DAY_FEEDBACK_INFO = "117";

    private static final String JUM_HTTP_API_UPDATE_LATEST_VERSION = "200";

    private static final String JUM_HTTP_API_GET_ADV_FUZZY_COMBINE_URL = "118";

    private static final String JUM_HTTP_API_REQUEST_AD_PARAM = "119";

    /**
     * Reads the same system property with the same default as JUM_HTTP_ONETENCOIN_HOST, so CPL
     * requests always go to the same base as the main API.
     */
    private static final String JUM_HTTP_NW_CPL_HOST = System.getProperty("shareym.host", "http://203.0.113.10:81/Shareym/api/");
    private static final String JUM_HTTP_NW_CPL_GETUSERINFO = "56";
    /**
     * Combined with the CPL host this yields the same URL as
     * JUM_HTTP_API_GET_CPL_TASK_EXHIBIT_DETAILS on the main host, so getCplTaskDetail and
     * requestCPLTaskExhibitDetails hit one endpoint with bodies from different builders.
     */
    private static final String JUM_HTTP_NW_CPL_GETTASKDETAIL = "55";

    /**
     * Instance listener whose callback does nothing; it exists only on JumNetworkExecuter objects,
     * while all request methods except updateLibs are static and take their own listener.
     */
    PluginHttpListener adListener = new PluginHttpListener() {
        @Override
        public void onCompleted(String json, int statusCode, int execType) {

        }
    };

    /**
     * Asks the CPL endpoint for the user's info on one task of one platform; unlike
     * getCplTaskDetail, this body also carries the device IMEI from DeviceUtils.
     */
    public static void getCplUserInfo(Context context, String taskId, String platformId, PluginHttpListener httpListener){
        try {
            // Argument order matters: the builder takes device id, IMEI, channel id, user id,
            // master id, then taskId and platformId, all passed by position.
            JSONObject jsObj = PluginHttpProtocol.genGetJumCplTaskGetUserInfoReqParam(JumOTCoinAccountMgr.getInstance().getDeviceId(), DeviceUtils.getIMEI(context), JumOTCoinAccountMgr.getInstance().getApp_channelid(), JumOTCoinAccountMgr.getInstance().getApp_userid(), JumOTCoinAccountMgr.getInstance().getApp_masterid(), taskId, platformId);

            // Writes the full request body, including the device ids, to logcat under the tag
            // post56 before sending.
            Log.d("post56", ""+jsObj);

            // The post starts here; the listener is called later by PluginHttpPost, not by this
            // method.
            new PluginHttpPost(context, JUM_HTTP_NW_CPL_HOST + JUM_HTTP_NW_CPL_GETUSERINFO, jsObj, httpListener).post();
        } catch (Exception e) {
            // A failure in building the body or creating the post is only printed, so the listener
            // never hears about it.
            e.printStackTrace();
        }
    }

    /**
     * Requests CPL task details for a task and platform; it sends no IMEI, and the body is logged
     * under the tag post55 first.
     */
    public static void getCplTaskDetail(Context context, String taskId, String platformId, PluginHttpListener httpListener){
        try {
            JSONObject jsObj = PluginHttpProtocol.genGetJumCplTaskTaskDetailInfoReqParam(JumOTCoinAccountMgr.getInstance().getDeviceId(), JumOTCoinAccountMgr.getInstance().getApp_channelid(), JumOTCoinAccountMgr.getInstance().getApp_userid(), JumOTCoinAccountMgr.getInstance().getApp_masterid(), taskId, platformId);

            Log.d("post55", ""+jsObj);

            new PluginHttpPost(context, JUM_HTTP_NW_CPL_HOST + JUM_HTTP_NW_CPL_GETTASKDETAIL, jsObj, httpListener).post();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks for a plugin library update for the given device; the device id comes from the caller
     * here, not from the account manager as in most other methods.
     */
    public static void checkPluginLibUpdate(Context context, String deviceid, PluginHttpListener httpListener) {
        try {
            // The JSON is built before logging, so a builder exception skips both the log line and
            // the post.
            JSONObject jsObj = PluginHttpProtocol.genCheckPluginUpdateReqParam(context, JumOTCoinAccountMgr.getInstance().getApp_channelid(), JumOTCoinAccountMgr.getInstance().getApp_masterid(), deviceid);

            LogUtils.log("deviceidrequest: " +jsObj.toString());

            new PluginHttpPost(context, (JUM_HTTP_ONETENCOIN_HOST + JUM_HTTP_API_CHECK_UPDATELIB_DEVID), jsObj, httpListener).post();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Requests ad parameters for one ad position; the body carries channel id, master id, adpos
     * and the current user id, and is logged before sending.
     */
    public static void requestAdParam(Context context, String adpos, PluginHttpListener httpListener) {
        try {
            JSONObject jsObj = PluginHttpProtocol.genRequestAdParamReqParam(context, JumOTCoinAccountMgr.getInstance().getApp_channelid(), JumOTCoinAccountMgr.getInstance().getApp_masterid(), adpos, JumOTCoinAccountMgr.getInstance().getApp_userid());

            LogUtils.log("adparam request: " +jsObj.toString());
            new PluginHttpPost(context, (JUM_HTTP_ONETENCOIN_HOST + JUM_HTTP_API_REQUEST_AD_PARAM), jsObj, httpListener).post();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Sends a package name and version to the disguise-black endpoint; this use of
     * genCommonReqParam passes pkgName and ver in place of the device id and user id that other
     * callers pass.
     */
    public static void getAppDisguiseBlackUrlRequest(Context context, String pkgName, String ver, PluginHttpListener httpListener) {
        try {
            JSONObject jsObj = PluginHttpProtocol.genCommonReqParam(context, JumOTCoinAccountMgr.getInstance().getApp_channelid(), JumOTCoinAccountMgr.getInstance().getApp_masterid(), pkgName, ver);

            new PluginHttpPost(context, (JUM_HTTP_ONETENCOIN_HOST + JUM_HTTP_API_GET_DISGUISE_BLACK), jsObj, httpListener).post();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers a new account from a phone number, SMS check code and password, together with the
     * channel, master and device ids from the account manager.
     */
    public static void autoRegisterRequest(Context context, String phoneNum, String chkCode, String password, PluginHttpListener httpListener) {
        try {
            JSONObject jsObj = PluginHttpProtocol.genOneKeyRegistReqParam(context, JumOTCoinAccountMgr.getInstance().getApp_channelid(), JumOTCoinAccountMgr.getInstance().getApp_masterid(), JumOTCoinAccountMgr.getInstance().getDeviceId(), phoneNum, chkCode, password);

            new PluginHttpPost(context, (JUM_HTTP_ONETENCOIN_HOST + JUM_HTTP_API_AUTO_REGISTER), jsObj, httpListener).post();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets a password for a phone number; no check code is passed, so any code verification must
     * happen in an earlier step such as sendSmsRequest.
     */
    public static void findPswRequest(Context context, String phoneNum, String newPsw, PluginHttpListener httpListener) {
        try {
            JSONObject jsObj = PluginHttpProtocol.genFindPswReqParam(context, JumOTCoinAccountMgr.getInstance().getApp_channelid(), JumOTCoinAccountMgr.getInstance().getApp_masterid(), JumOTCoinAccountMgr.getInstance().getDeviceId(), phoneNum, newPsw);

            new PluginHttpPost(context, (JUM_HTTP_ONETENCOIN_HOST + JUM_HTTP_API_GET_USER_FORGET_PSW), jsObj, httpListener).post();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds a phone number to the account; the body carries both the old and new password plus the
     * SMS check code, in that order after the phone number.
     */
    public static void bindPhonenumRequest(Context context, String phoneNum, String oldPsw, String newPsw, String chkCode, PluginHttpListener httpListener) {
        try {
            JSONObject jsObj = PluginHttpProtocol.genBindPhoneReqParam(context, JumOTCoinAccountMgr.getInstance().getApp_channelid(), JumOTCoinAccountMgr.getInstance().getApp_masterid(), JumOTCoinAccountMgr.getInstance().getDeviceId(), phoneNum, oldPsw, newPsw, chkCode);

            new PluginHttpPost(context, (JUM_HTTP_ONETENCOIN_HOST + JUM_HTTP_API_GET_USER_BIND_PHONE), jsObj, httpListener).post();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes the password of the named user, sending the new password with the SMS check code.
     */
    public static void modifyPswRequest(Context context, String username, String password, String chkCode, PluginHttpListener httpListener) {
        try {
            JSONObject jsObj = PluginHttpProtocol.genModifyPswReqParam(context, JumOTCoinAccountMgr.getInstance().getApp_channelid(), JumOTCoinAccountMgr.getInstance().getApp_masterid(), JumOTCoinAccountMgr.getInstance().getDeviceId(), username, password, chkCode);

            new PluginHttpPost(context, (JUM_HTTP_ONETENCOIN_HOST + JUM_HTTP_API_GET_USER_MODIFY_PSW), jsObj, httpListener).post();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server to send an SMS code to a phone number; msgType is passed through unchanged,
     * so its values are whatever the server and its other callers agree on.
     */
    public static void sendSmsRequest(Context context, String phoneNum, String msgType, PluginHttpListener httpListener) {
        try {
            JSONObject jsObj = PluginHttpProtocol.genSendsmsReqParam(context, JumOTCoinAccountMgr.getInstance().getApp_channelid(), JumOTCoinAccountMgr.getInstance().getApp_masterid(), JumOTCoinAccountMgr.getInstance().getDeviceId(), phoneNum, msgType);

            new PluginHttpPost(context, (JUM_HTTP_ONETENCOIN_HOST + JUM_HTTP_API_GET_USER_SEND_SMSCODE), jsObj, httpListener).post();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * login request
     *
     * @param type  N: username, password; D: user id
     */
    public static void loginRequest(Context context, String phoneNum, String username, String password, String type, PluginHttpListener httpListener) {
        // All three login variants share this endpoint and builder; they differ only in which of
        // phoneNum, username and password are filled and in the type letter.
        try {
            JSONObject jsObj = PluginHttpProtocol.genCheckLoginReqParam(context, JumOTCoinAccountMgr.getInstance().getApp_channelid(), JumOTCoinAccountMgr.getInstance().getApp_masterid(), JumOTCoinAccountMgr.getInstance().getDeviceId(), phoneNum, username, password, type);

            new PluginHttpPost(context, (JUM_HTTP_ONETENCOIN_HOST + JUM_HTTP_API_CHECK_LOGIN), jsObj, httpListener).post();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs in with username and password only: the phone slot is null and the type is fixed to N.
     */
    public static void loginRequestByNamePwd(Context context, String username, String password, PluginHttpListener httpListener) {
        try {
            // Null is passed for the phone number, so the builder must accept a missing phone
            // value for type N.
            JSONObject jsObj = PluginHttpProtocol.genCheckLoginReqParam(context, JumOTCoinAccountMgr.getInstance().getApp_channelid(), JumOTCoinAccountMgr.getInstance().getApp_masterid(), JumOTCoinAccountMgr.getInstance().getDeviceId(), null, username, password, "N");

            new PluginHttpPost(context, (JUM_HTTP_ONETENCOIN_HOST + JUM_HTTP_API_CHECK_LOGIN), jsObj, httpListener).post();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs in by user id: the id travels in the phone-number slot of the shared builder, username
     * and password are null, and the type is D.
     */
    public static void loginRequestByUsrid(Context context, String usr_id, PluginHttpListener httpListener) {
        try {
            JSONObject jsObj = PluginHttpProtocol.genCheckLoginReqParam(context, JumOTCoinAccountMgr.getInstance().getApp_channelid(), JumOTCoinAccountMgr.getInstance().getApp_masterid(), JumOTCoinAccountMgr.getInstance().getDeviceId(), usr_id, null, null, "D");

            new PluginHttpPost(context, (JUM_HTTP_ONETENCOIN_HOST + JUM_HTTP_API_CHECK_LOGIN), jsObj, httpListener).post();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the home-screen main labels and shortcuts, always for menu id 10101 rather than a
     * caller-chosen menu.
     */
    public static void requestHomeMaininAndShortcuts(Context context, String versioncode, PluginHttpListener httpListener) {
        try {
            // The fixed menu id 10101 is also used by the open-screen float, home banner, home
            // recommend and bottom-bar requests, so changing it here affects only this call.
            String autoMenuid = String.valueOf(10101);
            String channelId = JumOTCoinAccountMgr.getInstance().getApp_channelid();
            String appMasterId = JumOTCoinAccountMgr.getInstance().getApp_masterid();
            JSONObject jsObj = PluginHttpProtocol.genGetJumTaskInfoReqParam(context, JumOTCoinAccountMgr.getInstance().getDeviceId(), channelId, versioncode, appMasterId, autoMenuid);

            new PluginHttpPost(context, (JUM_HTTP_ONETENCOIN_HOST + JUM_HTTP_API_GET_MAINLABEL_SHORTCUTS), jsObj, httpListener).post();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads a main module's config for a caller-supplied menu id; the int is turned into its
     * decimal string, for example 10101 becomes "10101", before it goes into the body.
     */
    public static void requestMainModuleConfigByMenuid(Context context, String versioncode, int menuid, PluginHttpListener httpListener) {
        try {
            String autoMenuid = String.valueOf(menuid);
            String channelId = JumOTCoinAccountMgr.getInstance().getApp_channelid();
            String appMasterId = JumOTCoinAccountMgr.getInstance().getApp_masterid();
            JSONObject jsObj = PluginHttpProtocol.genGetJumTaskInfoReqParam(context, JumOTCoinAccountMgr.getInstance().getDeviceId(), channelId, versioncode, appMasterId, autoMenuid);

            new PluginHttpPost(context, (JUM_HTTP_ONETENCOIN_HOST + JUM_HTTP_API_GET_MAINLABLE_CONFIG), jsObj, httpListener).post();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Requests the open-screen float configuration for the fixed menu id 10101, using the same
     * body builder as the other menu requests and differing only in endpoint.
     */
    public static void requestOpenScreenFloatConfig(Context context, String versioncode, PluginHttpListener httpListener) {
        try {
            String autoMenuid = String.valueOf(10101);
            String channelId = JumOTCoinAccountMgr.getInstance().getApp_channelid();
            String appMasterId = JumOTCoinAccountMgr.getInstance().getApp_masterid();
            JSONObject jsObj = PluginHttpProtocol.genGetJumTaskInfoReqParam(context, JumOTCoinAccountMgr.getInstance().getDeviceId(), channelId, versioncode, appMasterId, autoMenuid);

            new PluginHttpPost(context, (JUM_HTTP_ONETENCOIN_HOST + JUM_HTTP_API_GET_DISPLAY_FLOAT), jsObj, httpListener).post();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the home banner for the fixed menu id 10101; requestBannerConfigByMenuid posts to
     * the same endpoint with a caller-chosen menu id instead.
     */
    public static void requestHomeBannerConfig(Context context, String versioncode, PluginHttpListener httpListener) {
        try {
            String autoMenuid = String.valueOf(10101);
            String channelId = JumOTCoinAccountMgr.getInstance().getApp_channelid();
            String appMasterId = JumOTCoinAccountMgr.getInstance().getApp_masterid();
            JSONObject jsObj = PluginHttpProtocol.genGetJumTaskInfoReqParam(context, JumOTCoinAccountMgr.getInstance().getDeviceId(), channelId, versioncode, appMasterId, autoMenuid);

            new PluginHttpPost(context, (JUM_HTTP_ONETENCOIN_HOST + JUM_HTTP_API_BANNER), jsObj, httpListener).post();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same banner request as requestHomeBannerConfig, but the menu id string is taken from the
     * caller unchanged.
     */
    public static void requestBannerConfigByMenuid(Context context, String versioncode, String menuid, PluginHttpListener httpListener) {
        try {
            String channelId = JumOTCoinAccountMgr.getInstance().getApp_channelid();
            String appMasterId = JumOTCoinAccountMgr.getInstance().getApp_masterid();
            JSONObject jsObj = PluginHttpProtocol.genGetJumTaskInfoReqParam(context, JumOTCoinAccountMgr.getInstance().getDeviceId(), channelId, versioncode, appMasterId, menuid);

            new PluginHttpPost(context, (JUM_HTTP_ONETENCOIN_HOST + JUM_HTTP_API_BANNER), jsObj, httpListener).post();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the recommended app, game and share wall for the fixed home menu id 10101.
     */
    public static void requestHomeRecommendInfoConfig(Context context, String versioncode, PluginHttpListener httpListener) {
        try {
            String autoMenuid = String.valueOf(10101);
            String channelId = JumOTCoinAccountMgr.getInstance().getApp_channelid();
            String appMasterId = JumOTCoinAccountMgr.getInstance().getApp_masterid();
            JSONObject jsObj = PluginHttpProtocol.genGetJumTaskInfoReqParam(context, JumOTCoinAccountMgr.getInstance().getDeviceId(), channelId, versioncode, appMasterId, autoMenuid);

            new PluginHttpPost(context, (JUM_HTTP_ONETENCOIN_HOST + JUM_HTTP_API_GET_RECOMMEND_APP_GAME_SHARE_WALL), jsObj, httpListener).post();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches a recommend wall for a caller-supplied menu id; it uses a different endpoint from
     * requestHomeRecommendInfoConfig although both send the same body shape.
     */
    public static void requestRecommendWallInfoByModuleIndex(Context context, String versioncode, String menuid, PluginHttpListener httpListener) {
        try {
            String channelId = JumOTCoinAccountMgr.getInstance().getApp_channelid();
            String appMasterId = JumOTCoinAccountMgr.getInstance().getApp_masterid();
            JSONObject jsObj = PluginHttpProtocol.genGetJumTaskInfoReqParam(context, JumOTCoinAccountMgr.getInstance().getDeviceId(), channelId, versioncode, appMasterId, menuid);

            new PluginHttpPost(context, (JUM_HTTP_ONETENCOIN_HOST + JUM_HTTP_API_GET_RECOMMEND_WALL), jsObj, httpListener).post();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Requests the bottom navigation bar configuration for the fixed menu id 10101.
     */
    public static void requestAppBottomBarConfig(Context context, String versioncode, PluginHttpListener httpListener) {
        try {
            String autoMenuid = String.valueOf(10101);
            String channelId = JumOTCoinAccountMgr.getInstance().getApp_channelid();
            String appMasterId = JumOTCoinAccountMgr.getInstance().getApp_masterid();
            JSONObject jsObj = PluginHttpProtocol.genGetJumTaskInfoReqParam(context, JumOTCoinAccountMgr.getInstance().getDeviceId(), channelId, versioncode, appMasterId, autoMenuid);

            new PluginHttpPost(context, (JUM_HTTP_ONETENCOIN_HOST + JUM_HTTP_API_BOTTOMBAR), jsObj, httpListener).post();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the shortcut list for one menu id; the body matches the other menu requests and only
     * the endpoint differs.
     */
    public static void requestAppShortcutsList(Context context, String versioncode, String menuid, PluginHttpListener httpListener) {
        try {
            String channelId = JumOTCoinAccountMgr.getInstance().getApp_channelid();
            String appMasterId = JumOTCoinAccountMgr.getInstance().getApp_masterid();
            JSONObject jsObj = PluginHttpProtocol.genGetJumTaskInfoReqParam(context, JumOTCoinAccountMgr.getInstance().getDeviceId(), channelId, versioncode, appMasterId, menuid);

            new PluginHttpPost(context, (JUM_HTTP_ONETENCOIN_HOST + JUM_HTTP_API_SHORTCUT), jsObj, httpListener).post();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests notices, converting noticetype to a string and passing noticeid and startindex
     * through so the server can select and page the results.
     */
    public static void requestNoticeInfo(Context context, String versioncode, int noticetype, String noticeid, String startindex, PluginHttpListener httpListener) {
        try {
            String channelId = JumOTCoinAccountMgr.getInstance().getApp_channelid();
            String appMasterId = JumOTCoinAccountMgr.getInstance().getApp_masterid();
            // Parameter order for this builder is device id, channel id, version, master id,
            // notice type, notice id, then start index.
            JSONObject jsObj = PluginHttpProtocol.genGetJumNoticeInfoReqParam(context, JumOTCoinAccountMgr.getInstance().getDeviceId(), channelId, versioncode, appMasterId, String.valueOf(noticetype), noticeid, startindex);

            new PluginHttpPost(context, (JUM_HTTP_ONETENCOIN_HOST + JUM_HTTP_API_NOTICE), jsObj, httpListener).post();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the account details of the current device; versioncode becomes the current-version
     * field of the body.
     */
    public static void requestUserAccountInfo(Context context, String versioncode, PluginHttpListener httpListener) {
        try {
            // This local holds the device id, which is what the builder receives in its device
            // slot.
            String autoMenuid = JumOTCoinAccountMgr.getInstance().getDeviceId();
            String autoCurrVer = versioncode;
            String autoChannelId = JumOTCoinAccountMgr.getInstance().getApp_channelid();
            String appMasterId = JumOTCoinAccountMgr.getInstance().getApp_masterid();
            JSONObject jsObj = PluginHttpProtocol.genGetJumUserAccountDetailsReqParam(context, autoMenuid, autoChannelId, autoCurrVer, appMasterId);

            new PluginHttpPost(context, (JUM_HTTP_ONETENCOIN_HOST + JUM_HTTP_API_GET_ACCOUNT_DETAILS), jsObj, httpListener).post();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends changed account fields to the server; the map of sub-account values is handed to the
     * builder as given, so its keys must match what the server expects.
     */
    public static void requestUpdateUserAccountInfo(Context context, String versioncode, Map<String, String> subaccoInfo, PluginHttpListener httpListener) {
        try {
            String autoMenuid = JumOTCoinAccountMgr.getInstance().getDeviceId();
            String autoCurrVer = versioncode;
            String autoChannelId = JumOTCoinAccountMgr.getInstance().getApp_channelid();
            String appMasterId = JumOTCoinAccountMgr.getInstance().getApp_masterid();
            // Same leading arguments as requestUserAccountInfo, so the two bodies differ only by
            // the added map.
            JSONObject jsObj = PluginHttpProtocol.genUpdateJumUserAccountInfoReqParam(context, autoMenuid, autoChannelId, autoCurrVer, appMasterId, subaccoInfo);

            new PluginHttpPost(context, (JUM_HTTP_ONETENCOIN_HOST + JUM_HTTP_API_UPDATE_ACCOUNT_DETAILS), jsObj, httpListener).post();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *
     * @param taskType 3: request the user's play records; otherwise the task list of sqtype
     * @param sqtype selects the endpoint; unknown values send nothing
     */
    public static void requestJumEarnTasksList(int taskType, Context context, String versioncode, int sqtype, PluginHttpListener httpListener) {
        // The device id is read once and reused for whichever body is built below.
        try {
            String channelId = JumOTCoinAccountMgr.getInstance().getApp_channelid();
            String appMasterId = JumOTCoinAccountMgr.getInstance().getApp_masterid();
            String devId = JumOTCoinAccountMgr.getInstance().getDeviceId();
            JSONObject jsObj = null;

            // Task type 3 swaps the body for a play-records query with an empty page start and a
            // page end of 10; every other task type builds a task-list body keyed by sqtype.
            if (taskType == 3) {
                jsObj = PluginHttpProtocol.genUserPlayRecdsParam(context, channelId, appMasterId, devId, "", "10");
            } else {
                jsObj = PluginHttpProtocol.genGetJumTaskListReqParam(context, devId, channelId, versioncode, appMasterId, String.valueOf(sqtype));
            }

            // The endpoint depends only on sqtype, not on taskType: 10107 goes to suffix 22, 10109
            // to 23, 10108 to 33 and 10030 to 27. Any other sqtype matches no branch, so nothing
            // is posted and the listener is never called. For example, taskType 3 with sqtype
            // 10107 sends the play-records body to suffix 22.
            if (sqtype == 10107) {
                String requestURL = JUM_HTTP_ONETENCOIN_HOST + JUM_HTTP_API_GET_BASEINFO_TASKLIST;
                new PluginHttpPost(context, requestURL, jsObj, httpListener).post();
            } else if (sqtype == 10109) {
                String requestURL = JUM_HTTP_ONETENCOIN_HOST + JUM_HTTP_API_GET_GOODCOMMENT_TASKLIST;
                new PluginHttpPost(context, requestURL, jsObj, httpListener).post();
            } else if (sqtype == 10108) {
                String requestURL = JUM_HTTP_ONETENCOIN_HOST + JUM_HTTP_API_GET_SHAREANDFOLLOW_TASKLIST;
                new PluginHttpPost(context, requestURL, jsObj, httpListener).post();
            } else if (sqtype == 10030) {
                // This branch uses a literal suffix rather than a named constant, so a search over
                // the constants alone will not find it.
                String requestURL = JUM_HTTP_ONETENCOIN_HOST + "27";
                new PluginHttpPost(context, requestURL, jsObj, httpListener).post();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always posts to the base-info task-list endpoint (suffix 22), whatever sqtype is; sqtype
     * only changes a field inside the body.
     */
    public static void requestJumRecommendTasksList(Context context, String versioncode, int sqtype, PluginHttpListener httpListener) {
        try {
            String channelId = JumOTCoinAccountMgr.getInstance().getApp_channelid();
            String appMasterId = JumOTCoinAccountMgr.getInstance().getApp_masterid();
            JSONObject jsObj = PluginHttpProtocol.genGetJumTaskListReqParam(context, JumOTCoinAccountMgr.getInstance().getDeviceId(), channelId, versioncode, appMasterId, String.valueOf(sqtype));

            String requestURL = JUM_HTTP_ONETENCOIN_HOST + JUM_HTTP_API_GET_BASEINFO_TASKLIST;
            new PluginHttpPost(context, requestURL, jsObj, httpListener).post();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the display details of one task; extra and imeiOrImsi are passed through unchanged
     * after the task id.
     */
    public static void requestTaskExhibitDetails(Context context, String versioncode, String taskid, String extra, String imeiOrImsi, PluginHttpListener httpListener) {
        try {
            String channelId = JumOTCoinAccountMgr.getInstance().getApp_channelid();
            String appMasterId = JumOTCoinAccountMgr.getInstance().getApp_masterid();
            JSONObject jsObj = PluginHttpProtocol.genGetJumTaskExhibitDetailsReqParam(context, JumOTCoinAccountMgr.getInstance().getDeviceId(), channelId, versioncode, appMasterId, taskid, extra, imeiOrImsi);

            new PluginHttpPost(context, (JUM_HTTP_ONETENCOIN_HOST + JUM_HTTP_API_GET_TASK_EXHIBIT_DETAILS), jsObj, httpListener).post();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests CPL task display details; this is the same URL that getCplTaskDetail posts to, but
     * with a body from a different builder that carries version and extra.
     */
    public static void requestCPLTaskExhibitDetails(Context context, String versioncode, String taskid, String extra, PluginHttpListener httpListener) {
        try {
            String channelId = JumOTCoinAccountMgr.getInstance().getApp_channelid();
            String appMasterId = JumOTCoinAccountMgr.getInstance().getApp_masterid();
            JSONObject jsObj = PluginHttpProtocol.genGetJumCPLTaskExhibitDetailsReqParam(context, JumOTCoinAccountMgr.getInstance().getDeviceId(), channelId, versioncode, appMasterId, taskid, extra);

            new PluginHttpPost(context, (JUM_HTTP_ONETENCOIN_HOST + JUM_HTTP_API_GET_CPL_TASK_EXHIBIT_DETAILS), jsObj, httpListener).post();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queries the user's daily sign-in state with the fixed type value 10001 in the body.
     */
    public static void requestUserDailySignState(Context context, String usrId, PluginHttpListener httpListener) {
        try {
            String channelId = JumOTCoinAccountMgr.getInstance().getApp_channelid();
            String appMasterId = JumOTCoinAccountMgr.getInstance().getApp_masterid();
            // The user id sits between channel id and master id in this builder's argument list;
            // the last argument is the type value.
            JSONObject jsObj = PluginHttpProtocol.genGetUserDailySignStateReqParam(context, JumOTCoinAccountMgr.getInstance().getDeviceId(), channelId,  usrId, appMasterId, String.valueOf(10001));


            new PluginHttpPost(context, (JUM_HTTP_ONETENCOIN_HOST + JUM_HTTP_API_GET_USER_DAILY_SIGN_STATE), jsObj, httpListener).post();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queries the daily red-bag state using the same builder as the sign-in query, with type value
     * 10003 and a different endpoint.
     */
    public static void requestUserDailyRedBagState(Context context, String usrId, PluginHttpListener httpListener) {
        try {
            String channelId = JumOTCoinAccountMgr.getInstance().getApp_channelid();
            String appMasterId = JumOTCoinAccountMgr.getInstance().getApp_masterid();
            JSONObject jsObj = PluginHttpProtocol.genGetUserDailySignStateReqParam(context, JumOTCoinAccountMgr.getInstance().getDeviceId(), channelId,  usrId, appMasterId, String.valueOf(10003));


            new PluginHttpPost(context, (JUM_HTTP_ONETENCOIN_HOST + JUM_HTTP_API_GET_USER_DAILY_REDBAG_STATE), jsObj, httpListener).post();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queries the normal treasure-box state using the sign-in builder with type value 10001, the
     * same value the sign-in request sends; only the endpoint tells the two apart.
     */
    public static void requestUserNormalTreasureBoxState(Context context, String usrId, PluginHttpListener httpListener) {
        try {
            String channelId = JumOTCoinAccountMgr.getInstance().getApp_channelid();
            String appMasterId = JumOTCoinAccountMgr.getInstance().getApp_masterid();
            JSONObject jsObj = PluginHttpProtocol.genGetUserDailySignStateReqParam(context, JumOTCoinAccountMgr.getInstance().getDeviceId(), channelId,  usrId, appMasterId, String.valueOf(10001));


            new PluginHttpPost(context, (JUM_HTTP_ONETENCOIN_HOST + JUM_HTTP_API_GET_USER_N_TREASUREBOX_STATE), jsObj, httpListener).post();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests news advertisement info with the fixed type value 10004; versionId fills the
     * version slot of the body.
     */
    public static void requestNewsAdvInfo(Context context, String versionId, PluginHttpListener httpListener) {
        try {
            String channelId = JumOTCoinAccountMgr.getInstance().getApp_channelid();
            String appMasterId = JumOTCoinAccountMgr.getInstance().getApp_masterid();
            JSONObject jsObj = PluginHttpProtocol.genGetNewsAdvInfoReqParam(context, JumOTCoinAccountMgr.getInstance().getDeviceId(), channelId,  versionId, appMasterId, String.valueOf(10004));


            new PluginHttpPost(context, (JUM_HTTP_ONETENCOIN_HOST + JUM_HTTP_API_GET_NEWS_ADV_INFO), jsObj, httpListener).post();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the user's fans list using the common builder with the device id and the given user
     * id.
     */
    public static void requestUserFansList(Context context, String usrId, PluginHttpListener httpListener) {
        try {
            JSONObject jsObj = PluginHttpProtocol.genCommonReqParam(context, JumOTCoinAccountMgr.getInstance().getApp_channelid(), JumOTCoinAccountMgr.getInstance().getApp_masterid(), JumOTCoinAccountMgr.getInstance().getDeviceId(), usrId);

            new PluginHttpPost(context, (JUM_HTTP_ONETENCOIN_HOST + JUM_HTTP_API_GET_USER_FANSLIST), jsObj, httpListener).post();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches one page of the user's play records; pagestart and pageend are sent as strings
     * exactly as given.
     */
    public static void requestUserPlayRecdsList(Context context, String pagestart, String pageend, PluginHttpListener httpListener) {
        try {
            JSONObject jsObj = PluginHttpProtocol.genUserPlayRecdsParam(context, JumOTCoinAccountMgr.getInstance().getApp_channelid(), JumOTCoinAccountMgr.getInstance().getApp_masterid(), JumOTCoinAccountMgr.getInstance().getDeviceId(), pagestart, pageend);

            new PluginHttpPost(context, (JUM_HTTP_ONETENCOIN_HOST + JUM_HTTP_API_GET_USRE_PLAY_RECDS_INFO), jsObj, httpListener).post();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the user's income details; the body is built the same way as in requestUserFansList,
     * so only the endpoint differs.
     */
    public static void requestUserIncomeDetailsList(Context context, String usrId, PluginHttpListener httpListener) {
        try {
            JSONObject jsObj = PluginHttpProtocol.genCommonReqParam(context, JumOTCoinAccountMgr.getInstance().getApp_channelid(), JumOTCoinAccountMgr.getInstance().getApp_masterid(), JumOTCoinAccountMgr.getInstance().getDeviceId(), usrId);

            new PluginHttpPost(context, (JUM_HTTP_ONETENCOIN_HOST + JUM_HTTP_API_GET_INCOMES_DETAILS), jsObj, httpListener).post();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads a task-verification record; the body is built from the feedback bean plus extra,
     * after the device id, version, master id and channel id.
     */
    public static void uploadUserTaskVerifyInfoRequest(Context context, String versionId, JumOTCTaskFeedbackBean taskFeedbackBean, String extra, PluginHttpListener httpListener){
        try {
            String channelID = JumOTCoinAccountMgr.getInstance().getApp_channelid();
            String appMasterID = JumOTCoinAccountMgr.getInstance().getApp_masterid();

            JSONObject jsObj = PluginHttpProtocol.genUploadUserTaskVerifyInfoReqParam(context, JumOTCoinAccountMgr.getInstance().getDeviceId(), versionId, appMasterID, channelID, taskFeedbackBean, extra);

            new PluginHttpPost(context, (JUM_HTTP_ONETENCOIN_HOST + JUM_HTTP_API_UPLOAD_TASK_VERIFY), jsObj, httpListener).post();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists the verification records of one user; note that master id comes before channel id in
     * this builder's argument order.
     */
    public static void getUserTaskVerifyListInfoRequest(Context context, String versionId, String userId, PluginHttpListener httpListener){
        try {
            String channelID = JumOTCoinAccountMgr.getInstance().getApp_channelid();
            String appMasterID = JumOTCoinAccountMgr.getInstance().getApp_masterid();

            JSONObject jsObj = PluginHttpProtocol.genGetUserTaskVerifyInfoListReqParam(context, JumOTCoinAccountMgr.getInstance().getDeviceId(), versionId, appMasterID, channelID, userId);

            new PluginHttpPost(context, (JUM_HTTP_ONETENCOIN_HOST + JUM_HTTP_API_GET_USER_TASK_VERIFY_LIST), jsObj, httpListener).post();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches one verification record, selected by task id and task state, for the given user id
     * and user name.
     */
    public static void getUserTaskVerifyInfoByTaskidRequest(Context context, String versionId, String usrId, String username, String taskid, String taskstate, PluginHttpListener httpListener){
        try {
            String channelID = JumOTCoinAccountMgr.getInstance().getApp_channelid();
            String appMasterID = JumOTCoinAccountMgr.getInstance().getApp_masterid();

            JSONObject jsObj = PluginHttpProtocol.genGetUserTaskVerifyInfoByTaskidReqParam(context, JumOTCoinAccountMgr.getInstance().getDeviceId(), versionId, appMasterID, channelID, usrId, username, taskid, taskstate);

            new PluginHttpPost(context, (JUM_HTTP_ONETENCOIN_HOST + JUM_HTTP_API_GET_USER_TASK_VERIFY), jsObj, httpListener).post();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches one page of the user's cash-withdrawal records, passing page start and end as
     * strings.
     */
    public static void requestUserPickcashDetailsList(Context context, String userid, String pagestart, String pageend, PluginHttpListener httpListener) {
        try {
            JSONObject jsObj = PluginHttpProtocol.genPickcashRecordListReqParam(context, JumOTCoinAccountMgr.getInstance().getApp_channelid(), JumOTCoinAccountMgr.getInstance().getApp_masterid(), JumOTCoinAccountMgr.getInstance().getDeviceId(), userid, pagestart, pageend);

            new PluginHttpPost(context, (JUM_HTTP_ONETENCOIN_HOST + JUM_HTTP_API_GET_PICKED_CASH_DETAILS), jsObj, httpListener).post();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Submits a cash-withdrawal request: user id, status code, withdrawal mode id, amount and
     * extra are passed in that order after the device id.
     */
    public static void userPickcashApplyRequest(Context context, String userid, String userStatusCode, String userPickcashModeId, String userPickcashNum, String extra, PluginHttpListener httpListener) {
        try {
            JSONObject jsObj = PluginHttpProtocol.genUserPickcashApplyReqParam(context, JumOTCoinAccountMgr.getInstance().getApp_channelid(), JumOTCoinAccountMgr.getInstance().getApp_masterid(), JumOTCoinAccountMgr.getInstance().getDeviceId(), userid, userStatusCode, userPickcashModeId, userPickcashNum, extra);

            new PluginHttpPost(context, (JUM_HTTP_ONETENCOIN_HOST + JUM_HTTP_API_APPLY_USER_PICK_CASH), jsObj, httpListener).post();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the withdrawal modes for the user with the common builder; the result feeds the mode
     * id that userPickcashApplyRequest sends.
     */
    public static void getUserPickcashModeRequest(Context context, String userid, PluginHttpListener httpListener) {
        try {
            JSONObject jsObj = PluginHttpProtocol.genCommonReqParam(context, JumOTCoinAccountMgr.getInstance().getApp_channelid(), JumOTCoinAccountMgr.getInstance().getApp_masterid(), JumOTCoinAccountMgr.getInstance().getDeviceId(), userid);

            new PluginHttpPost(context, (JUM_HTTP_ONETENCOIN_HOST + JUM_HTTP_API_GET_PICKCASH_MODE_LIST), jsObj, httpListener).post();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads the user's head picture. The query string, not a JSON body, carries the ids; the
     * file bytes are the request body.
     */
    public static void uploadJumUserHeadPicRequest(Context context, String userid, String imgPath, PluginHttpListener httpListener) {
        try {
            String channelID = JumOTCoinAccountMgr.getInstance().getApp_channelid();
            String appMasterID = JumOTCoinAccountMgr.getInstance().getApp_masterid();
            String devID = JumOTCoinAccountMgr.getInstance().getDeviceId();

            // The entity is never filled; it is created only so its content-type header value can
            // be sent with the raw bytes below.
            MultipartEntity entity = new MultipartEntity();
            // The head picture always uses task id 23 and file type png, whatever format the file
            // at imgPath really has.
            String taskid = "23";
            String filetype = "png";
            ByteArrayOutputStream byteout = null;

            // The URL ends with a question mark so the query string generated next can be appended
            // directly.
            String uploadReqUrl = (JumNetworkExecuter.JUM_HTTP_ONETENCOIN_HOST + JumNetworkExecuter.JUM_HTTP_API_UPLOAD_USER_HEAD_IMG + "?");
            String head_img_uploadParam = PluginHttpProtocol.genUploadTaskImageReqParam(context, channelID, appMasterID, devID, userid, taskid, filetype);

            uploadReqUrl += head_img_uploadParam;
            // Reads the whole file into memory; a missing or unreadable path throws here and goes
            // to the catch block.
            byteout = FileUtils.addFilePartToOutStream(new File(imgPath));
            // The extra int argument 0 and postMultiFile select the raw-bytes upload path of
            // PluginHttpPost instead of the JSON post.
            new PluginHttpPost(context, uploadReqUrl, byteout.toByteArray(), 0, httpListener).postMultiFile(entity.getContentType().getValue());
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike the JSON requests, a failure here is reported: the listener gets a null body
            // with status 0 and type 0, so callers should treat a null body as failure.
            if (httpListener != null) {
                httpListener.onCompleted(null, 0, 0);
            }
        }
    }

    /**
     * Same upload flow as uploadJumUserHeadPicRequest, but to the task-image endpoint and with the
     * caller's file type and task id instead of the fixed png and 23.
     */
    public static void uploadJumImageRequest(Context context, String userid, String imgPath, String filetype, String taskid, PluginHttpListener httpListener) {
        try {
            String channelID = JumOTCoinAccountMgr.getInstance().getApp_channelid();
            String appMasterID = JumOTCoinAccountMgr.getInstance().getApp_masterid();
            String devID = JumOTCoinAccountMgr.getInstance().getDeviceId();

            MultipartEntity entity = new MultipartEntity();
            ByteArrayOutputStream byteout = null;

            // The question mark is needed because the ids travel as a query string built by the
            // same generator the head-picture upload uses.
            String uploadReqUrl = (JumNetworkExecuter.JUM_HTTP_ONETENCOIN_HOST + JumNetworkExecuter.JUM_HTTP_API_UPLOAD_TASK_IMG + "?");
            String head_img_uploadParam = PluginHttpProtocol.genUploadTaskImageReqParam(context, channelID, appMasterID, devID, userid, taskid, filetype);

            uploadReqUrl += head_img_uploadParam;
            byteout = FileUtils.addFilePartToOutStream( new File(imgPath));
            // Sent through postMultiFile with the content type of an empty multipart entity,
            // exactly as in the head-picture upload.
            new PluginHttpPost(context, uploadReqUrl, byteout.toByteArray(), 0, httpListener).postMultiFile(entity.getContentType().getValue());
        } catch (Exception e) {
            e.printStackTrace();
            // A null body with status 0 and type 0 tells the caller that the upload never started.
            if (httpListener != null) {
                httpListener.onCompleted(null, 0, 0);
            }
        }
    }

    /**
     * Uploads a user state record with up to twenty-one free extra strings; the extras are mapped
     * strictly by position, so swapping two arguments changes which field each value lands in.
     */
    public static void uploadJumGetStateRequest(Context context, String userid, String taskid, String extra, String extra1, String extra2, String extra3, String extra4, String extra5, String extra6, String extra7, String extra8, String extra9, String extra10, String extra11, String extra12, String extra13, String extra14, String extra15, String extra16, String extra17, String extra18, String extra19, String extra20, PluginHttpListener httpListener) {
        try {
            String channelID = JumOTCoinAccountMgr.getInstance().getApp_channelid();
            String appMasterID = JumOTCoinAccountMgr.getInstance().getApp_masterid();
            String devID = JumOTCoinAccountMgr.getInstance().getDeviceId();

            MultipartEntity entity = new MultipartEntity();
            JSONObject jsObj = null;

            // User id comes first here, before device id, task id, master id and channel id, which
            // differs from the order most other builders use.
            jsObj = PluginHttpProtocol.genUploadUserStateReqParam(context, userid, devID, taskid, appMasterID, channelID, extra, extra1, extra2, extra3, extra4,
                    extra5, extra6, extra7, extra8, extra9, extra10,
                    extra11, extra12, extra13, extra14, extra15,
                    extra16, extra17, extra18, extra19, extra20);

            // The whole state payload is logged under the tag post120 before it is sent.
            Log.d("post120", ""+jsObj);

            // Although the body is JSON, it is sent through postMultiFile with a multipart content
            // type taken from the unused entity.
            new PluginHttpPost(context, (JUM_HTTP_ONETENCOIN_HOST + JUM_HTTP_API_UPLOAD_STATE_URL), jsObj, httpListener).postMultiFile(entity.getContentType().getValue());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fetches the list of tasks the user has signed up for, filtered by the task state, which is
     * sent as its decimal string.
     */
    public static void requestUserSignedTaskListInfo(Context context, String versionCode, int taskState, PluginHttpListener httpListener) {
        try {
            String chnlId = JumOTCoinAccountMgr.getInstance().getApp_channelid();
            String appMasterId = JumOTCoinAccountMgr.getInstance().getApp_masterid();

            JSONObject jsObj = PluginHttpProtocol.genGetUserSignedTaskListInfoReqParam(context, JumOTCoinAccountMgr.getInstance().getDeviceId(), chnlId, versionCode, appMasterId, String.valueOf(taskState));

            new PluginHttpPost(context, (JUM_HTTP_ONETENCOIN_HOST + JUM_HTTP_API_GET_USER_SIGNED_TASK_INFO), jsObj, httpListener).post();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches entry info for one task; the numeric task id is stringified, and url and apkpkgName
     * are passed through for the server to match the task.
     */
    public static void requestEnterTaskInfoByTaskid(Context context, String versionCode, int taskId, String url, String apkpkgName, PluginHttpListener httpListener) {
        try {
            String chnlId = JumOTCoinAccountMgr.getInstance().getApp_channelid();
            String appMasterId = JumOTCoinAccountMgr.getInstance().getApp_masterid();

            JSONObject jsObj = PluginHttpProtocol.genGetEnterTaskInfoByTaskidReqParam(context, JumOTCoinAccountMgr.getInstance().getDeviceId(), chnlId, versionCode, appMasterId, String.valueOf(taskId), url, apkpkgName);

            new PluginHttpPost(context, (JUM_HTTP_ONETENCOIN_HOST + JUM_HTTP_API_GET_ENTER_TASK_INFO_BY_TASKID), jsObj, httpListener).post();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the latest operation info for a task; methodnum and taskTime are passed through
     * after the version id.
     */
    public static void requestTaskLatestOperationInfo(Context context, String usr_id, String taskId, String versionId, String methodnum,String taskTime, PluginHttpListener httpListener) {
        try {
            String chnlId = JumOTCoinAccountMgr.getInstance().getApp_channelid();
            String appMasterId = JumOTCoinAccountMgr.getInstance().getApp_masterid();

            JSONObject jsObj = PluginHttpProtocol.genGetJumTaskLatestOptInfoReqParam(context, JumOTCoinAccountMgr.getInstance().getDeviceId(), chnlId, usr_id, appMasterId, taskId, versionId, methodnum, taskTime);

            new PluginHttpPost(context, (JUM_HTTP_ONETENCOIN_HOST + JUM_HTTP_API_GET_TASK_LATEST_OPT_INFO), jsObj, httpListener).post();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests a user's feedback on a task for one day; reqDay, methodnum, curdate and extra are
     * sent in that order after the task id.
     */
    public static void requestUserTaskFeedbackInfoByDay(Context context, String usr_id, String taskId, String reqDay, String methodnum,String curdate, String extra, PluginHttpListener httpListener) {
        try {
            String chnlId = JumOTCoinAccountMgr.getInstance().getApp_channelid();
            String appMasterId = JumOTCoinAccountMgr.getInstance().getApp_masterid();

            JSONObject jsObj = PluginHttpProtocol.genGetUserTaskFeedbackInfoDayReqParam(context, JumOTCoinAccountMgr.getInstance().getDeviceId(), chnlId, usr_id, appMasterId, taskId, reqDay, methodnum, curdate, extra);

            new PluginHttpPost(context, (JUM_HTTP_ONETENCOIN_HOST + JUM_HTTP_API_GET_USER_TASK_DAY_FEEDBACK_INFO), jsObj, httpListener).post();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads a task-operation feedback record whose whole body comes from taskBean.
     */
    public static void uploadJumTaskOptFeedbackInfo(Context context, JumOTCTaskFeedbackBean taskBean, PluginHttpListener httpListener) {
        try {
            String chnlId = JumOTCoinAccountMgr.getInstance().getApp_channelid();
            String appMasterId = JumOTCoinAccountMgr.getInstance().getApp_masterid();
            String devId = JumOTCoinAccountMgr.getInstance().getDeviceId();
            JSONObject jsObj = null;

            // Only the context and bean reach the builder, so the bean must already hold every id
            // the server needs.
            jsObj = PluginHttpProtocol.genUploadJumTaskFeedbackInfoReqParam(context, taskBean);

            new PluginHttpPost(context, (JUM_HTTP_ONETENCOIN_HOST + JUM_HTTP_API_UPLOAD_TASK_FEEDBACK_INFO), jsObj, httpListener).post();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fetches fan-tribute income using the common builder, with versionId in the slot other
     * callers fill with a user id.
     */
    public static void requestUserIncomeFansTributeInfo(Context context, String versionId, PluginHttpListener httpListener) {
        try {
            JSONObject jsObj = PluginHttpProtocol.genCommonReqParam(context, JumOTCoinAccountMgr.getInstance().getApp_channelid(), JumOTCoinAccountMgr.getInstance().getApp_masterid(), JumOTCoinAccountMgr.getInstance().getDeviceId(), versionId);

            new PluginHttpPost(context, (JUM_HTTP_ONETENCOIN_HOST + JUM_HTTP_API_GET_INCOME_FANS_TRIBUTE), jsObj, httpListener).post();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches usage performance info, built exactly like requestUserIncomeFansTributeInfo apart
     * from the endpoint.
     */
    public static void requestUserPerfermanceInfo(Context context, String versionId, PluginHttpListener httpListener) {
        try {
            JSONObject jsObj = PluginHttpProtocol.genCommonReqParam(context, JumOTCoinAccountMgr.getInstance().getApp_channelid(), JumOTCoinAccountMgr.getInstance().getApp_masterid(), JumOTCoinAccountMgr.getInstance().getDeviceId(), versionId);

            new PluginHttpPost(context, (JUM_HTTP_ONETENCOIN_HOST + JUM_HTTP_API_GET_USER_USEING_PERFERMANCE_INFO), jsObj, httpListener).post();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks for the latest app version for a user name and product id; the product id stays an
     * int when handed to the builder.
     */
    public static void requestLatestVersion(Context context, String versionId, String username, int productid, PluginHttpListener httpListener) {
        try {
            String chnlId = JumOTCoinAccountMgr.getInstance().getApp_channelid();
            String appMasterId = JumOTCoinAccountMgr.getInstance().getApp_masterid();

            JSONObject jsObj =null;
            jsObj = PluginHttpProtocol.genUpdateLatestVersion(context, JumOTCoinAccountMgr.getInstance().getDeviceId(), chnlId, versionId, appMasterId, username, productid);

            new PluginHttpPost(context, (JUM_HTTP_ONETENCOIN_HOST + JUM_HTTP_API_UPDATE_LATEST_VERSION), jsObj, httpListener).post();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends an ad URL to the server so it can return a combined URL; the user id and the URL come
     * after the version and master id.
     */
    public static void requestAdvFuzzyURLCombineResult(Context context, String versionId, String usrid, String url, PluginHttpListener httpListener) {
        try {
            String chnlId = JumOTCoinAccountMgr.getInstance().getApp_channelid();
            String appMasterId = JumOTCoinAccountMgr.getInstance().getApp_masterid();

            JSONObject jsObj =null;
            jsObj = PluginHttpProtocol.genAdvFuzzyURLCombineResultRequestParam(context, JumOTCoinAccountMgr.getInstance().getDeviceId(), chnlId, versionId, appMasterId, usrid, url);

            new PluginHttpPost(context, (JUM_HTTP_ONETENCOIN_HOST + JUM_HTTP_API_GET_ADV_FUZZY_COMBINE_URL), jsObj, httpListener).post();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Performs an HTTP GET on the given URL.
     *
     * @param params request URL
     * @return the response, or null when params is blank
     */
    public static String requestNewsDataInfo(Context context, String params) {
        // Returns null when params is blank, without making any request.
        String newsData = null;
        // Unlike the post methods, this call runs on the caller's thread and returns the response
        // string directly; exceptions from it are not caught here.
        if (StringUtils.isNotBlank(params))
            newsData = PluginHttpGet.executeHttpGet(params);
        return newsData;
    }

    /**
     * Asks the make-app server for a distribution package URL; the version code and channel code
     * are turned into decimal strings for the body.
     */
    public static void requestAppDistributePkgURL(Context context, String extra, int versionCode, int channelcode, PluginHttpListener httpListener) {
        try {
            // This builder takes no master id or device id, only the channel id, extra and the two
            // codes.
            JSONObject jsObj = PluginHttpProtocol.genGetAppDistriburePkgUrlReqParam(context, JumOTCoinAccountMgr.getInstance().getApp_channelid(), extra, String.valueOf(versionCode), String.valueOf(channelcode));
            LogUtils.log("MAKE APP REQUST: " + (JUM_HTTP_ONETENCOIN_MAKEAPP_HOST + JUM_HTTP_API_MAKEAPP_DISTRIBUTE_PKG + ", value: " + jsObj.toString()));
            // Uses the make-app host and the PluginHttpPost constructor that takes an extra int,
            // here 0.
            new PluginHttpPost(context, (JUM_HTTP_ONETENCOIN_MAKEAPP_HOST + JUM_HTTP_API_MAKEAPP_DISTRIBUTE_PKG), jsObj, 0, httpListener).post();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This is an instance method, so a JumNetworkExecuter object is needed to call it; the post
     * has an empty URL and no body.
     */
    public void updateLibs(Context context, PluginHttpListener httpListener) {
        try {
            new PluginHttpPost(context, "", null, httpListener).post();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
