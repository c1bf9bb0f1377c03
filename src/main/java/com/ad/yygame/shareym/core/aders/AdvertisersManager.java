/*
 * Static, stateless dispatcher that sends SDK setup, user-id configuration, offer-wall display and
 * shutdown to the offer-wall SDKs by an int index. The overloads without an index apply a fixed
 * subset of indices, and any index without a case in a switch does nothing. Keys come from
 * ThirdPartyConfigData.
 */
package com.ad.yygame.shareym.core.aders;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.core.JumOTCoinAccountMgr;
import com.ad.yygame.shareym.core.ThirdPartyConfigData;
import com.ad.yygame.shareym.utils.ToastUtils;
import com.fc.tjcpl.sdk.TJSDK;
import com.youle.androidsdk.utils.YLUtils;

import fsa.wes.ddt.AdManager;
import fsa.wes.ddt.os.OffersManager;

import java.util.Map;

/**
 * 聚米-广告商管理器.
 */

public class AdvertisersManager {

    public static final int ADER_INDEX_YOUMI        = 1;    // 有米
    public static final int ADER_INDEX_DIANCAI        = 2;
    public static final int ADER_INDEX_DIANLE        = 3;     // 点乐
    public static final int ADER_INDEX_QUMI        = 4;   // 趣米
    /**
     * The indices are not declared in numeric order: ZHONGYI is 5 and YOULE is 6.
     */
    public static final int ADER_INDEX_YOULE        = 6;   // 有乐
    public static final int ADER_INDEX_ZHONGYI        = 5;   // 众亿
    public static final int ADER_INDEX_91TAOJIN        = 7;   // 91淘金

    /**
     * Initialises only YOUMI and YOULE; the other indices have no init case.
     */
    public static void advertiserInit(Context value) {
        advertiserInit(value, ADER_INDEX_YOUMI);

        advertiserInit(value, ADER_INDEX_YOULE);
    }

    public static void advertiserInit(Context value, int aderIndex) {
        switch (aderIndex) {
            case ADER_INDEX_YOUMI:
                AdManager.getInstance(value).init(ThirdPartyConfigData.AP_3RD_ADS_CONF_YOUMI_APPID,
                        ThirdPartyConfigData.AP_3RD_ADS_CONF_YOUMI_APPSECRET,
                        true);
                break;
            case ADER_INDEX_YOULE:
                YLUtils.getInstance(value).init(ThirdPartyConfigData.AP_3RD_ADS_CONF_YOULEPT_CHANNEL,
                        ThirdPartyConfigData.AP_3RD_ADS_CONF_YOULEPT_APPKEY);
                break;
            default:
                break;
        }
    }

    /**
     * 广告商配置参数写入.
     * @param mapExInfo 可含 "userID", 缺省为 "0"
     */
    public static void advertiserSetParam(Context value, int aderIndex, Map<String, String> mapExInfo) {
        // If the map holds "userID" mapped to null, containsKey is true and strUserId becomes null
        // rather than "0".
        String strUserId = "0";
        if (null != mapExInfo && mapExInfo.containsKey("userID")) {
            strUserId = mapExInfo.get("userID");
        }

        switch (aderIndex) {
            case ADER_INDEX_YOUMI:
                OffersManager.getInstance(value).setCustomUserId(strUserId);
                OffersManager.getInstance(value).setUsingServerCallBack(true);
                break;
            // With no break, YOULE falls through to ZHONGYI, so both indices set the same title
            // colour and title.
            case ADER_INDEX_YOULE:

            case ADER_INDEX_ZHONGYI:
                // getColor returns a packed ARGB int, and %08X prints it as eight hex digits; for
                // example, 0xFF3366CC becomes "#FF3366CC".
                YLUtils.getInstance(value).setTitleBGColorString(
                        String.format("#%08X", ((ContextCompat.getColor(value, R.color.main_color)) & 0xFFFFFFFF)));
                YLUtils.getInstance(value).setTitle("有乐游戏平台"); // 广告页标题
                break;
            case ADER_INDEX_91TAOJIN:
                // This is the only TJSDK.init call in the class; advertiserInit has no 91TAOJIN
                // case.
                TJSDK.init(ThirdPartyConfigData.AP_3RD_ADS_CONF_91TAOJIN_MTID,
                        ThirdPartyConfigData.AP_3RD_ADS_CONF_91TAOJIN_APPKEY, strUserId);
                break;
            default:
                break;
        }
    }

    /**
     * Covers three indices; passing YOULE also applies the ZHONGYI settings through the
     * fall-through.
     */
    public static void advertiserSetParam(Context value, Map<String, String> mapExInfo) {
        advertiserSetParam(value, ADER_INDEX_YOUMI, mapExInfo);

        advertiserSetParam(value, ADER_INDEX_YOULE, mapExInfo);
        advertiserSetParam(value, ADER_INDEX_91TAOJIN, mapExInfo);
    }

    public static void advertiserShowOfferWall(Context value, int aderIndex) {
        switch (aderIndex) {
            case ADER_INDEX_YOUMI:
                OffersManager.getInstance(value).onAppLaunch();
                OffersManager.getInstance(value).showOffersWall();
                break;
            case ADER_INDEX_YOULE:
                // The user id comes from the account manager singleton, not from the map given to
                // advertiserSetParam.
                YLUtils.getInstance(value).jumpToAd(JumOTCoinAccountMgr.getInstance().getApp_userid());
                break;
            case ADER_INDEX_91TAOJIN:
                // TJSDK.show takes an Activity, so a plain Context only produces a toast.
                if (value instanceof Activity) {
                    TJSDK.show((Activity)value);
                } else {
                    ToastUtils.showToast(value, "context is not Activity, TJSDK show error");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 释放广告商插件所需要做的工作.
     */
    public static void advertiserDestory(Context value) {
        // Only the YOUMI offers manager gets an exit call; no other SDK is shut down here.
        OffersManager.getInstance(value).onAppExit();
    }
}
