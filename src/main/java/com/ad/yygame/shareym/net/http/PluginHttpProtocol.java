/*
 * Builds the JSON request bodies for the app's HTTP calls and turns the JSON replies into maps. It
 * also offers a reversible URL-encoding plus Base64 wrapping of message text. Each gen method puts
 * caller-supplied identity fields (channel, parentid, devid, usrid) and call-specific values into
 * a new org.json object, swallowing any exception so that a partly filled object is still
 * returned. Most parse methods read the status, msg, resultcode and data envelope and pass it to
 * commonResponseExceptionFilter. They then either return that filter's error map or convert parts
 * of data into fastjson beans under fixed map keys, finishing with result 0 and msg "success". The
 * String key constants are shared by both directions, and enCodeReqContent and deCodeRspContent
 * undo each other when given a non-zero flag and an ASCII-compatible charset.
 */
package com.ad.yygame.shareym.net.http;

import android.content.Context;
import android.os.Build;

import com.ad.yygame.shareym.data.bean.JumAccountDetailsBean;
import com.ad.yygame.shareym.data.bean.JumAccountUseReportDetailsBean;
import com.ad.yygame.shareym.data.bean.JumIncomeDetailsBean;
import com.ad.yygame.shareym.data.bean.JumOTCSignedTaskInfoBean;
import com.ad.yygame.shareym.data.bean.JumOTCTaskExhibitDetailBean;
import com.ad.yygame.shareym.data.bean.JumOTCTaskFeedbackBean;
import com.ad.yygame.shareym.data.bean.JumOtcUserLevelRightBean;
import com.ad.yygame.shareym.data.bean.JumOtcUserLevelRuleBean;
import com.ad.yygame.shareym.data.bean.JumPickedCashDetailsBean;
import com.ad.yygame.shareym.data.bean.JumPickedCashModeBean;
import com.ad.yygame.shareym.data.bean.JumRedbagRewardsInfoBean;
import com.ad.yygame.shareym.data.bean.JumTaskInfoBean;
import com.ad.yygame.shareym.data.bean.JumTaskVerifyInfoBean;
import com.ad.yygame.shareym.data.bean.JumUserFansBean;
import com.ad.yygame.shareym.data.bean.JumUserPlayTaskReskRecdsBean;
import com.ad.yygame.shareym.utils.DeviceUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Http 请求组包和解析协议实现类
 *
 */
public class PluginHttpProtocol {

    /**
     * Charset name used by enCodeReqContent and deCodeRspContent for the URL-encoding step only;
     * turning decoded Base64 bytes into text uses the charset the caller passes to
     * deCodeRspContent instead.
     */
    public static final String UTF_8 = "utf-8";

    /**
     * Keys for the caller identity sent with most requests. A null value for any of them leaves
     * the key out of the body, because org.json's put removes the mapping when the value is null,
     * rather than sending JSON null.
     */
    public static final String channelTag = "channel";
    public static final String parentidTag = "parentid";
    public static final String devidTag = "devid";

    /**
     * Keys for device properties; genCheckPluginUpdateReqParam and
     * genAdvFuzzyURLCombineResultRequestParam fill them from Build and DeviceUtils at call time
     * instead of taking them as arguments.
     */
    public static final String manufacturerTag = "manufacturer";
    public static final String modelTag = "model";
    public static final String macAddressTag = "macaddress";
    public static final String imeiTag = "imei";
    public static final String androidIdTag = "andid";
    public static final String androidVerTag = "andver";
    public static final String isRootedTag = "root";
    public static final String iccidTag = "iccid";
    public static final String imsiTag = "imsi";//区分移动、联通、电信运营商
    public static final String recommendgameTag = "recommendgame";
    public static final String recommendappTag = "recommendapp";
    public static final String recommendwallTag = "recommendwall";
    public static final String recommendshareTag = "recommendshare";
    public static final String useridTag = "userid";
    public static final String displayTag = "display";
    public static final String bannerTag = "banner";
    public static final String bottombarTag = "bottombar";
    public static final String floatTag = "float";
    public static final String shortcutTag = "shortcut";
    public static final String noticeTag = "notice";
    public static final String libsTag = "libs";
    public static final String reloginTag = "relogin";

    /**
     * Keys for the account calls: phone number, password, login mode and name; genLoginReqParam
     * and others also use literal strings with the same text instead of these constants.
     */
    public static final String phonenumTag = "phonenum";
    public static final String passwordTag = "password";
    public static final String modeTag = "mode";
    public static final String nameTag = "name";

    public static final String titleTag = "title";
    public static final String contentTag = "content";
    public static final String createtimeTag = "createtime";
    public static final String mainlabelTag = "mainlabel";
    public static final String sortTag = "sort";
    public static final String menuidTag = "menuid";
    /**
     * dataTag, msgTag, statusTag and resultcodeTag name the four envelope fields that the parse
     * methods read first; status and resultcode are read with optInt, so a missing or non-numeric
     * field counts as 0, which the filter treats as success.
     */
    public static final String dataTag = "data";
    public static final String netTypeTag = "net";
    public static final String moduletypeTag = "moduletype";
    public static final String msgTag = "msg";
    public static final String statusTag = "status";
    public static final String resultcodeTag = "resultcode";

    public static final String posidTag = "posid";//应用资源位id
    public static final String entertypeTag = "entertype";//显示呈现类型
    public static final String moduletaskTag = "moduletask";//模块分区呈现形式
    /**
     * usrid is the key requests carry for the user; parseCheckPluginLibRespone reads this key from
     * the reply but stores its value under useridTag ("userid") in its result map, so callers of
     * that parser must look up "userid".
     */
    public static final String usridTag = "usrid";
    public static final String timestampTag = "timestamp";
    public static final String msgtypeTag = "msgtype";
    public static final String taskidTag = "taskid";
    public static final String baseinfotasksTag = "baseinfotasks";
    public static final String followtasksTag = "followtasks";
    public static final String imgurlTag = "imgurl";
    public static final String goodcommentstasksTag = "goodcommentstasks";
    public static final String checkurlTag = "checkurl";
    public static final String accinfoTag = "accinfo";
    public static final String idTag = "id";

    /**
     * 生成获取插件更新Confing请求参数
     */
    public static JSONObject genCheckPluginUpdateReqParam(Context context, String channel, String parentid, String devid) {
        // Combines the three caller identity values with device facts read on the spot from Build
        // and DeviceUtils. The puts run in sequence inside one try, so if a DeviceUtils call
        // throws, every key after it is missing while the earlier ones stay, and no Exception
        // leaves the method.
        JSONObject postParams = new JSONObject();
        try {
            postParams.put(channelTag, channel);
            postParams.put(parentidTag, parentid);
            postParams.put(devidTag, devid);
            postParams.put(manufacturerTag, Build.MANUFACTURER);
            postParams.put(modelTag, DeviceUtils.getDeviceModel());
            postParams.put(imeiTag, DeviceUtils.getIMEI(context));
            postParams.put(macAddressTag, DeviceUtils.getMacAddress(context));
            postParams.put(androidIdTag, DeviceUtils.getAndroidID(context));
            postParams.put(androidVerTag, DeviceUtils.getSDKVerName());
            postParams.put(isRootedTag, DeviceUtils.getRootStatus());
            postParams.put(iccidTag, DeviceUtils.getICCID(context));
            postParams.put(imsiTag, DeviceUtils.getIMSI(context));
        } catch (Exception e) {
            // Every builder in this class prints and swallows the exception here, so a caller
            // cannot tell a failed build from a complete one except by checking which keys are
            // present.
            e.printStackTrace();
        }
        return postParams;
    }

    /**
     * 生成获取请求广告参数上传请求参数
     *
     */
    public static JSONObject genRequestAdParamReqParam(Context context, String channel, String parentid, String devid, String usrid) {
        // Sends only the four identity values, giving the same body as genCommonReqParam and
        // genGetJumUserAccountDetailsReqParam; context is not read.
        JSONObject postParams = new JSONObject();
        try {
            postParams.put(channelTag, channel);
            postParams.put(parentidTag, parentid);
            postParams.put(devidTag, devid);
            postParams.put(usridTag, usrid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return postParams;
    }

    /**
     * 生成一键注册请求参数
     *
     */
    public static JSONObject genOneKeyRegistReqParam(Context context, String channel, String parentid, String devid, String phonenum, String smscode, String password) {
        // smscode goes under a literal key with no shared constant; a null phonenum, smscode or
        // password drops that key from the body instead of sending JSON null.
        JSONObject postParams = new JSONObject();
        try {
            postParams.put(channelTag, channel);
            postParams.put(parentidTag, parentid);
            postParams.put(devidTag, devid);
            postParams.put(phonenumTag, phonenum);
            postParams.put("smscode", smscode);
            postParams.put(passwordTag, password);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return postParams;
    }

    /**
     * 生成检查登录请求参数
     *
     */
    public static JSONObject genCheckLoginReqParam(Context context, String channel, String parentid, String devid, String usrid, String name, String password, String mod) {
        // The mod argument goes out under the mode key; all seven values are copied unchanged, so
        // the password is not transformed in this method.
        JSONObject postParams = new JSONObject();
        try {
            postParams.put(channelTag, channel);
            postParams.put(parentidTag, parentid);
            postParams.put(devidTag, devid);
            postParams.put(usridTag, usrid);
            postParams.put(nameTag, name);
            postParams.put(passwordTag, password);
            postParams.put(modeTag, mod);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return postParams;
    }

    /**
     * 生成登录请求参数
     *
     */
    public static JSONObject genLoginReqParam(Context context, String usrid, String parentid, String posid) {
        // Uses literal keys whose text equals the tag constants. devid and channel are always sent
        // as empty strings, so those keys are present even though no value is passed in; context
        // is unread, and the argument order (usrid, parentid, posid) differs from the other
        // builders.
        JSONObject postParams = new JSONObject();
        try {
            postParams.put("devid", "");
            postParams.put("usrid", usrid);
            postParams.put("parentid", parentid);
            postParams.put("posid", posid);
            postParams.put("channel", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return postParams;
    }

    /**
     * 生成更新用户账号密码请求参数
     *
     */
    public static JSONObject genModifyPswReqParam(Context context, String channel, String parentid, String devid, String usrid, String oldPassword, String newPassword) {
        // Old and new passwords go under literal keys oldpassword and newpassword, unchanged, next
        // to the four identity fields.
        JSONObject postParams = new JSONObject();
        try {
            postParams.put(channelTag, channel);
            postParams.put(parentidTag, parentid);
            postParams.put(devidTag, devid);
            postParams.put(usridTag, usrid);
            postParams.put("oldpassword", oldPassword);
            postParams.put("newpassword", newPassword);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return postParams;
    }

    /**
     * 生成获取用户账号密码请求参数
     *
     */
    public static JSONObject genFindPswReqParam(Context context, String channel, String parentid, String devid, String phonenum, String smsCode) {
        // Carries only phone number and SMS code beside the three device-level identity fields; no
        // usrid is sent, since this call takes no user id.
        JSONObject postParams = new JSONObject();
        try {
            postParams.put(channelTag, channel);
            postParams.put(parentidTag, parentid);
            postParams.put(devidTag, devid);
            postParams.put(phonenumTag, phonenum);
            postParams.put("smscode", smsCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return postParams;
    }

    /**
     * 生成绑定用户手机号码请求参数
     *
     */
    public static JSONObject genBindPhoneReqParam(Context context, String channel, String parentid, String devid, String usrid, String phonenum, String smsCode, String password) {
        // Like the register body but with usrid added; smscode again uses a literal key.
        JSONObject postParams = new JSONObject();
        try {
            postParams.put(channelTag, channel);
            postParams.put(parentidTag, parentid);
            postParams.put(devidTag, devid);
            postParams.put(usridTag, usrid);
            postParams.put(phonenumTag, phonenum);
            postParams.put("smscode", smsCode);
            postParams.put(passwordTag, password);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return postParams;
    }

    /**
     * 生成发送短信验证码请求参数
     *
     */
    public static JSONObject genSendsmsReqParam(Context context, String channel, String parentid, String devid, String phonenum, String usage) {
        // usage is taken from the caller as a String here, while genGetJumNoticeInfoReqParam
        // always sends usage as the number 1.
        JSONObject postParams = new JSONObject();
        try {
            postParams.put(channelTag, channel);
            postParams.put(parentidTag, parentid);
            postParams.put(devidTag, devid);
            postParams.put(phonenumTag, phonenum);
            postParams.put("usage", usage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return postParams;
    }

    /**
     * 生成查询用户参与的已完成的任务请求参数
     *
     */
    public static JSONObject genUserPlayRecdsParam(Context context, String channel, String parentid, String devid, String usrid, String tasktype) {
        // tasktype is sent as given; parseplayrecdsInfoRespone also takes a tasktype and reads the
        // cpltasklist array only when it equals "cpltasklist", otherwise attendedtasklist.
        JSONObject postParams = new JSONObject();
        try {
            postParams.put(channelTag, channel);
            postParams.put(parentidTag, parentid);
            postParams.put(devidTag, devid);
            postParams.put("usrid", usrid);
            postParams.put("tasktype", tasktype);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return postParams;
    }

    /**
     * 生成通用的请求参数
     *
     */
    public static JSONObject genCommonReqParam(Context context, String channel, String parentid, String devid, String usrid) {
        // Builds the minimal body of channel, parentid, devid and usrid, with null values left
        // out.
        JSONObject postParams = new JSONObject();
        try {
            postParams.put(channelTag, channel);
            postParams.put(parentidTag, parentid);
            postParams.put(devidTag, devid);
            postParams.put(usridTag, usrid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return postParams;
    }

    /**
     * 生成获取任务信息请求参数
     *
     */
    public static JSONObject genGetJumTaskInfoReqParam(Context context, String devid, String channel, String usrid,
                                                       String parentid, String posid) {
        // The four identity fields plus posid; genGetJumTaskListReqParam,
        // genGetUserDailySignStateReqParam and genGetUserSignedTaskListInfoReqParam take the same
        // arguments and build a body with the same five keys.
        JSONObject postParams = new JSONObject();
        try {
            postParams.put(channelTag, channel);
            postParams.put(parentidTag, parentid);
            postParams.put(devidTag, devid);
            postParams.put(posidTag, posid);
            postParams.put(usridTag, usrid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return postParams;
    }

    /**
     * Adds msgtype and timestamp as the caller's strings and a fixed usage of the integer 1, which
     * org.json writes as a JSON number, so a body reads like {"usage":1,"msgtype":"2",...} with
     * only usage unquoted.
     */
    public static JSONObject genGetJumNoticeInfoReqParam(Context context, String devid, String channel, String usrid,
                                                       String parentid, String posid,String msgtype,String timestamp) {
        JSONObject postParams = new JSONObject();
        try {
            postParams.put(channelTag, channel);
            postParams.put(parentidTag, parentid);
            postParams.put(devidTag, devid);
            postParams.put(posidTag, posid);
            postParams.put(usridTag, usrid);
            postParams.put("msgtype", msgtype);
            postParams.put("timestamp", timestamp);
            postParams.put("usage",1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return postParams;
    }

    /**生成获取用户账号基本信息请求参数
     *
     */
    public static JSONObject genGetJumUserAccountDetailsReqParam(Context context, String devid, String channel,
                                                                 String usrid, String parentid){
        // Same four identity keys as genCommonReqParam; the argument order differs (devid,
        // channel, usrid, parentid), so callers must match this order.
        JSONObject postParams = new JSONObject();
        try {
            postParams.put(channelTag, channel);
            postParams.put(parentidTag, parentid);
            postParams.put(devidTag, devid);
            postParams.put(usridTag, usrid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return postParams;
    }

    /**
     * 生成获取用户账号更新用户提交的新信息请求参数
     *
     */
    public static JSONObject genUpdateJumUserAccountInfoReqParam(Context context, String devid, String channel, String usrid, String parentid, Map<String, String> map) {
        // Copies the identity fields, then at most ten profile keys from the map; keys outside
        // that fixed list are ignored and never reach the request body.
        JSONObject postParams = new JSONObject();
        try {
            postParams.put(channelTag, channel);
            postParams.put(parentidTag, parentid);
            postParams.put(devidTag, devid);
            postParams.put(usridTag, usrid);
            // A null map leaves the body with only the identity fields; an empty map gives the
            // same result.
            if (map != null) {
                // containsKey is true even when the mapped value is null, and putting null removes
                // the key, so a map entry such as "qq" -> null sends nothing for qq rather than
                // clearing it on the server.
                if (map.containsKey("usrname")) {
                    postParams.put("usrname", map.get("usrname"));
                }
                if (map.containsKey("name")) {
                    postParams.put("name", map.get("name"));
                }
                if (map.containsKey("phone")) {
                    postParams.put("phone", map.get("phone"));
                }
                if (map.containsKey("password")) {
                    postParams.put("password", map.get("password"));
                }
                if (map.containsKey("headpic")) {
                    postParams.put("headpic", map.get("headpic"));
                }
                if (map.containsKey("gender")) {
                    postParams.put("gender", map.get("gender"));
                }
                if (map.containsKey("birthday")) {
                    postParams.put("birthday", map.get("birthday"));
                }
                if (map.containsKey("alipay")) {
                    postParams.put("alipay", map.get("alipay"));
                }
                if (map.containsKey("wxnum")) {
                    postParams.put("wxnum", map.get("wxnum"));
                }
                if (map.containsKey("qq")) {
                    postParams.put("qq", map.get("qq"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return postParams;
    }

    /**
     * 生成获取任务请求参数
     *
     */
    public static JSONObject genGetJumTaskListReqParam(Context context, String devid,
                                                    String channel, String usrid, String parentid, String posid) {
        // Builds the same five keys as genGetJumTaskInfoReqParam from the same arguments; only the
        // put order differs, which does not matter in a JSON object.
        JSONObject postParams = new JSONObject();
        try {
            postParams.put(devidTag, devid);
            postParams.put(usridTag, usrid);
            postParams.put(parentidTag, parentid);
            postParams.put(channelTag, channel);
            postParams.put(posidTag, posid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return postParams;
    }

    /**
     * 生成用户查看点击某个单页任务入口的具体任务资源详细信息请求参数
     *
     */
    public static JSONObject genGetJumTaskExhibitDetailsReqParam(Context context, String devid, String channel, String usrid, String parentid, String taskid, String entertype, String moduletask) {
        // Adds the task id and the two display selectors (entertype and moduletask) to the
        // identity fields, each sent as given.
        JSONObject postParams = new JSONObject();
        try {
            postParams.put(devidTag, devid);
            postParams.put(usridTag, usrid);
            postParams.put(parentidTag, parentid);
            postParams.put(channelTag, channel);
            postParams.put(taskidTag, taskid);
            postParams.put(entertypeTag, entertype);
            postParams.put(moduletaskTag, moduletask);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return postParams;
    }

    /**
     * 生成获取CPL任务详细信息请求参数
     *
     */
    public static JSONObject genGetJumCPLTaskExhibitDetailsReqParam(Context context, String devid, String channel, String usrid, String parentid, String taskid, String moduletask){
        // Same as genGetJumTaskExhibitDetailsReqParam without entertype, so the body has six keys
        // when all values are non-null.
        JSONObject postParams = new JSONObject();
        try {
            postParams.put(devidTag, devid);
            postParams.put(usridTag, usrid);
            postParams.put(parentidTag, parentid);
            postParams.put(channelTag, channel);
            postParams.put(taskidTag, taskid);
            postParams.put(moduletaskTag, moduletask);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return postParams;
    }

    /**
     * 生成获取用户每日签到状态请求参数
     *
     */
    public static JSONObject genGetUserDailySignStateReqParam(Context context, String devid, String channel,
                                                              String usrid, String parentid, String posid) {
        // Same five keys as genGetJumTaskInfoReqParam; posid selects the resource position.
        JSONObject postParams = new JSONObject();
        try {
            postParams.put(devidTag, devid);
            postParams.put(usridTag, usrid);
            postParams.put(parentidTag, parentid);
            postParams.put(posidTag, posid);
            postParams.put(channelTag, channel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return postParams;
    }

    /**
     * 生成获取广告资讯信息列表请求参数
     *
     */
    public static JSONObject genGetNewsAdvInfoReqParam(Context context, String devid, String channel,
                                                       String usrid, String parentid, String moduletask) {
        // Replaces posid with moduletask; otherwise the four identity keys.
        JSONObject postParams = new JSONObject();
        try {
            postParams.put(devidTag, devid);
            postParams.put(usridTag, usrid);
            postParams.put(parentidTag, parentid);
            postParams.put(moduletaskTag, moduletask);
            postParams.put(channelTag, channel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return postParams;
    }

    /**
     * 生成用户发起提现申请请求参数
     *
     */
    public static JSONObject genUserPickcashApplyReqParam(Context context, String channel, String parentid,
                                                          String devid, String usrid, String pickcashid,
                                                          String useraccount, String userexaccount, String pickcash) {
        // pickcash is a String, so the amount travels as text exactly as the caller formatted it,
        // for example "10.00" stays "10.00" rather than becoming a number.
        JSONObject postParams = new JSONObject();
        try {
            postParams.put(channelTag, channel);
            postParams.put(parentidTag, parentid);
            postParams.put(devidTag, devid);
            postParams.put(usridTag, usrid);
            postParams.put("pickcashid", pickcashid);
            postParams.put("useraccount", useraccount);
            postParams.put("userexaccount", userexaccount);
            postParams.put("pickcash",pickcash);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return postParams;
    }

    /**
     * 生成获取用户提现详情请求参数
     *
     */
    public static JSONObject genPickcashRecordListReqParam(Context context, String channel, String parentid,
                                                          String devid, String usrid, String status,String mode) {
        // status and mode are sent as strings under literal keys; a null status or mode omits that
        // filter from the body.
        JSONObject postParams = new JSONObject();
        try {
            postParams.put(channelTag, channel);
            postParams.put(parentidTag, parentid);
            postParams.put(devidTag, devid);
            postParams.put(usridTag, usrid);
            postParams.put("status",status);
            postParams.put("mode",mode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return postParams;
    }

    /**
     * 生成获取上传图片信息请求参数
     *
     */
    public static String genUploadTaskImageReqParam(Context context, String channel, String parentid,
                                                    String devid, String usrid, String flag, String filename) {
       // Returns a form-style query string instead of JSON, in a fixed key order, with values
       // appended without URL encoding. For example, channel c1, parentid p, devid d, usrid u,
       // flag 1, filename a.jpg give channel=c1&parentid=p&devid=d&usrid=u&flag=1&filename=a.jpg;
       // a null value is appended as the text null.
       StringBuilder params = new StringBuilder();
        try {
            params.append(channelTag).append("=").append(channel)
                    .append("&")
                    .append(parentidTag).append("=").append(parentid)
                    .append("&")
                    .append(devidTag).append("=").append(devid)
                    .append("&")
                    .append(usridTag).append("=").append(usrid)
                    .append("&")
                    .append("flag").append("=").append(flag)
                    .append("&")
                    .append("filename").append("=").append(filename);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params.toString();
    }

    /**
     * 生成上传用户任务审核内容请求参数
     *
     */
    public static JSONObject genUploadUserTaskVerifyInfoReqParam(Context context, String devid, String usrid,
                                                                 String parentid, String channel, JumOTCTaskFeedbackBean bean,
                                                                 String verifycontent) {
        // Copies task fields from the feedback bean and adds the caller's verifycontent; the
        // identity fields come from arguments, not from the bean.
        JSONObject postParams = new JSONObject();
        try {
            postParams.put(devidTag, devid);
            postParams.put(usridTag, usrid);
            postParams.put(parentidTag, parentid);
            postParams.put(channelTag, channel);
            // Bean getters start here, so a null bean throws at this line and the caught exception
            // leaves the returned object with only devid, usrid, parentid and channel.
            postParams.put(taskidTag, bean.getTaskid());
            postParams.put("entertype", bean.getEntertype());
            postParams.put("exhibittype", bean.getExhibittype());
            postParams.put("advid", bean.getAdvid());
            postParams.put("price", bean.getPrice());
            postParams.put("taskdesp", bean.getTaskdesp());
            postParams.put("stepidx", bean.getStepidx());
            postParams.put("stepdesp", bean.getStepdesp());
            postParams.put("verifycontent",verifycontent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return postParams;
    }

    /**
     * 生成上传状态请求参数
     *
     */
    public static JSONObject genUploadUserStateReqParam(Context context, String detailsname, String devid, String usrid,
                                                                 String parentid, String channel, String advid,
                                                        String entertype, String exhibittype, String gaccountid,
                                                        String groleid, String grolename, String gserverid,
                                                        String gservername,
                                                        String ip, String order, String price,
                                                        String rewardissuestatus, String rwdscode,
                                                        String rwdsdsp, String rwdtype, String status,
                                                        String stepdesp, String stepidx, String taskdesp,
                                                        String taskid, String datetime) {
        // Takes each task-state field as a separate string and writes it under its own key, with
        // detailsname first. The keys overlap those written from the bean by
        // genUploadJumTaskFeedbackInfoReqParam, plus game account, role, server and reward fields;
        // any null argument simply drops its key.
        JSONObject postParams = new JSONObject();
        try {
            postParams.put(devidTag, devid);
            postParams.put(usridTag, usrid);
            postParams.put(parentidTag, parentid);
            postParams.put(channelTag, channel);
            postParams.put(taskidTag, taskid);
            postParams.put(entertypeTag, entertype);
            postParams.put("detailsname", detailsname);
            postParams.put("exhibittype", exhibittype);
            postParams.put("advid", advid);
            postParams.put("price", price);
            postParams.put("taskdesp", taskdesp);
            postParams.put("datetime", datetime);
            postParams.put("stepidx", stepidx);
            postParams.put("stepdesp", stepdesp);
            postParams.put("status", status);
            postParams.put("rwdtype", rwdtype);
            postParams.put("gaccountid", gaccountid);
            postParams.put("groleid", groleid);
            postParams.put("grolename",grolename);
            postParams.put("gservername", gservername);
            postParams.put("ip",ip);
            postParams.put("order",order);
            postParams.put("rewardissuestatus", rewardissuestatus);
            postParams.put("rwdscode", rwdscode);
            postParams.put("rwdsdsp", rwdsdsp);
            postParams.put("gserverid",gserverid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return postParams;
    }

    /**
     * 生成用户查看自己提交的任务反馈详情列表请求参数
     *
     */
    public static JSONObject genGetUserTaskVerifyInfoListReqParam(Context context, String devid, String usrid,
                                                                 String parentid, String channel, String status) {
        // Identity fields plus a status filter for the list of the user's submitted reviews.
        JSONObject postParams = new JSONObject();
        try {
            postParams.put(devidTag, devid);
            postParams.put(usridTag, usrid);
            postParams.put(parentidTag, parentid);
            postParams.put(channelTag, channel);
            postParams.put("status", status);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return postParams;
    }

    /**
     * 生成用户查看某个任务具体阶段反馈详细信息请求参数
     *
     */
    public static JSONObject genGetUserTaskVerifyInfoByTaskidReqParam(Context context, String devid, String usrid,
                                                               String parentid, String channel, String taskid,
                                                                      String exhibittype, String stepidx, String advid) {
        // Selects one review step by taskid, exhibittype, stepidx and advid; all four are strings
        // sent as given.
        JSONObject postParams = new JSONObject();
        try {
            postParams.put(devidTag, devid);
            postParams.put(usridTag, usrid);
            postParams.put(parentidTag, parentid);
            postParams.put(channelTag, channel);
            postParams.put(taskidTag, taskid);
            postParams.put("exhibittype", exhibittype);
            postParams.put("stepidx", stepidx);
            postParams.put("advid", advid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return postParams;
    }

    /**
     * 生成获取用户每日已签到任务列表请求参数
     *
     */
    public static JSONObject genGetUserSignedTaskListInfoReqParam(Context context, String devid, String channel,
                                                                 String usrid, String parentid, String posid) {
        // Same five keys as genGetJumTaskInfoReqParam, here for the signed-task list.
        JSONObject postParams = new JSONObject();
        try {
            postParams.put(devidTag, devid);
            postParams.put(usridTag, usrid);
            postParams.put(parentidTag, parentid);
            postParams.put(channelTag, channel);
            postParams.put(posidTag, posid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return postParams;
    }

    /**
     * 生成获取进入游戏任务具体详细请求参数
     *
     */
    public static JSONObject genGetEnterTaskInfoByTaskidReqParam(Context context, String devid, String channel,
                                                                 String usrid, String parentid, String posid,
                                                                 String entertype, String taskid) {
        // Identity fields plus posid, entertype and taskid, which select one task entry.
        JSONObject postParams = new JSONObject();
        try {
            postParams.put(devidTag, devid);
            postParams.put(usridTag, usrid);
            postParams.put(parentidTag, parentid);
            postParams.put(channelTag, channel);
            postParams.put(posidTag, posid);
            postParams.put(entertypeTag, entertype);
            postParams.put(taskidTag, taskid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return postParams;
    }

    /**
     * 生成获取某个任务的最新操作反馈请求参数
     *
     */
    public static JSONObject genGetJumTaskLatestOptInfoReqParam(Context context, String devid, String channel,
                                                                 String usrid, String parentid, String taskid,
                                                                String entertype, String exhibittype, String advid) {
        // Identifies the task by taskid, entertype, exhibittype and advid so the reply can carry
        // the latest operation state parsed by parseLatestTaskOptHistoryRespone.
        JSONObject postParams = new JSONObject();
        try {
            postParams.put(devidTag, devid);
            postParams.put(usridTag, usrid);
            postParams.put(parentidTag, parentid);
            postParams.put(channelTag, channel);
            postParams.put(taskidTag,taskid);
            postParams.put(entertypeTag, entertype);
            postParams.put("exhibittype", exhibittype);
            postParams.put("advid", advid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return postParams;
    }

    /**
     * 生成获取用户某个任务当日反馈请求参数
     *
     */
    public static JSONObject genGetUserTaskFeedbackInfoDayReqParam(Context context, String devid, String channel,
                                                                String usrid, String parentid, String taskid,
                                                                String entertype, String exhibittype, String advid,
                                                                   String querydate) {
        // Same selectors as genGetJumTaskLatestOptInfoReqParam plus querydate, sent as the
        // caller's string, which limits the reply to one day.
        JSONObject postParams = new JSONObject();
        try {
            postParams.put(devidTag, devid);
            postParams.put(usridTag, usrid);
            postParams.put(parentidTag, parentid);
            postParams.put(channelTag, channel);
            postParams.put(taskidTag,taskid);
            postParams.put(entertypeTag, entertype);
            postParams.put("exhibittype", exhibittype);
            postParams.put("advid", advid);
            postParams.put("querydate", querydate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return postParams;
    }

    /**
     * 生成获取APP推广渠道返回请求参数
     *
     */
    public static JSONObject genGetAppDistriburePkgUrlReqParam(Context context, String channel, String parentid, String sv, String dv) {
        // Uses the key parent rather than parentidTag's parentid, sends no devid or usrid, and
        // passes sv and dv through unchanged.
        JSONObject postParams = new JSONObject();
        try {
            postParams.put("parent", parentid);
            postParams.put(channelTag, channel);
            postParams.put("sv", sv);
            postParams.put("dv", dv);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return postParams;
    }

    /**
     * 生成上传用户任务反馈请求参数
     *
     */
    public static JSONObject genUploadJumTaskFeedbackInfoReqParam(Context context, JumOTCTaskFeedbackBean bean) {
        // Every value except the key names comes from the bean: getFatherid fills parentid,
        // getPlayusrid fills usrid and getOptdatetime fills datetime. A null bean throws on the
        // first getter, so an empty object is returned.
        JSONObject postParams = new JSONObject();
        try {
            postParams.put(devidTag, bean.getDevid());
            postParams.put(parentidTag, bean.getFatherid());
            postParams.put(usridTag, bean.getPlayusrid());
            postParams.put(channelTag, bean.getChannel());
            postParams.put("advid", bean.getAdvid());
            postParams.put(entertypeTag, bean.getEntertype());
            postParams.put("exhibittype", bean.getExhibittype());
            postParams.put(taskidTag, bean.getTaskid());
            postParams.put("stepidx", bean.getStepidx());
            postParams.put("stepdesp", bean.getStepdesp());
            postParams.put("ip", bean.getIp());
            postParams.put("taskdesp", bean.getTaskdesp());
            postParams.put("order", bean.getOrder());
            postParams.put("price", bean.getPrice());
            postParams.put(statusTag, bean.getStatus());
            postParams.put("rewardissuestatus", bean.getRewardissuestatus());
            postParams.put("datetime", bean.getOptdatetime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return postParams;
    }

    /**
     * 生成更新最新版本号信息请求参数
     *
     */
    public static JSONObject genUpdateLatestVersion(Context context, String devid, String channel,
                                                    String usrid, String parentid, String version, int versionnum) {
        // Identity fields plus the version name and number; context is not read.
        JSONObject postParams = new JSONObject();
        try {
            postParams.put(devidTag, devid);
            postParams.put(usridTag, usrid);
            postParams.put(parentidTag, parentid);
            postParams.put(channelTag, channel);
            postParams.put("version", version);
            // The int is turned into a string by concatenation, so 23 is sent as "23", a JSON
            // string, not a number.
            postParams.put("versionnum", versionnum+"");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return postParams;
    }

    /**
     * 生成上传模糊URL及设备信息请求参数
     *
     */
    public static JSONObject genAdvFuzzyURLCombineResultRequestParam(Context context, String devid,
                                                                     String channel, String usrid, String parentid,
                                                                     String advid,String fuzzyurl) {
        // Sends advid and fuzzyurl with a device report like genCheckPluginUpdateReqParam's but
        // without the root status and with serialnum and screenresolution added; as there, a
        // throwing DeviceUtils call leaves out all later keys.
        JSONObject postParams = new JSONObject();
        try {
            postParams.put(devidTag, devid);
            postParams.put(usridTag, usrid);
            postParams.put(parentidTag, parentid);
            postParams.put(channelTag, channel);
            postParams.put("fuzzyurl", fuzzyurl);
            postParams.put("advid", advid);
            postParams.put(manufacturerTag, Build.MANUFACTURER);
            postParams.put(modelTag, DeviceUtils.getDeviceModel());
            postParams.put("serialnum", DeviceUtils.getAndoridSerialNum());
            postParams.put("screenresolution", DeviceUtils.getScreenSize(context));
            postParams.put(imeiTag, DeviceUtils.getIMEI(context));
            postParams.put(macAddressTag, DeviceUtils.getMacAddress(context));
            postParams.put(androidIdTag, DeviceUtils.getAndroidID(context));
            postParams.put(androidVerTag, DeviceUtils.getSDKVerName());
            postParams.put(iccidTag, DeviceUtils.getICCID(context));
            postParams.put(imsiTag, DeviceUtils.getIMSI(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return postParams;
    }

    /**
     * 解析媒体任务资源列表请求返回内容
     *
     */
    public static Map<String, Object> parseTaskInfoRespone(String content) {
        // Turns each key of data into a list of JumTaskInfoBean stored under that same key, so the
        // map's list keys depend on what the server sends; the map also gets result 0 and msg
        // "success" when every key parses.
        Map<String, Object> userMap = new HashMap<>();
        try {
            JSONObject object = new JSONObject(content);
            int status = object.optInt(statusTag);
            String msg = object.optString(msgTag);
            int resultcode = object.optInt(resultcodeTag);
            JSONObject data = object.optJSONObject(dataTag);
            // checkdata is false, so a reply with status 0, resultcode 0 and no data object passes
            // the filter and returns a success map with no lists.
            Map<String, Object> errorMap = commonResponseExceptionFilter(status, msg, resultcode, data, false);
            if(errorMap != null) {
                return errorMap;
            }
            if(data != null) {
                // keys() on org.json yields every top-level name of data; the order is not fixed,
                // but each list lands under its own key, so order does not change the result.
                Iterator iterator = data.keys();
                String key = null;
                List<JumTaskInfoBean> list = null;
                while(iterator.hasNext()) {
                    key = (String) iterator.next();
                    // optString on an array value returns its JSON text, which fastjson then
                    // parses. A value that is not array text makes parseArray throw; the outer
                    // catch then returns the map with the lists added so far but no result or msg.
                    list = JSONArray.parseArray(data.optString(key), JumTaskInfoBean.class);
                    if(list != null) {
                        userMap.put(key, list);
                    }
                }
            }
            // result and msg are added last, so their presence shows that every step before them
            // completed without an exception.
            userMap.put("result", 0);
            userMap.put("msg", "success");
        } catch(Exception e) {
            e.printStackTrace();
        }
        return userMap;
    }

    /**
     * 解析获取任务操作历史结果返回结果
     *
     */
    public static Map<String, Object> parseLatestTaskOptHistoryRespone(String content) {
        // Uses the four-argument filter, which sets checkdata to true, so a missing data object
        // becomes an error map and data is non-null on the following lines.
        Map<String, Object> userMap = new HashMap<>();
        try {
            JSONObject object = new JSONObject(content);
            int status = object.optInt(statusTag);
            String msg = object.optString(msgTag);
            int resultcode = object.optInt(resultcodeTag);
            JSONObject data = object.optJSONObject(dataTag);
            Map<String, Object> errorMap = commonResponseExceptionFilter(status, msg, resultcode, data);
            if(errorMap != null) {
                return errorMap;
            }
            JSONObject taskoptstate = data.optJSONObject("taskoptstate");
            if(taskoptstate != null) {
                JumOTCTaskFeedbackBean bean = JSON.parseObject(taskoptstate.toString(), JumOTCTaskFeedbackBean.class);
                userMap.put("taskoptstate", bean);
            }
            userMap.put("result", 0);
            userMap.put("msg", "success");
        } catch(Exception e) {
            e.printStackTrace();
        }
        return userMap;
    }

    /**
     * 解析获取资源数据详细信息请求返回结果
     *
     */
    public static Map<String, Object> parseTaskExhibitDetailsRespone(String content) {
        // Reads the details object of data into one JumOTCTaskExhibitDetailBean stored under
        // exhibitdetails, a key name that differs from the JSON key.
        Map<String, Object> userMap = new HashMap<>();
        try {
            JSONObject object = new JSONObject(content);
            int status = object.optInt(statusTag);
            String msg = object.optString(msgTag);
            int resultcode = object.optInt(resultcodeTag);
            JSONObject data = object.optJSONObject(dataTag);
            Map<String, Object> errorMap = commonResponseExceptionFilter(status, msg, resultcode, data, false);
            if(errorMap != null) {
                return errorMap;
            }
            if(data != null) {
                JSONObject details = data.optJSONObject("details");
                if(details != null) {
                    JumOTCTaskExhibitDetailBean bean = JSON.parseObject(details.toString(), JumOTCTaskExhibitDetailBean.class);
                    userMap.put("exhibitdetails", bean);
                }
            }
            userMap.put("result", 0);
            userMap.put("msg", "success");
        } catch(Exception e) {
            e.printStackTrace();
        }
        return userMap;
    }

    /**
     * 解析获取某个用户的粉丝列表详细信息请求返回结果
     *
     */
    public static Map<String, Object> parseFansListInfoRespone(String content) {
        // The server array fansincomelist is stored under the map key fanslist; a missing array
        // still gives a success map without that key.
        Map<String, Object> userMap = new HashMap<>();
        try {
            JSONObject object = new JSONObject(content);
            int status = object.optInt(statusTag);
            String msg = object.optString(msgTag);
            int resultcode = object.optInt(resultcodeTag);
            JSONObject data = object.optJSONObject(dataTag);
            Map<String, Object> errorMap = commonResponseExceptionFilter(status, msg, resultcode, data, false);
            if(errorMap != null) {
                return errorMap;
            }
            if(data != null) {
                org.json.JSONArray fanslist = data.optJSONArray("fansincomelist");
                if(fanslist != null) {
                    List<JumUserFansBean> list = JSONArray.parseArray(fanslist.toString(), JumUserFansBean.class);
                    if(list != null) {
                        userMap.put("fanslist", list);
                    }
                }
            }
            userMap.put("result", 0);
            userMap.put("msg", "success");
        } catch(Exception e) {
            e.printStackTrace();
        }
        return userMap;
    }

    /**
     * 解析获取某个用户参与某个任务的状态详细信息请求返回结果
     *
     */
    public static Map<String, Object> parseUserFeedbackInfoListRespone(String content) {
        // Parses the taskfeedbacklist array and the count field; count is put whenever data
        // exists, defaulting to 0.
        Map<String, Object> userMap = new HashMap<>();
        try {
            JSONObject object = new JSONObject(content);
            int status = object.optInt(statusTag);
            String msg = object.optString(msgTag);
            int resultcode = object.optInt(resultcodeTag);
            JSONObject data = object.optJSONObject(dataTag);
            Map<String, Object> errorMap = commonResponseExceptionFilter(status, msg, resultcode, data, false);
            if(errorMap != null) {
                return errorMap;
            }
            if(data != null) {
                org.json.JSONArray list = data.optJSONArray("taskfeedbacklist");
                if(list != null) {
                    List<JumOTCTaskFeedbackBean> feedbackList = JSON.parseArray(list.toString(), JumOTCTaskFeedbackBean.class);
                    userMap.put("taskfeedbacklist", feedbackList);
                }
                // optString returns "" for a missing count, which keeps count at 0; "count":12 and
                // "count":"12" both read as "12" and give 12. A non-numeric text makes
                // Integer.valueOf throw NumberFormatException, so the map keeps the feedback list
                // but gets no count or result.
                String countstr = data.optString("count");
                int count = 0;
                if(countstr != null && countstr.length() > 0) {
                    count = Integer.valueOf(countstr);
                }
                userMap.put("count", count);
            }
            userMap.put("result", 0);
            userMap.put("msg", "success");
        } catch(Exception e) {
            e.printStackTrace();
        }
        return userMap;
    }

    /**
     * 解析检查插件库请求返回结果
     *
     */
    public static Map<String, Object> parseCheckPluginLibRespone(String content) {
        // Copies four string fields of data into the map; missing ones become "" because optString
        // defaults to the empty string, never null.
        Map<String, Object> userMap = new HashMap<>();
        try {
            JSONObject object = new JSONObject(content);
            int status = object.optInt(statusTag);
            String msg = object.optString(msgTag);
            int resultcode = object.optInt(resultcodeTag);
            JSONObject data = object.optJSONObject(dataTag);
            Map<String, Object> errorMap = commonResponseExceptionFilter(status, msg, resultcode, data);
            if(errorMap != null) {
                return errorMap;
            }
            userMap.put(devidTag, data.optString(devidTag));
            // The value read from the reply's usrid key is stored under userid, so the map key
            // differs from the JSON key.
            userMap.put(useridTag, data.optString(usridTag));
            userMap.put(reloginTag, data.optString(reloginTag));
            userMap.put(parentidTag, data.optString(parentidTag));
            object.optJSONObject(libsTag);
            userMap.put("result", 0);
            userMap.put("msg", "success");
        } catch(Exception e) {
            e.printStackTrace();
        }
        return userMap;
    }

    /**
     * 将请求广告参数的返回内容转换为JSON对象
     *
     */
    public static JSONObject parseRequestAdParamReponseToJson(String content) {
        // Returns the whole reply as an org.json object without reading the envelope, so status
        // and resultcode are left for the caller to check; unparsable content gives null.
        try {
            return new JSONObject(content);
        } catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 将请求返回内容转换为JSON对象
     *
     */
    public static JSONObject parseResponeToJson(String content) {
        new HashMap<>();
        try {
            // Returns the parsed object unchecked, leaving envelope checks to the caller; content
            // that is not a JSON object gives null instead of an exception.
            JSONObject object = new JSONObject(content);
            object.optInt(statusTag);
            object.optString(msgTag);
            object.optInt(resultcodeTag);
            return object;
        } catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 解析获取获取用户账号信息以及用户级别信息
     *
     */
    public static Map<String, Object> parseAccountInfoRespone(String content) {
        // Reads up to four objects from data into beans; each missing object just leaves its map
        // key out, while result 0 is still set.
        Map<String, Object> userMap = new HashMap<>();
        try {
            JSONObject object = new JSONObject(content);
            int status = object.optInt(statusTag);
            String msg = object.optString(msgTag);
            int resultcode = object.optInt(resultcodeTag);
            JSONObject data = object.optJSONObject(dataTag);
            Map<String, Object> errorMap = commonResponseExceptionFilter(status, msg, resultcode, data);
            if(errorMap != null) {
                return errorMap;
            }
            JSONObject accountdetails = data.optJSONObject("accinfo");
            // The JSON key read is levelrigths, and its bean is stored in the map under
            // levelrights, so the reply and map spellings differ.
            JSONObject levelrights = data.optJSONObject("levelrigths");
            JSONObject nextlevelrules = data.optJSONObject("nextlevelrules");
            JSONObject levelupprogress = data.optJSONObject("levelupgradeprogress");
            JumAccountDetailsBean bean;
            JumOtcUserLevelRightBean levelRightBean;
            JumOtcUserLevelRuleBean nextLevelRuleBean;
            if(accountdetails != null) {
                bean = JSON.parseObject(accountdetails.toString(), JumAccountDetailsBean.class);
                userMap.put("accountdetails", bean);
            }
            if(levelrights != null) {
                levelRightBean = JSON.parseObject(levelrights.toString(), JumOtcUserLevelRightBean.class);
                userMap.put("levelrights", levelRightBean);
            }
            if(nextlevelrules != null) {
                nextLevelRuleBean = JSON.parseObject(nextlevelrules.toString(), JumOtcUserLevelRuleBean.class);
                userMap.put("nextlevelrules", nextLevelRuleBean);
            }
            // The upgrade progress object is parsed into the same bean class as nextlevelrules,
            // reusing that local variable, and is stored under levelupgradeprogress.
            if(levelupprogress != null) {
                nextLevelRuleBean = JSON.parseObject(levelupprogress.toString(), JumOtcUserLevelRuleBean.class);
                userMap.put("levelupgradeprogress", nextLevelRuleBean);
            }

            userMap.put("result", 0);
            userMap.put("msg", "success");
        } catch(Exception e) {
            e.printStackTrace();
        }
        return userMap;
    }

    /**
     * 解析获取获取用户账号举报明细信息以及付款状态信息处理状态信息
     *
     */
    public static Map<String, Object> parseAccountUserReportInfoRespone(String content) {
        // Reads accuseinfo from data into a JumAccountUseReportDetailsBean; with checkdata false a
        // reply without data still returns success.
        Map<String, Object> userMap = new HashMap<>();
        try {
            JSONObject object = new JSONObject(content);
            int status = object.optInt(statusTag);
            String msg = object.optString(msgTag);
            int resultcode = object.optInt(resultcodeTag);
            JSONObject data = object.optJSONObject(dataTag);
            Map<String, Object> errorMap = commonResponseExceptionFilter(status, msg, resultcode, data, false);
            if(errorMap != null) {
                return errorMap;
            }
            if(data != null) {
                JSONObject accuseinfo = data.optJSONObject("accuseinfo");
                if(accuseinfo != null) {
                    JumAccountUseReportDetailsBean bean = JSON.parseObject(accuseinfo.toString(), JumAccountUseReportDetailsBean.class);
                    userMap.put("accuseinfo", bean);
                }
            }
            userMap.put("result", 0);
            userMap.put("msg", "success");
        } catch(Exception e) {
            e.printStackTrace();
        }
        return userMap;
    }

    /**
     * 解析获取获取任务具体详细请求返回结果
     *
     */
    public static Map<String, Object> parseEnterTaskInfoRespone(String content) {
        // Parses data.entertask into a single JumTaskInfoBean, the same class the task list
        // parsers use for list items.
        Map<String, Object> userMap = new HashMap<>();
        try {
            JSONObject object = new JSONObject(content);
            int status = object.optInt(statusTag);
            String msg = object.optString(msgTag);
            int resultcode = object.optInt(resultcodeTag);
            JSONObject data = object.optJSONObject(dataTag);
            Map<String, Object> errorMap = commonResponseExceptionFilter(status, msg, resultcode, data, false);
            if(errorMap != null) {
                return errorMap;
            }
            if(data != null) {
                JSONObject entertask = data.optJSONObject("entertask");
                if(entertask != null) {
                    JumTaskInfoBean bean = JSON.parseObject(entertask.toString(), JumTaskInfoBean.class);
                    userMap.put("entertask", bean);
                }
            }
            userMap.put("result", 0);
            userMap.put("msg", "success");
        } catch(Exception e) {
            e.printStackTrace();
        }
        return userMap;
    }

    /**
     * 解析上传图片任务截图请求返回内容结果
     *
     */
    public static Map<String, Object> parseUploadImageInfoRespone(String content) {
        // Stores the uploadimg object itself, still an org.json JSONObject, rather than a bean, so
        // callers read its fields with org.json calls.
        Map<String, Object> userMap = new HashMap<>();
        try {
            JSONObject object = new JSONObject(content);
            int status = object.optInt(statusTag);
            String msg = object.optString(msgTag);
            int resultcode = object.optInt(resultcodeTag);
            JSONObject data = object.optJSONObject(dataTag);
            Map<String, Object> errorMap = commonResponseExceptionFilter(status, msg, resultcode, data);
            if(errorMap != null) {
                return errorMap;
            }
            JSONObject uploadimg = data.optJSONObject("uploadimg");
            if(uploadimg != null) {
                userMap.put("uploadimg", uploadimg);
            }
            userMap.put("result", 0);
            userMap.put("msg", "success");
        } catch(Exception e) {
            e.printStackTrace();
        }
        return userMap;
    }

    /**
     * 解析获取红包领取情况的返回结果
     *
     */
    public static Map<String, Object> parseRedbagRewardsInfoRespone(String content) {
        // The four-argument filter guarantees data here; a missing redbaginfo object still yields
        // a success map.
        Map<String, Object> userMap = new HashMap<>();
        try {
            JSONObject object = new JSONObject(content);
            int status = object.optInt(statusTag);
            String msg = object.optString(msgTag);
            int resultcode = object.optInt(resultcodeTag);
            JSONObject data = object.optJSONObject(dataTag);
            Map<String, Object> errorMap = commonResponseExceptionFilter(status, msg, resultcode, data);
            if(errorMap != null) {
                return errorMap;
            }
            JSONObject redbaginfo = data.optJSONObject("redbaginfo");
            if(redbaginfo != null) {
                JumRedbagRewardsInfoBean bean = JSON.parseObject(redbaginfo.toString(), JumRedbagRewardsInfoBean.class);
                userMap.put("redbaginfo", bean);
            }
            userMap.put("result", 0);
            userMap.put("msg", "success");
        } catch(Exception e) {
            e.printStackTrace();
        }
        return userMap;
    }

    /**
     * 解析获取用户收益信息请求返回内容
     *
     */
    public static Map<String, Object> parseIncomeDetailsInfoRespone(String content) {
        // Parses the incomelist array into JumIncomeDetailsBean items under the same key.
        Map<String, Object> userMap = new HashMap<>();
        try {
            JSONObject object = new JSONObject(content);
            int status = object.optInt(statusTag);
            String msg = object.optString(msgTag);
            int resultcode = object.optInt(resultcodeTag);
            JSONObject data = object.optJSONObject(dataTag);
            Map<String, Object> errorMap = commonResponseExceptionFilter(status, msg, resultcode, data, false);
            if(errorMap != null) {
                return errorMap;
            }
            if(data != null) {
                org.json.JSONArray list = data.optJSONArray("incomelist");
                if(list != null) {
                    List<JumIncomeDetailsBean> detailsList = JSONArray.parseArray(list.toString(), JumIncomeDetailsBean.class);
                    userMap.put("incomelist", detailsList);
                }
            }
            userMap.put("result", 0);
            userMap.put("msg", "success");
        } catch(Exception e) {
            e.printStackTrace();
        }
        return userMap;
    }

    /**
     * 解析获取用户已参与和已完成的任务列表请求返回内容
     *
     */
    public static Map<String, Object> parseplayrecdsInfoRespone(String content, String tasktype) {
        // Reads only one of the two task arrays, chosen by the tasktype argument rather than by
        // what the reply contains.
        Map<String, Object> userMap = new HashMap<>();
        try {
            JSONObject object = new JSONObject(content);
            int status = object.optInt(statusTag);
            String msg = object.optString(msgTag);
            int resultcode = object.optInt(resultcodeTag);
            JSONObject data = object.optJSONObject(dataTag);
            Map<String, Object> errorMap = commonResponseExceptionFilter(status, msg, resultcode, data, false);
            if(errorMap != null) {
                return errorMap;
            }
            if(data != null) {
                // equals is called on the literal, so a null tasktype safely takes the else branch
                // and reads attendedtasklist.
                if("cpltasklist".equals(tasktype)) {
                    org.json.JSONArray cpltasklist = data.optJSONArray("cpltasklist");
                    if(cpltasklist != null) {
                        List<JumUserPlayTaskReskRecdsBean> detailsList = JSONArray.parseArray(cpltasklist.toString(), JumUserPlayTaskReskRecdsBean.class);
                        userMap.put("cpltasklist", detailsList);
                    }
                } else {
                    org.json.JSONArray attendedtasklist = data.optJSONArray("attendedtasklist");
                    if(attendedtasklist != null) {
                        List<JumUserPlayTaskReskRecdsBean> detailsList = JSONArray.parseArray(attendedtasklist.toString(), JumUserPlayTaskReskRecdsBean.class);
                        userMap.put("attendedtasklist", detailsList);
                    }
                }
            }
            userMap.put("result", 0);
            userMap.put("msg", "success");
        } catch(Exception e) {
            e.printStackTrace();
        }
        return userMap;
    }

    /**
     * 解析获取用户今天是否签到的返回结果
     *
     */
    public static Map<String, Object> parsegetstateInfoRespone(String content) {
        // Skips commonResponseExceptionFilter entirely, so no error translation or data check
        // happens and the raw codes are returned.
        Map<String, Object> userMap = new HashMap<>();
        try {
            JSONObject object = new JSONObject(content);
            int status = object.optInt(statusTag);
            String msg = object.optString(msgTag);
            int resultcode = object.optInt(resultcodeTag);
            // result holds the raw resultcode and status is kept separately. For example, status 1
            // with resultcode 0 gives result 0 and status 1, so callers must check status
            // themselves; msg is the server text, not "success".
            userMap.put("result", resultcode);
            userMap.put("msg", msg);
            userMap.put("status", status);
        } catch(Exception e) {
            e.printStackTrace();
        }
        return userMap;
    }

    /**
     * 解析获取用户提现明细请求返回内容
     *
     */
    public static Map<String, Object> parsePickedcashDetailsInfoRespone(String content) {
        // Parses the pickcashhistory array into JumPickedCashDetailsBean items under the same key.
        Map<String, Object> userMap = new HashMap<>();
        try {
            JSONObject object = new JSONObject(content);
            int status = object.optInt(statusTag);
            String msg = object.optString(msgTag);
            int resultcode = object.optInt(resultcodeTag);
            JSONObject data = object.optJSONObject(dataTag);
            Map<String, Object> errorMap = commonResponseExceptionFilter(status, msg, resultcode, data, false);
            if(errorMap != null) {
                return errorMap;
            }
            if(data != null) {
                org.json.JSONArray list = data.optJSONArray("pickcashhistory");
                if(list != null) {
                    List<JumPickedCashDetailsBean> detailsList = JSONArray.parseArray(list.toString(), JumPickedCashDetailsBean.class);
                    userMap.put("pickcashhistory", detailsList);
                }
            }
            userMap.put("result", 0);
            userMap.put("msg", "success");
        } catch(Exception e) {
            e.printStackTrace();
        }
        return userMap;
    }

    /**
     * 解析获取提现方式序列的返回结果
     *
     */
    public static Map<String, Object> parsePickcashModeListRespone(String content) {
        // Passes checkdata true, so unlike most list parsers a missing data object yields result
        // -1 and "NO REQUEST DATA", and data is non-null below.
        Map<String, Object> userMap = new HashMap<>();
        try {
            JSONObject object = new JSONObject(content);
            int status = object.optInt(statusTag);
            String msg = object.optString(msgTag);
            int resultcode = object.optInt(resultcodeTag);
            JSONObject data = object.optJSONObject(dataTag);
            Map<String, Object> errorMap = commonResponseExceptionFilter(status, msg, resultcode, data, true);
            if(errorMap != null) {
                return errorMap;
            }
            //数组形式
            org.json.JSONArray array = data.optJSONArray("pickcashmode");
            if(array != null) {
                List<JumPickedCashModeBean> infoList = JSONArray.parseArray(array.toString(), JumPickedCashModeBean.class);
                if(infoList != null) {
                    userMap.put("pickcashmode", infoList);
                }
            }

            userMap.put("result", 0);
            userMap.put("msg", "success");
        } catch(Exception e) {
            e.printStackTrace();
        }
      return userMap;

    }

    /**
     * 解析用户查询任务反馈情况列表请求返回内容
     *
     */
    public static Map<String, Object> parseTaskVerifyListDetailsInfoRespone(String content) {
        // Parses the verifylist array into JumTaskVerifyInfoBean items under the same key.
        Map<String, Object> userMap = new HashMap<>();
        try {
            JSONObject object = new JSONObject(content);
            int status = object.optInt(statusTag);
            String msg = object.optString(msgTag);
            int resultcode = object.optInt(resultcodeTag);
            JSONObject data = object.optJSONObject(dataTag);
            Map<String, Object> errorMap = commonResponseExceptionFilter(status, msg, resultcode, data, false);
            if(errorMap != null) {
                return errorMap;
            }
            if(data != null) {
                org.json.JSONArray list = data.optJSONArray("verifylist");
                if(list != null) {
                    List<JumTaskVerifyInfoBean> verifylist = JSONArray.parseArray(list.toString(), JumTaskVerifyInfoBean.class);
                    userMap.put("verifylist", verifylist);
                }
            }
            userMap.put("result", 0);
            userMap.put("msg", "success");
        } catch(Exception e) {
            e.printStackTrace();
        }
        return userMap;
    }

    /**
     * 解析用户查询任务反馈情况详细返回内容
     *
     */
    public static Map<String, Object> parseTaskVerifyDetailsInfoRespone(String content) {
        // data is checked before reading verifyinfo because checkdata is false and data may be
        // null here.
        Map<String, Object> userMap = new HashMap<>();
        try {
            JSONObject object = new JSONObject(content);
            int status = object.optInt(statusTag);
            String msg = object.optString(msgTag);
            int resultcode = object.optInt(resultcodeTag);
            JSONObject data = object.optJSONObject(dataTag);
            Map<String, Object> errorMap = commonResponseExceptionFilter(status, msg, resultcode, data, false);
            if(errorMap != null) {
                return errorMap;
            }
            JSONObject verifyinfo = null;
            if(data != null) {
                verifyinfo = data.optJSONObject("verifyinfo");
            }
            if(verifyinfo != null) {
                // parseObject is the static method fastjson's JSONArray inherits from JSON, so
                // this call parses an object just like JSON.parseObject does.
                JumTaskVerifyInfoBean verifyInfoBean = JSONArray.parseObject(verifyinfo.toString(), JumTaskVerifyInfoBean.class);
                userMap.put("verifyinfo", verifyInfoBean);
            }
            userMap.put("result", 0);
            userMap.put("msg", "success");
        } catch(Exception e) {
            e.printStackTrace();
        }
        return userMap;
    }

    /**
     * 解析获取推荐任务结果列表请求返回结果
     *
     */
    public static Map<String, Object> parseRecommendTaskListInfoRespone(String content) {
        // The conditional guards against a null data, which checkdata false lets through; the
        // array is stored under baseinfotasks.
        Map<String, Object> userMap = new HashMap<>();
        try {
            JSONObject object = new JSONObject(content);
            int status = object.optInt(statusTag);
            String msg = object.optString(msgTag);
            int resultcode = object.optInt(resultcodeTag);
            JSONObject data = object.optJSONObject(dataTag);
            Map<String, Object> errorMap = commonResponseExceptionFilter(status, msg, resultcode, data, false);
            if(errorMap != null) {
                return errorMap;
            }
            org.json.JSONArray baseinfotasklist = data != null ? data.optJSONArray("baseinfotasks") : null;
            if(baseinfotasklist != null) {
                List<JumTaskInfoBean> detailsList = JSONArray.parseArray(baseinfotasklist.toString(), JumTaskInfoBean.class);
                userMap.put("baseinfotasks", detailsList);
            }
            userMap.put("result", 0);
            userMap.put("msg", "success");
        } catch(Exception e) {
            e.printStackTrace();
        }
        return userMap;
    }

    /**
     * 解析用户获取每日已领取任务列表结果列表请求返回结果
     *
     */
    public static Map<String, Object> parseSignedTaskInfoRespone(String content) {
        // The reply may carry signedtasklist or baseinfotasklist, each parsed into a different
        // bean class and stored under its own key.
        Map<String, Object> userMap = new HashMap<>();
        try {
            JSONObject object = new JSONObject(content);
            int status = object.optInt(statusTag);
            String msg = object.optString(msgTag);
            int resultcode = object.optInt(resultcodeTag);
            JSONObject data = object.optJSONObject(dataTag);
            Map<String, Object> errorMap = commonResponseExceptionFilter(status, msg, resultcode, data, false);
            if(errorMap != null) {
                return errorMap;
            }
            if(data != null) {
                org.json.JSONArray baseinfotasklist = data.optJSONArray("signedtasklist");
                org.json.JSONArray baseinfotasklist1 = data.optJSONArray("baseinfotasklist");
                // signedtasklist takes precedence: when both arrays are present only it is parsed,
                // and baseinfotasklist is ignored.
                if(baseinfotasklist != null) {
                    List<JumOTCSignedTaskInfoBean> detailsList = JSONArray.parseArray(baseinfotasklist.toString(), JumOTCSignedTaskInfoBean.class);
                    userMap.put("signedtasklist", detailsList);
                } else if(baseinfotasklist1 != null){
                    List<JumTaskInfoBean> detailsList = JSONArray.parseArray(baseinfotasklist1.toString(), JumTaskInfoBean.class);
                    userMap.put("baseinfotasklist", detailsList);
                }
            }
            userMap.put("result", 0);
            userMap.put("msg", "success");
        } catch(Exception e) {
            e.printStackTrace();
        }
        return userMap;
    }

    /**
     * 解析共同请求响应的状态码
     *
     */
    public static Map<String, Object> parseCommoneRespone(String content) {
        // Only runs the envelope through the filter with checkdata false; any success returns just
        // result 0 and msg "success", whatever data holds.
        Map<String, Object> userMap = new HashMap<>();
        try {
            JSONObject object = new JSONObject(content);
            int status = object.optInt(statusTag);
            String msg = object.optString(msgTag);
            int resultcode = object.optInt(resultcodeTag);
            JSONObject data = object.optJSONObject(dataTag);
            Map<String, Object> errorMap = commonResponseExceptionFilter(status, msg, resultcode, data, false);
            if(errorMap != null) {
                return errorMap;
            }
            userMap.put("result", 0);
            userMap.put("msg", "success");
        } catch(Exception e) {
            e.printStackTrace();
        }
        return userMap;
    }

    /**
     * 检查返回的JSON包异常
     *
     */
    public static Map<String, Object> commonResponseExceptionFilter(int status, String msg, int resultcode, JSONObject data) {
        // The short overload always sets checkdata to true, so callers that use it may dereference
        // data once it returns null.
        return commonResponseExceptionFilter(status, msg, resultcode, data, true);
    }

    /**
     * Returns null when the reply counts as success and the caller should go on, otherwise a ready
     * error map. Checks run in a fixed order: status first, then resultcode, then the presence of
     * data.
     */
    public static Map<String, Object> commonResponseExceptionFilter(int status, String msg, int resultcode, JSONObject data, boolean checkdata) {
        Map<String, Object> map = new HashMap<>();
        // A non-zero status wins over everything, so status 2 with resultcode -27 gives result -1
        // with the server's msg and no phonenum.
        if(status != 0) {
            map.put("result", -1);
            map.put("msg", msg);
            return map;
        }
        //判断返回结果码，如果不是0，就返回具体的错误状态码
        if(resultcode != 0) {
            // The returned map carries this local message, not the server's msg; codes without a
            // mapping get "ERROR".
            String errormsg = parseResponseResultErrorCode(resultcode);
             // For -27 the reply's phonenum is added to the map; if data is absent the method
             // returns -1 and "NO REQUEST DATA" instead of -27.
             if(resultcode == -27) {//需要额外返回手机号码
                if(data == null) {
                    map.put("result", -1);
                    map.put("msg", "NO REQUEST DATA");
                    return map;
                }
                map.put("phonenum", data.optString("phonenum"));
            }
            // The result is the server's code itself, for example status 0 with resultcode -12
            // gives result -12 and the fixed message for -12.
            map.put("result", resultcode);
            map.put("msg", errormsg);
            return map;
        }
        // Only reached with status 0 and resultcode 0; a missing data object is an error only when
        // checkdata is set.
        if(data == null && checkdata) {
            map.put("result", -1);
            map.put("msg", "NO REQUEST DATA");
            return map;
        }
        return null;
    }

    /**
     * 对请求内容进行URL编码后再进行Base64编码
     *
     */
    public static String enCodeReqContent(int isEncodeContent, String content) {
        // A flag of 0 returns the content unchanged; any other value URL-encodes and then
        // Base64-encodes it.
        String enCodeContent = null;
        if(isEncodeContent != 0) {
            try {
                // URLEncoder output contains only ASCII characters, for example "a b&c" becomes
                // "a+b%26c", so the following getBytes with the platform charset yields the same
                // bytes everywhere. A null content throws NullPointerException out of the method,
                // since only UnsupportedEncodingException is caught.
                enCodeContent = URLEncoder.encode(content, UTF_8);
                /**基于Base64的内容编码和解码**/
                enCodeContent = PluginBase64.encodeToString(enCodeContent.getBytes(), 0);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            // Passthrough keeps content as is, including null.
            enCodeContent = content;
        }
        return enCodeContent;
    }

    /**
     * 对网络请求返回的数据进行解析
     *
     */
    public static String deCodeRspContent(int isDeCodeContent, String content, String enCodeType) {
        // Reverses enCodeReqContent in the opposite order: Base64 decode, then bytes to text with
        // enCodeType, then URL decoding. A flag of 0 returns content unchanged.
        String newContent = null;
        if(isDeCodeContent != 0) {
            try {
                /**基于Base64的内容编码和解码**/
                byte[] temp = PluginBase64.decode(content, 0);
                // An unknown charset name throws UnsupportedEncodingException, which is caught, so
                // the method returns null.
                newContent = new String(temp, enCodeType);
                // URLDecoder turns + back into a space and %26 back into &, undoing the encode
                // step; a malformed % sequence throws IllegalArgumentException, which is not
                // caught here.
                newContent = URLDecoder.decode(newContent, UTF_8);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            newContent = content;
        }
        return newContent;
    }

    /**
     * 生成获取用户完成的CPL任务赚到的信息
     *
     */
    public static JSONObject genGetJumCplTaskGetUserInfoReqParam(String devid, String imei, String channel,
                                                                 String usrid, String parentid, String taskid,
                                                                 String moduletask) {
        // Takes imei as an argument instead of reading it from DeviceUtils, and needs no Context;
        // the remaining keys match genGetJumCplTaskTaskDetailInfoReqParam.
        JSONObject postParams = new JSONObject();
        try {
                postParams.put(devidTag, devid);
                postParams.put(imeiTag, imei);
                postParams.put(channelTag, channel);
                postParams.put(usridTag, usrid);
                postParams.put(parentidTag, parentid);
                postParams.put(taskidTag, taskid);
                postParams.put(moduletaskTag, moduletask);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return postParams;
    }

    /**
     * 生成获取已完成的任务详情
     *
     */
    public static JSONObject genGetJumCplTaskTaskDetailInfoReqParam(String devid, String channel, String usrid,
                                                                    String parentid, String taskid, String moduletask) {
        // Identity fields plus taskid and moduletask; the same six keys as
        // genGetJumCPLTaskExhibitDetailsReqParam builds, without a Context argument.
        JSONObject postParams = new JSONObject();
        try  {
            postParams.put(devidTag, devid);
            postParams.put(channelTag, channel);
            postParams.put(usridTag, usrid);
            postParams.put(parentidTag, parentid);
            postParams.put(taskidTag, taskid);
            postParams.put(moduletaskTag, moduletask);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return postParams;
    }

    /**
     * 解析返回过来的结果内容
     *
     */
    public static String parseResponseResultErrorCode(int resultCode) {
        // Maps a server result code to a user-facing message; only -28, -27, -19 and -12 have
        // their own text, and every other code, including 0, keeps "ERROR".
        String msgcontent = "ERROR";
        switch (resultCode) {
            case -28:
                msgcontent = "\u521d\u59cb\u5316\u5931\u8d25\uff0c\u8bf7\u5148\u9000\u51fa\u91cd\u65b0\u8fdb\u5165\u5e94\u7528";
                break;
            case -27:
                msgcontent = "\u8bf7\u4f7f\u7528\u8001\u7528\u6237\u5e10\u53f7\u767b\u5f55";
                break;
            case -19:
                msgcontent = "\u7528\u6237\u540d\u4e0d\u5b58\u5728";
                break;
            case -12:
                msgcontent = "\u5bc6\u7801\u4e0d\u6b63\u786e";
                break;
            default:
                break;
        }
        return msgcontent;
    }


}
