/*
 * Shows a third-party splash ad using the developer id and position stored by JumSplashActivity,
 * then routes as the plain splash does. The route tries the standin config first, then opens the
 * guide page on the first entry; after that it opens JumNavigateActivity when auto-login is set
 * and the login page when it is not. canJump gates leaving: goNextPage only navigates when it is
 * set, and onPause clears it. An ad that ends while the app is in the background, for example
 * after a click, therefore only marks the exit, and onResume performs it. onDestroy stores the
 * incremented entry count once the count has been read.
 */
package com.ad.yygame.shareym.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.core.JumCoreManager;
import com.ad.yygame.shareym.core.ThirdPartyConfigData;
import com.ad.yygame.shareym.ui.JumModuleIndexConfig;
import com.ad.yygame.shareym.ui.tools.PermissionChecker;
import com.ad.yygame.shareym.utils.StringUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

public class JumSplashGDTActivity extends BaseJumActivity implements SplashADListener {
    private static final int SPLASH_PAGE_STATE_INIT = 0x0;
    /**
     * The %d receives the remaining seconds, rounded, from onADTick.
     */
    private final static String SKIP_TEXT = "点击跳过 %d";
    /**
     * Stays -1 until goNextPage reads the stored count; onDestroy checks it in the same way as the
     * plain splash screen.
     */
    private int appEnterCount = -1;
    private String appStandinInfo = null;

    private PermissionChecker permissionChecker = null;
    /**
     * True only while the screen is resumed, or after a navigation request arrived while it was
     * not; see onResume and goNextPage.
     */
    public boolean canJump = false;
    private boolean autoLoginStatus = false;

    private RelativeLayout splashHolder;
    private ViewGroup container;
    private TextView skipView;
    private SplashAD splashAD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jum_ui_activity_splash_gdt);

        Intent intent = getIntent();
        if (intent != null) {
            // Carries the relogin flag parsed by JumSplashActivity and decides between the
            // navigate page and the login page.
            autoLoginStatus = intent.getBooleanExtra("autologinstatus", false);
        }

        // 界面初始化
        initView(this);

        if (ThirdPartyConfigData.AP_3RD_CONF_GDTBEAN != null) {
            String appid = ThirdPartyConfigData.AP_3RD_CONF_GDTBEAN.getDeveloperid();
            // Picks one ad slot from the bean. Slots are stored as ctype, adspaceid, adspacename,
            // menuid, so index 1 is the position id.
            String[] adaptAdspaceAttrArray = ThirdPartyConfigData.AP_3RD_CONF_GDTBEAN.getTargetAdParam("1", "-1");
            if (adaptAdspaceAttrArray != null) {
                String posid = adaptAdspaceAttrArray[1];

                this.container = (ViewGroup) this.findViewById(R.id.splash_container);
                this.skipView = (TextView) findViewById(R.id.txtCountDown);
                this.splashHolder = (RelativeLayout) findViewById(R.id.splash_holder);

                fetchSplashAD(this, container, skipView, appid, posid, this, 3000);
            }

        }
        // With no splash ad space to fetch, go on as when the SDK reports no ad.
        if (splashAD == null) {
            // onResume has not run yet, so canJump is false and this call only sets it to true;
            // the first onResume then sees true and performs the navigation.
            goNextPage();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A navigation request that arrived while paused, or before the first resume, is carried
        // out here. For example: an ad click pauses the screen, dismissal sets canJump, and
        // returning here moves on.
        if (canJump) {
            this.goNextPage();
        }
        this.canJump = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.canJump = false;
    }

    /**
     * 权限申请回调接口
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionChecker != null) {
            permissionChecker.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        int resultInfo = (permissionChecker != null) ? permissionChecker.handleActivityResult(requestCode, resultCode, data) : 0;
        if (0 == resultInfo) {
            super.onActivityResult(requestCode, resultCode, data);
        } else if (1 == resultInfo) {
            // 继续需要的业务处理
            initView(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 将增加的entercount及时进行持久化
        // Only once goNextPage has read the stored count, so a stored 2 is written back as 3. A
        // screen destroyed before that, e.g. by rotation, leaves the count as it is.
        if (appEnterCount >= 0) {
            int saveEnterCount = appEnterCount + 1;
            sharePrefs.edit().putInt("entercounts", saveEnterCount).commit();
        }
    }

    /**
     * 当拉起行为执行完毕，执行闪屏页后续跳转行为
     */
    private void goNextPage() {
        // While paused this only records the request, so the next page is not started from the
        // background.
        if (canJump) {
            boolean appIsStandin = excuteAppStandinConfig(appStandinInfo);
            if (!appIsStandin) {
                // 获取用户进入应用的次数和是否第一次登录
                appEnterCount = sharePrefs.getInt("entercounts", 0);

                Intent intent = new Intent();
                // A count of 0 opens the guide page. A count above 0 opens the navigate page with
                // auto-login and the login page without it.
                if (appEnterCount > 0) {
                    if (this.autoLoginStatus) {
                        intent.setClassName(getPackageName(), JumNavigateActivity.class.getName());
                    } else {
                        intent.setClassName(getPackageName(), JumLoginActivity.class.getName());
                    }
                } else {
                    intent.setClassName(getPackageName(), JumGuidePageActivity.class.getName());
                }

                startActivity(intent);
            }

            finish();

        } else {
            this.canJump = true;
        }
    }

    /**
     * 处理反宣逻辑
     */
    private boolean excuteAppStandinConfig(String paramInfo) {
        // Same rules as the method of this name in JumSplashActivity: it returns true only after
        // launching a web view or a module, and sets the run mode to 1, 2 or 0.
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

    private void initView(Context context) {

    }

    private void fetchSplashAD(Activity activity, ViewGroup adContainer, View skipContainer, String appId, String posId, SplashADListener adListener, int fetchDelay) {
        // The SDK draws into adContainer and reports through this screen's listener methods;
        // onADDismissed or onNoAD then calls goNextPage.
        splashAD = new SplashAD(activity, skipContainer, appId, posId, adListener, fetchDelay, null);
        splashAD.fetchAndShowIn(adContainer);
    }

    @Override
    public void onADDismissed() {
        Log.i("AD_DEMO", "SplashADDismissed");
        this.goNextPage();
    }

    /**
     * 广告加载失败回调接口
     *
     * @param adError SDK封装的错误码和错误信息
     */
    @Override
    public void onNoAD(AdError adError) {
        Log.i("AD_DEMO", String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", adError.getErrorCode(),
                adError.getErrorMsg()));
        this.goNextPage();
    }

    @Override
    public void onADPresent() {
        Log.i("AD_DEMO", "SplashADPresent");
        splashHolder.setVisibility(View.INVISIBLE); // 广告展示后一定要把预设的开屏图片隐藏起来
    }

    /**
     * 广告点击回调接口
     */
    @Override
    public void onADClicked() {
        Log.i("AD_DEMO", "SplashADClicked");
    }

    /**
     * 倒计时回调
     *
     * @param millisUntilFinished 剩余毫秒数
     */
    @Override
    public void onADTick(long millisUntilFinished) {
        Log.i("AD_DEMO", "SplashADTick " + millisUntilFinished + "ms");
        // For 2600 ms this rounds 2.6 to 3 and shows 3 in the skip label.
        skipView.setText(String.format(SKIP_TEXT, Math.round(millisUntilFinished / 1000f)));
    }

    @Override
    public void onADExposure() {
        Log.i("AD_DEMO", "SplashADExposure");
    }

    /**
     * 屏蔽闪屏页的返回键和Home键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so back does not close the ad screen before it is
        // dismissed.
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
