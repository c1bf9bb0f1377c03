/*
 * Runs a three-second splash countdown alongside a chain of server requests, and leaves the screen
 * only when both are done. The chain is: plugin-library check, then the ad-parameter request if
 * the check is accepted, then the standin-info request in every case. mSPlashPageState collects
 * two bit flags, one for each side, and whichever side finishes second calls goNextPage. If ad
 * parameters arrive, the ad request hands over to JumSplashGDTActivity at once and finishes this
 * screen. goNextPage first applies the server's standin config; otherwise it opens the guide page
 * on the first entry and the login page after that.
 */
package com.ad.yygame.shareym.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.core.JumCoreManager;
import com.ad.yygame.shareym.core.JumOTCoinAccountMgr;
import com.ad.yygame.shareym.core.ThirdPartyConfigData;
import com.ad.yygame.shareym.data.bean.JumThirdAdParamBean;
import com.ad.yygame.shareym.net.http.JumNetworkExecuter;
import com.ad.yygame.shareym.net.http.PluginHttpListener;
import com.ad.yygame.shareym.net.http.PluginHttpProtocol;
import com.ad.yygame.shareym.ui.JumModuleIndexConfig;
import com.ad.yygame.shareym.ui.tools.PermissionChecker;
import com.ad.yygame.shareym.utils.JumCountDownTimer;
import com.ad.yygame.shareym.utils.LogUtils;
import com.ad.yygame.shareym.utils.StringUtils;
import com.ad.yygame.shareym.utils.ToastUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 闪屏界面
 */
public class JumSplashActivity extends BaseJumActivity implements JumCountDownTimer.JumCountDownTimerCB,
        PermissionChecker.PermissionCheckOptCB {
    /**
     * Total countdown in milliseconds; initView divides it by 1000 to show "3s" before the first
     * tick.
     */
    private final long SPLASH_PAGE_COUNTDOWN_TIME = 3000;
    /**
     * Separate bits, so both can be set at once: 4 | 8 = 12 means the request chain and the
     * countdown have both ended.
     */
    private static final int SPLASH_PAGE_STATE_INIT = 0x0;
    private static final int SPLASH_PAGE_STATE_CHECKLIB_END = 0x4;
    private static final int SPLASH_PAGE_STATE_COUNTDOWN_END = 0x8;

    private JumCountDownTimer countTimer = null;
    /**
     * Stays -1 until goNextPage reads the stored count; onDestroy writes the count back only when
     * it is 0 or more.
     */
    private int appEnterCount = -1;
    /**
     * Raw JSON of the standin response, kept only when its status and resultcode are both 0, and
     * read later by goNextPage.
     */
    private String appStandinInfo = null;

    private TextView tvCountDown;
    private ImageView ivBottom;
    private FrameLayout flContainer;

    private PermissionChecker permissionChecker = null;
    private int mSPlashPageState = SPLASH_PAGE_STATE_INIT;
    /**
     * Set by parseResponseInfo from the relogin field and passed to the ad splash screen as the
     * "autologinstatus" extra.
     */
    private boolean autoLoginStatus = false;
    private boolean goGdtOpenPage = false;
    private boolean goBdOpenPage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jum_ui_activity_splash);

        // 初始状态
        mSPlashPageState = SPLASH_PAGE_STATE_INIT;

        // Runtime permissions start at Android M (API 23), so older devices start the countdown
        // and the check at once; newer ones start them from onPermissionAllowed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            initView(this);
            requestPluginLibCheck();
        } else {
            // 权限申请并在回调中发起插件库校验
            permissionChecker = new PermissionChecker(this, this);
            permissionChecker.checkPermissions();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 权限申请回调接口
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the grant results to the checker created in onCreate, which answers through
        // onPermissionAllowed or onPermissionRefused.
        permissionChecker.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result of 0 means the checker did not handle the request, so default handling runs; 1
        // restarts the view and countdown only.
        int resultInfo = permissionChecker.handleActivityResult(requestCode, resultCode, data);
        if (0 == resultInfo) {
            super.onActivityResult(requestCode, resultCode, data);
        } else if (1 == resultInfo) {
            // 继续需要的业务处理
            initView(this);
        }
    }

    @Override
    public void onPermissionAllowed() {
        // 权限申请允许后的后续业务处理
        initView(this);
        requestPluginLibCheck();
    }

    /**
     * Nothing starts here, so neither state bit is ever set and the screen does not move on by
     * itself.
     */
    @Override
    public void onPermissionRefused() {
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 记录用户使用客户端次数
        // 将增加的entercount及时进行持久化
        // Only once goNextPage has read the stored count. A screen destroyed before that, by
        // rotation or by handing over to the GDT splash (which counts the entry), leaves it as it
        // is. commit() writes synchronously, so the count is stored before this method returns.
        if (appEnterCount >= 0) {
            int saveEnterCount = appEnterCount + 1;
            sharePrefs.edit().putInt("entercounts", saveEnterCount).commit();
        }

        // The callback is cleared before cancel so the timer cannot call onTimerFinish on a
        // destroyed screen.
        if (countTimer != null) {
            countTimer.setCallBack(null);
            countTimer.cancel();
        }

        countTimer = null;
    }

    /**
     * 初始化view变量，开启倒计时
     */
    private void initView(Context context) {
        tvCountDown = (TextView) findViewById(R.id.txtCountDown);
        ivBottom = (ImageView) findViewById(R.id.imgBottom);
        flContainer = (FrameLayout) findViewById(R.id.container);
        long countDownTotalTimeShow = SPLASH_PAGE_COUNTDOWN_TIME / 1000;
        tvCountDown.setText(String.valueOf(countDownTotalTimeShow) + "s");
        // initView can run again, from onActivityResult, so any earlier timer is stopped first and
        // only one ever drives onTimerFinish.
        if (countTimer != null) {
            countTimer.cancel();
        }

        // 倒计时开启
        countTimer = new JumCountDownTimer(SPLASH_PAGE_COUNTDOWN_TIME, 1, this);
        countTimer.start();
    }

    /**
     * 执行后续页面
     */
    private void goNextPage() {
        // A true result means excuteAppStandinConfig has already launched another screen, so the
        // normal route is skipped.
        boolean appIsStandin = excuteAppStandinConfig(appStandinInfo);
        if (!appIsStandin) {
            // 获取用户进入应用的次数和是否第一次登录
            appEnterCount = sharePrefs.getInt("entercounts", 0);

            Intent intent = new Intent();
            // 首次进入显示引导页
            if (appEnterCount > 0) {
                intent.setClassName(getPackageName(), JumLoginActivity.class.getName());
            } else {
                intent.setClassName(getPackageName(), JumGuidePageActivity.class.getName());
            }
            startActivity(intent);
        }

        // Runs on both paths, so this screen never stays behind the page it opened.
        finish();
    }

    /**
     * 处理反宣逻辑
     */
    private boolean excuteAppStandinConfig(String paramInfo) {
        // Returns true only when it launched a screen: pointmode "1" with a url opens a web view,
        // and "2" with a module opens a local module by index. State "99" sets run mode 1 and
        // returns false. Otherwise run mode becomes 2 after a launch and 0 without one. A blank
        // state or a blank pointmode returns false and leaves the run mode unchanged. Any
        // exception, such as a pointmodule of "abc" failing parseInt, is caught and returns false.
        boolean appIsStandin = false;
        if (StringUtils.isNotBlank(paramInfo)) {
            try {
                JSONObject jsonObject = JSON.parseObject(paramInfo);
                if (jsonObject == null) return appIsStandin;

                String pointMode = jsonObject.getString("pointmode");
                String pointModule = jsonObject.getString("pointmodule");
                String pointUrl = jsonObject.getString("pointurl");
                String stateCode = jsonObject.getString("state");

                if (!StringUtils.isNotBlank(stateCode)) {
                    return appIsStandin;
                }

                if (stateCode.equals("99")) {
                    JumCoreManager.getInstance().setOtcAppRunMode(1);
                    return appIsStandin;
                } else {
                    if (!StringUtils.isNotBlank(pointMode)) return appIsStandin;

                    if (pointMode.equals("1") && StringUtils.isNotBlank(pointUrl)) {
                        Map<String, String> webParams = new HashMap<String, String>();
                        webParams.put("checkurl", pointUrl);
                        webParams.put("name", "执子之手");
                        JumModuleIndexConfig.launchWebViewActivity(this, JSON.toJSONString(webParams).toString(), true);
                        appIsStandin = true;
                    } else if (pointMode.equals("2") && StringUtils.isNotBlank(pointModule)) {
                        JumModuleIndexConfig.launchLocalModuleByTaskIndex(this, Integer.parseInt(pointModule), null);
                        appIsStandin = true;
                    } else {
                        appIsStandin = false;
                    }

                    if (appIsStandin) {
                        JumCoreManager.getInstance().setOtcAppRunMode(2);
                    } else {
                        JumCoreManager.getInstance().setOtcAppRunMode(0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return appIsStandin;
    }

    /**
     * 倒计时结束回调接口
     */
    @Override
    public void onTimerFinish() {
        // 在countdowntimer中通知该接口，则可以主动置空countTimer对象
        countTimer.setCallBack(null);
        countTimer = null;
        tvCountDown.setVisibility(View.GONE);
        // 如果拉起行为已经结束，则执行后续跳转页面
        if ((mSPlashPageState & SPLASH_PAGE_STATE_CHECKLIB_END) == SPLASH_PAGE_STATE_CHECKLIB_END) {
            goNextPage();
        } else {
            mSPlashPageState |= SPLASH_PAGE_STATE_COUNTDOWN_END;
        }
    }

    @Override
    public void onTimerTick(long millisUntilFinished) {
        // For 2400 ms left this gives 2 + 1 = 3; for 400 ms it gives 0 + 1 = 1.
        long countDownTickTimeShow = millisUntilFinished / 1000 + 1;
        //加1是为了最后一秒也在界面显示一下
        tvCountDown.setText(String.valueOf(countDownTickTimeShow) + "s");
    }

    /**
     * 发起服务端插件库校验拉起行为
     */
    private void requestPluginLibCheck() {
        // Start of the request chain. Each callback starts the next request, and
        // requestStandinInfo is always last and sets the chain-end bit.
        JumNetworkExecuter.checkPluginLibUpdate(this, JumOTCoinAccountMgr.getInstance().getDeviceId(), new PluginHttpListener() {
            @Override
            public void onCompleted(String recvInfo, int resultCode, int protocalId) {
                LogUtils.log("checkPluginLibUpdate ------ onCompleted recvStr:" + recvInfo + ",eventCode:" + resultCode + ",mode:" + protocalId);
                // True only for a transport code of 1 and a server result of 0. On true,
                // parseResponseInfo has also stored autoLoginStatus and the account ids before the
                // ad request reads them.
                boolean result = parseResponseInfo(resultCode, recvInfo);
                // 如果账号校验验证通过，则触发接口
                if (result) {
                    requestAdparam(JumOTCoinAccountMgr.getInstance().getDeviceId(), autoLoginStatus);
                } else {
                    // 账号校验结束后，触发应用反宣政策配置接口
                    requestStandinInfo();
                }
            }
        });
    }

    private void requestAdparam(String deviceid, boolean loginStatus) {
        // loginStatus is captured here so it reaches JumSplashGDTActivity if the ad splash is
        // opened.
        JumNetworkExecuter.requestAdParam(this, deviceid, new PluginHttpListener() {
            @Override
            public void onCompleted(String recvInfo, int resultCode, int protocalId) {
                LogUtils.log("requestAdparam ------ onCompleted recvStr:" + recvInfo + ",eventCode:" + resultCode + ",mode:" + protocalId);

                // Parsing may already start the ad splash and finish this screen. The standin
                // request below still runs, and its callback checks isFinishing before moving on.
                parseRequestAdParamResponseInfo(recvInfo, resultCode, loginStatus);
                // 广告参数请求结束后，触发应用反宣政策配置接口
                requestStandinInfo();
            }

            /**
             * 解析返回结果的详细信息
             *
             * @param recvInfo    返回的信息
             * @param loginStatus 自动登录状态
             */
            private void parseRequestAdParamResponseInfo(String recvInfo, int resultCode, boolean loginStatus) {
                boolean hasAdParamInfo = false;
                // On a failed or empty response, hasAdParamInfo stays false, the stored configs
                // are left as they were, and the countdown goes on.
                if (resultCode == 1 && recvInfo != null && recvInfo.length() != 0) {
                    org.json.JSONObject resultJsonObj = PluginHttpProtocol.parseRequestAdParamReponseToJson(recvInfo);

                    // 清空第三方平台配置参数
                    ThirdPartyConfigData.AP_3RD_CONF_GDTBEAN = null;
                    ThirdPartyConfigData.AP_3RD_CONF_BDBEAN = null;

                    try {
                        // A missing key throws JSONException, which the catch below handles. Beans
                        // stored before the throw stay stored.
                        JSONArray adunionArray = resultJsonObj.getJSONObject("data").getJSONArray("adunion");
                        for (int i = 0; i < adunionArray.length(); i++) {
                            org.json.JSONObject subAdunion = adunionArray.getJSONObject(i);

                            String advid = subAdunion.getString("advid");
                            JumThirdAdParamBean adParamBean = new JumThirdAdParamBean();
                            adParamBean.setAdvid(advid);
                            adParamBean.setAdvname(subAdunion.getString("advname"));
                            adParamBean.setChannel(subAdunion.getString("channel"));
                            adParamBean.setDeveloperid(subAdunion.getString("developerid"));

                            if (subAdunion.has("adspace")) {
                                JSONArray adspaceArray = subAdunion.getJSONArray("adspace");
                                String[][] adspaceMat = new String[adspaceArray.length()][];
                                // An entry with an empty adspace list is skipped: it is not stored
                                // and does not set hasAdParamInfo.
                                if (adspaceMat.length == 0) continue;

                                for (int j = 0; j < adspaceArray.length(); j++) {
                                    org.json.JSONObject subAdspace = adspaceArray.getJSONObject(j);
                                    // Each slot is four strings in a fixed order: ctype,
                                    // adspaceid, adspacename, menuid. JumSplashGDTActivity reads
                                    // index 1 as the position id.
                                    String[] subAdspaceAttrs = new String[4];
                                    subAdspaceAttrs[0] = subAdspace.getString("ctype");
                                    subAdspaceAttrs[1] = subAdspace.getString("adspaceid");
                                    subAdspaceAttrs[2] = subAdspace.getString("adspacename");
                                    subAdspaceAttrs[3] = subAdspace.getString("menuid");
                                    adspaceMat[j] = subAdspaceAttrs;
                                }

                                adParamBean.setAdunion(adspaceMat);
                                // Only advid "5" and "6" are kept, in separate static slots.
                                // Entries with any other advid are parsed but dropped.
                                if ("5".equals(advid)) {
                                    ThirdPartyConfigData.AP_3RD_CONF_GDTBEAN = adParamBean;
                                } else if ("6".equals(advid)) {
                                    ThirdPartyConfigData.AP_3RD_CONF_BDBEAN = adParamBean;
                                }

                                // Set for any entry that has slots, whatever its advid. The
                                // hand-over therefore also happens when only advid "6" is present;
                                // JumSplashGDTActivity then finds no matching bean and goes on at
                                // once.
                                if (adunionArray.length() > 0) hasAdParamInfo = true;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // The countdown is stopped with its callback cleared so that onTimerFinish cannot
                // also call goNextPage after the hand-over.
                if (hasAdParamInfo) {
                    // 结束当前cntdowntimer
                    if (countTimer != null) {
                        countTimer.setCallBack(null);
                        countTimer.cancel();
                    }

                    countTimer = null;
                    // 跳转至GDT的闪屏页面
                    Intent intent = new Intent();
                    intent.putExtra("autologinstatus", loginStatus);
                    intent.setClassName(getPackageName(), JumSplashGDTActivity.class.getName());
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    /**
     * 应用反宣政策配置接口
     */
    public void requestStandinInfo() {
        JumNetworkExecuter.getAppDisguiseBlackUrlRequest(this, JumOTCoinAccountMgr.getInstance().getDeviceId(),
                JumOTCoinAccountMgr.getInstance().getApp_userid(), new PluginHttpListener() {
                    @Override
                    public void onCompleted(String recvInfo, int resultCode, int protocalId) {
                        LogUtils.log("getAppDisguiseBlackUrlRequest ------ onCompleted recvStr:" + recvInfo + ",eventCode:" + resultCode + ",mode:" + protocalId);

                        // On a transport failure appStandinInfo keeps its old value (null unless
                        // set before). A parsed response whose status or resultcode is not 0
                        // clears it.
                        if (resultCode == 1 && recvInfo != null && recvInfo.length() != 0) {
                            JSONObject jsonResult = JSONObject.parseObject(recvInfo);
                            if (jsonResult != null) {
                                int innerstatus = jsonResult.getIntValue("status");
                                int finalflag = jsonResult.getIntValue("resultcode");

                                // 赋值
                                if (innerstatus == 0 && finalflag == 0) {
                                    appStandinInfo = recvInfo;
                                } else {
                                    appStandinInfo = null;
                                }
                            }
                        }

                        // Set whether or not the request succeeded, so a failed request cannot
                        // hold the screen; goNextPage then takes the default route.
                        mSPlashPageState |= SPLASH_PAGE_STATE_CHECKLIB_END;
                        // 如果倒计时已经结束，执行后续业务 (unless the ad splash has already replaced this page)
                        if (!isFinishing() && (mSPlashPageState & SPLASH_PAGE_STATE_COUNTDOWN_END) == SPLASH_PAGE_STATE_COUNTDOWN_END) {
                            goNextPage();
                        }
                    }
                });
    }

    /**
     * 解析返回结果的详细信息
     */
    private boolean parseResponseInfo(int resultCode, String recvInfo) {
        // Besides returning the verdict, updates the account manager (device id, user id, parent
        // id) and autoLoginStatus as side effects.
        boolean result = false;
        if (resultCode == 1 && recvInfo != null && recvInfo.length() != 0) {
            Map<String, Object> resultMap = PluginHttpProtocol.parseCheckPluginLibRespone(recvInfo);
            int subResultCode = (Integer) resultMap.get("result");
            // A sub-result of 0 means the server accepted the check.
            if (subResultCode == 0) {
                String relogin = (String) resultMap.get("relogin");
                String devid = (String) resultMap.get("devid");
                String userid = (String) resultMap.get("userid");
                String parentid = (String) resultMap.get("parentid");

                // Only the exact string "1" turns auto-login on; a missing or other value turns it
                // off.
                if (StringUtils.isNotBlank(relogin) && relogin.equals("1")) {
                    autoLoginStatus = true;
                } else {
                    autoLoginStatus = false;
                }

                // 是否需要重新为用户分配设备号
                String deviceid = JumOTCoinAccountMgr.getInstance().getDeviceId();
                // The stored device id is replaced only when the server sends a non-blank one that
                // differs from it.
                if (StringUtils.isNotBlank(devid) && !devid.equals(deviceid)) {
                    JumOTCoinAccountMgr.getInstance().saveDeviceidIntoLocalStorage(devid);
                }

                // 保存app_userid到本地参数中
                JumOTCoinAccountMgr.getInstance().setApp_userid(userid);

                // 保存所属上级app_userid到本地参数中
                if (StringUtils.isNotBlank(parentid)) {
                    JumOTCoinAccountMgr.getInstance().setApp_masterid(parentid);
                }

                result = true;
            } else {
                // On rejection the server's message is shown as a toast, and false makes the chain
                // skip the ad request and go straight to requestStandinInfo.
                String msg = (String) resultMap.get("msg");
                ToastUtils.showToast(getApplicationContext(), msg, Toast.LENGTH_SHORT, Gravity.CENTER);
            }
        }

        return result;
    }
}
