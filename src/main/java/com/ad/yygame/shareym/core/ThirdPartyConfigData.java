/*
 * Holds the type codes, keys, ids and hosts that SDK setup code reads, plus two mutable static
 * parameter beans. Every other member is a static final compile-time constant, so its value is
 * compiled into callers. AdvertisersManager reads the YOUMI, YOULEPT and 91TAOJIN entries when it
 * sets up those SDKs.
 */
package com.ad.yygame.shareym.core;

import com.ad.yygame.shareym.data.bean.JumThirdAdParamBean;

public class ThirdPartyConfigData {
    /**
     * 1开屏，2 banner, 3 插屏, 4 原生.
     */
    public static final String AP_3RD_CONF_AD_TYPE_OPEN        = "1";
    /**
     * The ad-type codes are Strings, not ints, so they must be compared with equals against values
     * such as "2".
     */
    public static final String AP_3RD_CONF_AD_TYPE_BANNER        = "2";
    public static final String AP_3RD_CONF_AD_TYPE_IN        = "3";
    public static final String AP_3RD_CONF_AD_TYPE_NATIVE        = "4";

    public static final String AP_3RD_CONF_UMENG_APPKEY        = "YOUR_UMENG_APPKEY";
    public static final String AP_3RD_CONF_UMENG_WEIXIN_APPID        = "YOUR_WEIXIN_APPID";
    public static final String AP_3RD_CONF_UMENG_WEIXIN_APPSECRET        = "YOUR_WEIXIN_APPSECRET";
    public static final String AP_3RD_CONF_UMENG_QQZONE_APPID        = "YOUR_QQZONE_APPID";
    public static final String AP_3RD_CONF_UMENG_QQZONE_APPKEY        = "YOUR_QQZONE_APPKEY";

    public static final String AP_3RD_ADS_CONF_YOUMI_APPID        = "YOUR_YOUMI_APPID";
    public static final String AP_3RD_ADS_CONF_YOUMI_APPSECRET        = "YOUR_YOUMI_APPSECRET";
    public static final String AP_3RD_ADS_CONF_DIANCAI_APPID        = "YOUR_DIANCAI_APPID";

    public static final String AP_3RD_ADS_CONF_DIANCAI_APPKEY        = "YOUR_DIANCAI_APPKEY";
    public static final String AP_3RD_ADS_CONF_DIANLE_APPID        = "YOUR_DIANLE_APPID";
    public static final String AP_3RD_ADS_CONF_QUMI_APPID        = "YOUR_QUMI_APPID";
    public static final String AP_3RD_ADS_CONF_QUMI_APPSECRET        = "YOUR_QUMI_APPSECRET";
    /**
     * Unlike the other ids this one is an int, so it cannot be passed where a String key is
     * expected.
     */
    public static final int AP_3RD_ADS_CONF_TUIA_AD_ID        = 0;
    public static final String AP_3RD_ADS_CONF_YOULEPT_APPKEY        = "YOUR_YOULEPT_APPKEY";
    public static final String AP_3RD_ADS_CONF_YOULEPT_CHANNEL        = "YOUR_YOULEPT_CHANNEL";
    public static final String AP_3RD_ADS_CONF_YOULE_CHANID        = "YOUR_YOULE_CHANID";
    /**
     * The base path ends in a slash, so a request path can be appended directly after it.
     */
    public static final String AP_3RD_ADS_CONF_YOULE_HOST        = "http://www.yolebox.com/wap/yo_v1/";
    public static final String AP_3RD_ADS_CONF_YOULE_KEY        = "YOUR_YOULE_KEY";
    public static final String AP_3RD_ADS_CONF_ZHONGYI_APPSECRET        = "YOUR_ZHONGYI_APPSECRET";
    public static final String AP_3RD_ADS_CONF_91TAOJIN_APPKEY        = "YOUR_91TAOJIN_APPKEY";
    public static final String AP_3RD_ADS_CONF_91TAOJIN_MTID        = "YOUR_91TAOJIN_MTID";
    public static final String AP_3RD_ADS_CONF_PCEGGS_APPKEY        = "YOUR_PCEGGS_APPKEY";
    public static final String AP_3RD_ADS_CONF_PCEGGS_HOST        = "http://ifsapp.pceggs.com/Pages/IntegralWall/IW_Awall_adList.aspx";
    public static final String AP_3RD_ADS_CONF_PCEGGS_PID        = "YOUR_PCEGGS_PID";
    /**
     * The value ends with the pid= query key, so whatever is concatenated onto it becomes the pid
     * parameter.
     */
    public static final String AP_3RD_ADS_CONF_DIANJIN_HOST        = "http://www.dianjintoutiao.com/api/news/json?pid=";
    public static final String AP_3RD_ADS_CONF_DIANJIN_DEFAULT_PID        = "YOUR_DIANJIN_PID";
    public static final String AP_3RD_ADS_CONF_DIANJIN_DEFAULT_TYPE        = "tuijian";
    public static final String AP_3RD_ADS_CONF_DIANJIN_DEFAULT_FR        = "YOUR_DIANJIN_FR";
    /**
     * Likewise this ends with qid=, so a value concatenated onto it becomes the qid parameter.
     */
    public static final String AP_3RD_ADS_CONF_DFTOUTIAO_HOST        = "http://newswifiapi.dftoutiao.com/newspool/topnews?qid=";
    public static final String AP_3RD_ADS_CONF_DFTOUTIAO_PID        = "YOUR_DFTOUTIAO_PID";

    ///////////////////////////////////////////////////////////////////
    public static JumThirdAdParamBean AP_3RD_CONF_GDTBEAN;

    /**
     * The field is not final and is never assigned here, so it stays null until other code sets
     * it; the same holds for AP_3RD_CONF_GDTBEAN.
     */
    public static JumThirdAdParamBean AP_3RD_CONF_BDBEAN;



}
