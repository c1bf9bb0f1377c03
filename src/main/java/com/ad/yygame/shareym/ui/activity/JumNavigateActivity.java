/*
 * Hosts a bottom navigation bar bound to a ViewPager, with both the tabs and the pages built from
 * server configuration. onCreate builds the bar and pager, then starts the config requests and
 * registers a download receiver that onDestroy unregisters. Bar, float and display responses pass
 * through parseAndSortResponseInfo, which keeps only the requested keys with their lists sorted by
 * sort. refreshUiViews then applies those entries to the bar, the floating button and an opening
 * popup, and hands the map to the first HomeFragment page. The floating button only appears once a
 * float config has loaded; it is animated in on tab 0 and out on other tabs. Back must be pressed
 * twice within three seconds to finish.
 */
package com.ad.yygame.shareym.ui.activity;

import android.animation.Animator;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.support.v7.app.AppCompatDelegate;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.core.JumOTCoinAccountMgr;
import com.ad.yygame.shareym.core.ThirdPartyConfigData;
import com.ad.yygame.shareym.core.aders.AdvertisersManager;
import com.ad.yygame.shareym.core.service.JumOtcDownLoadReceiver;
import com.ad.yygame.shareym.data.bean.JumTaskInfoBean;
import com.ad.yygame.shareym.net.http.JumNetworkExecuter;
import com.ad.yygame.shareym.net.http.PluginHttpListener;
import com.ad.yygame.shareym.net.http.PluginHttpProtocol;
import com.ad.yygame.shareym.ui.JumModuleIndexConfig;
import com.ad.yygame.shareym.ui.adapter.JumAHBottomNavigationAdapter;
import com.ad.yygame.shareym.ui.adapter.NavigateViewPagerAdapter;
import com.ad.yygame.shareym.ui.dialog.JumHomeInitailADDialog;
import com.ad.yygame.shareym.ui.fragment.BaseFragment;
import com.ad.yygame.shareym.ui.fragment.HomeFragment;
import com.ad.yygame.shareym.ui.fragment.VersionCheckFragment;
import com.ad.yygame.shareym.ui.fragment.WebVierwFragment;
import com.ad.yygame.shareym.utils.LogUtils;
import com.ad.yygame.shareym.utils.StringUtils;
import com.ad.yygame.shareym.utils.ToastUtils;
import com.alibaba.fastjson.JSON;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.aurelhubert.ahbottomnavigation.notification.AHNotification;
import com.bumptech.glide.Glide;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.comm.util.AdError;
import com.umeng.socialize.UMShareAPI;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 底部 导航tab样式的 启动页面
 */
public class JumNavigateActivity extends BaseJumActivity implements View.OnClickListener {

    private ArrayList<AHBottomNavigationItem> bottomNavigationItems = new ArrayList<>();

    /**
     * Runs the delayed task posted in initUI; onDestroy drops all of its callbacks so none runs
     * after the activity is gone.
     */
    private Handler handler = new Handler();

    /**
     * Color array read from resources in initUI and passed to
     * navigationAdapter.setupWithBottomNavigation for the tab color transition.
     */
    private int[] tabColors;

    //底部导航栏
    private AHBottomNavigation mAHBottomNavigation = null;

    //悬浮按钮状态
    private boolean isFloatActionButtonShown = false;

    //悬浮按钮
    private FloatingActionButton mFloatingActionButton = null;

    //获取ViewPage容器，需要将底部导航栏设置跟该容器一起工作
    private ViewPager mViewPager = null;

    //Activity 当前Fragment视图
    private BaseFragment currentFragment;

    //Activity ViewPage适配器
    private NavigateViewPagerAdapter viewPagerAdapter;

    //广点通入口的插屏广告
    private InterstitialAD gdtIad;

    //下载服务监听receiver
    private JumOtcDownLoadReceiver jumotcDLReceiver = null;

    /**
     * First float entry of the latest response, i.e. the one with the lowest sort value; while
     * set, a click on the floating button opens its module, otherwise onClick falls back to local
     * task 10003.
     */
    private JumTaskInfoBean floatActionInfo = null;

    /**
     * First display entry of the latest response; besides driving refreshInitialADDialog, it is
     * the config the interstitial's onNoAD falls back to.
     */
    private JumTaskInfoBean openScreenCfgInfo = null;

    //底部导航栏的适配器
    private JumAHBottomNavigationAdapter navigationAdapter;

    /**
     * On message 1000, replaces every bar item with the list carried in msg.obj; a null obj leaves
     * the bar unchanged.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            if (what == 1000) {
                // msg.obj must hold a List of AHBottomNavigationItem, or this cast fails at
                // runtime.
                List<AHBottomNavigationItem> items = (List<AHBottomNavigationItem>) msg.obj;
                if (items != null) {
                    mAHBottomNavigation.removeAllItems();
                    mAHBottomNavigation.addItems(items);
                }
            }
        }
    };

    /**
     * Shared by showFloatingActionButton and hideFloatingActionButton, so the end state depends on
     * the tab that is current when the animation finishes, not on which call started it.
     */
    private Animator.AnimatorListener animationListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (mAHBottomNavigation.getCurrentItem() == 0) {
                // Still on tab 0: starts a new animation with the listener cleared, so this
                // listener is not called back again; showFloatingActionButton sets it anew next
                // time.
                mFloatingActionButton.animate().setInterpolator(new LinearOutSlowInInterpolator()).setListener(null).start();
            } else {
                // Any other tab: the button has faded to scale 0 and is made GONE so it no longer
                // takes touches.
                mFloatingActionButton.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            // If a show or hide is cut short while another tab is current, the button is still
            // hidden, the same as a normal end.
            if (mAHBottomNavigation.getCurrentItem() != 0) {
                mFloatingActionButton.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };

    /**
     * Static, so the armed state is shared by every instance of this activity; onKeyDown sets it
     * and quitHandler clears it three seconds later.
     */
    private static boolean quitFlag = false;

    private Handler quitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            quitFlag = false;
        }
    };

    /**
     * initUI runs before initConfigs because the response handlers use navigationAdapter,
     * viewPagerAdapter and the views that initUI sets up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The pages are built anew from the server's config, so the fragment manager restores
        // none of the old ones.
        super.onCreate(null);

        // Runs on every creation, including a restore from saved state.
        //设置视图
        setContentView(R.layout.jum_ui_activity_navigate_page);

        //初始化UI
        initUI();

        //初始化配置
        initConfigs();

        //注册监听
        registerDownloadReceiver();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to UMShareAPI so share flows started from this activity or its
        // pages receive their outcome.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent is not called, so getIntent keeps returning the intent that first started the
        // activity.
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        // Refreshes account info on every return to the foreground, not only on first creation;
        // the simulator channel skips it.
        super.onResume();
        //用户账号信息实时更新
        if (!JumOTCoinAccountMgr.getInstance().isSimulatorChannel()) {
            requestLatestUserInfo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        handler.removeCallbacksAndMessages(null);

        // Pairs with registerDownloadReceiver in onCreate; the receiver is bound to this
        // activity's context and must be released here.
        unregisterDownloadReceiver();
    }

    //注册下载安装监听Receiver
    private void registerDownloadReceiver() {
        //注册监听广播
        jumotcDLReceiver = new JumOtcDownLoadReceiver();
        // Listens for both download completion and taps on the download notification; handling is
        // left to JumOtcDownLoadReceiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        filter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
        this.registerReceiver(jumotcDLReceiver, filter);
    }

    //取消注册下载安装监听Receiver
    private void unregisterDownloadReceiver() {
        // The null check skips unregistering when no receiver is registered. Clearing
        // the field stops a second call from unregistering twice, which throws
        // IllegalArgumentException.
        if (jumotcDLReceiver != null) {
            this.unregisterReceiver(jumotcDLReceiver);

            jumotcDLReceiver = null;
        }
    }

    //初始化UI
    private void initUI() {
        //获取底部导航栏
        mAHBottomNavigation = (AHBottomNavigation) findViewById(R.id.bottom_navigation);

        //获取底部悬浮按钮
        mFloatingActionButton = (FloatingActionButton) findViewById(R.id.floating_action_button);

        //获取ViewPage容器，需要将底部导航栏设置跟该容器一起工作
        mViewPager = (ViewPager) findViewById(R.id.view_pager);

        // Workaround for vector drawable loading before Lollipop.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        }

        //设置导航栏的文字颜色过渡
        tabColors = getApplicationContext().getResources().getIntArray(R.array.navigate_tab_colors);

        // The simulator channel gets its own menu resource, so its tab set differs from the normal
        // one until a bottombar response replaces it; requestData never sends that request on this
        // channel.
        if (true == JumOTCoinAccountMgr.getInstance().isSimulatorChannel()) {
            navigationAdapter = new JumAHBottomNavigationAdapter(this, R.menu.app_bottom_navigation_menu_simulator);
        } else {
            navigationAdapter = new JumAHBottomNavigationAdapter(this, R.menu.app_bottom_navigation_menu);
        }

        //设置底部按钮的属性
        navigationAdapter.setupWithBottomNavigation(mAHBottomNavigation, tabColors);

        mAHBottomNavigation.setTranslucentNavigationEnabled(false);
        mAHBottomNavigation.setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW);

        //设置Tap切换逻辑
        mAHBottomNavigation.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                // On the first selection currentFragment may still be null because the pager had
                // not attached a page when initUI read it; it is filled lazily here.
                if (currentFragment == null) {
                    currentFragment = viewPagerAdapter.getCurrentFragment();
                }

                // Tapping the tab that is already selected does nothing and does not touch the
                // floating button.
                if (wasSelected) {
                    return true;
                }

                BaseFragment lastFragment = currentFragment;

                // Switches the page without smooth scrolling, so a jump from tab 0 to tab 3 does
                // not slide through tabs 1 and 2.
                mViewPager.setCurrentItem(position, false);

                // When the adapter still returns no fragment, the floating button logic is skipped
                // for this selection.
                if (currentFragment == null) {
                    return true;
                }
                //获取当前的Fragment
                currentFragment = viewPagerAdapter.getCurrentFragment();
                if (position == 0) { //首页不需要关闭悬浮按钮
                    // Empty text clears the badge on the item at index 1 whenever the first tab is
                    // shown.
                    mAHBottomNavigation.setNotification("", 1);
                    showFloatingActionButton();
                } else {
                    // Only a visible button is animated out, so switching between two non-home
                    // tabs does not start a needless hide animation.
                    if (mFloatingActionButton.getVisibility() == View.VISIBLE) {
                        hideFloatingActionButton();
                    }
                }
                return true;
            }
        });

        mFloatingActionButton.setOnClickListener(this);

        // Keeps up to four pages on each side of the current one alive, so for a bar of up to five
        // tabs, switching does not destroy and rebuild pages.
        mViewPager.setOffscreenPageLimit(4);
        viewPagerAdapter = new NavigateViewPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(viewPagerAdapter);

        currentFragment = viewPagerAdapter.getCurrentFragment();

        //延时构建导航栏通知（构建结果未被使用）
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new AHNotification.Builder()
                        .setText(":)")
                        .setBackgroundColor(ContextCompat.getColor(JumNavigateActivity.this, R.color.colorPrimary))
                        .setTextColor(ContextCompat.getColor(JumNavigateActivity.this, R.color.colorPrimary))
                        .build();
            }
        }, 3000);
    }

    //初始化相关配置
    private void initConfigs() {
        //请求后台数据
        requestData();
        // The version check runs once per creation and, like the config requests, is skipped on
        // the simulator channel.
        if (!JumOTCoinAccountMgr.getInstance().isSimulatorChannel()) {
            requestLatestVersion();
        }

        //初始化广告相关参数
        initADParams();
    }

    //初始化AD相关参数
    private void initADParams() {
        // The advertiser layer receives the app user id under the key "userID"; an id that is not
        // yet loaded is passed as is.
        Map<String, String> advertiserParams = new HashMap<>();
        advertiserParams.put("userID", JumOTCoinAccountMgr.getInstance().getApp_userid());
        AdvertisersManager.advertiserSetParam(this, advertiserParams);
    }

    //显示悬浮按钮
    private void showFloatingActionButton() {
        // Until refreshFloatButtonView has loaded a float config this is a no-op, so a tab switch
        // never reveals an empty button.
        if (isFloatActionButtonShown == false) { //未被执行情况
            return;
        }
        mFloatingActionButton.setVisibility(View.VISIBLE);
        // Starts from invisible and zero scale, then grows to full size in 300 ms; the overshoot
        // interpolator lets it briefly exceed scale 1 before settling.
        mFloatingActionButton.setAlpha(0f);
        mFloatingActionButton.setScaleX(0f);
        mFloatingActionButton.setScaleY(0f);
        mFloatingActionButton.animate()
                .alpha(1f)
                .scaleX(1f).scaleY(1f)
                .setDuration(300)
                .setInterpolator(new OvershootInterpolator())
                .setListener(animationListener)
                .start();
    }

    //隐藏悬浮按钮
    private void hideFloatingActionButton() {
        // Same gate as showing: with no float config loaded there is nothing to hide;
        // animationListener makes the button GONE at the end when tab 0 is not current.
        if (isFloatActionButtonShown == false) {
            return;
        }
        mFloatingActionButton.animate()
                .alpha(0f)
                .scaleX(0f)
                .scaleY(0f)
                .setDuration(300)
                .setInterpolator(new LinearOutSlowInInterpolator())
                .setListener(animationListener)
                .start();
    }

    //设置悬浮按钮的相关属性
    private void refreshFloatButtonView(JumTaskInfoBean taskInfoBean) {
        // A null bean, such as a float key missing from the response, leaves the button's current
        // state and image untouched.
        if (taskInfoBean != null) {
            try {
                String showUrl = URLDecoder.decode(taskInfoBean.getImgurl(), "UTF-8");
                Glide.with(this).load(showUrl).centerCrop().into(mFloatingActionButton);
                //设置按钮显示
                mFloatingActionButton.setVisibility(View.VISIBLE);
                // From here on, showFloatingActionButton and hideFloatingActionButton animate the
                // button instead of returning early.
                isFloatActionButtonShown = true;

                // Lets the bottom bar move the floating button together with itself as the bar
                // shows and hides.
                mAHBottomNavigation.manageFloatingActionButtonBehavior(mFloatingActionButton);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    //显示首页弹窗广告，广点通广告不可用时显示配置的弹窗
    private void refreshInitialADDialog(JumTaskInfoBean adBean) {
        if (adBean != null) {
            // The configured dialog is shown right away only when no interstitial could be created
            // for posid; otherwise the interstitial's listener decides what to show.
            if (!showGdtAD(adBean.getPosid())) {
                JumHomeInitailADDialog adDialog = JumHomeInitailADDialog.createDialog(this, JSON.toJSONString(adBean));
                adDialog.show();
            }
        }
    }

    /**
     * Returns true once an InterstitialAD exists for posID and loading has started; the ad shows
     * itself in onADReceive, and onNoAD falls back to the configured dialog from
     * openScreenCfgInfo.
     */
    private boolean showGdtAD(String posID) {
        gdtIad = getIAD(posID);
        if (gdtIad != null) {
            gdtIad.setADListener(new AbstractInterstitialADListener() {

                @Override
                public void onNoAD(AdError error) {
                    Log.i("AD_DEMO", String.format("LoadInterstitialAd Fail, error code: %d, error msg: %s",
                            error.getErrorCode(), error.getErrorMsg()));
                    if (openScreenCfgInfo != null) {
                        JumHomeInitailADDialog.createDialog(JumNavigateActivity.this, JSON.toJSONString(openScreenCfgInfo)).show();
                    }
                }

                @Override
                public void onADReceive() {
                    Log.i("AD_DEMO", "onADReceive");
                    // gdtIad is read when the ad arrives, so it shows whichever instance the field
                    // holds at that moment.
                    gdtIad.show();
                }
            });
            gdtIad.loadAD();
            // Returns true as soon as loading starts. If onNoAD fires later, the configured
            // JumHomeInitailADDialog is shown from there instead.
            return true;
        }
        return false;
    }

    /**
     * Returns the cached gdtIad whenever one exists, even for a different posID; otherwise needs
     * third-party config and a non-empty posID, e.g. an empty posid returns null and the caller
     * shows the configured dialog.
     */
    private InterstitialAD getIAD(String posID) {
        if (gdtIad != null) {
            return gdtIad;
        }
        if (null != ThirdPartyConfigData.AP_3RD_CONF_GDTBEAN && !TextUtils.isEmpty(posID)) {
            String appid =
                    ThirdPartyConfigData.AP_3RD_CONF_GDTBEAN.getDeveloperid();
            // Looks up the ad parameters for type "3" and this position; index 1 of the returned
            // array is the placement id given to the InterstitialAD constructor.
            String[] strArray =
                    ThirdPartyConfigData.AP_3RD_CONF_GDTBEAN.getTargetAdParam("3", posID);

            if (strArray != null) {
                String pi = strArray[1];

                if (gdtIad != null) {
                    gdtIad.closePopupWindow();
                    gdtIad.destroy();
                    gdtIad = null;
                }
                if (gdtIad == null) {
                    gdtIad = new InterstitialAD(this, appid, pi);
                }
                return gdtIad;
            }
        }
        return null;
    }

    //更新用户账号信息结束的回调
    @Override
    protected void onAccountInfoUpdated() {
        super.onAccountInfoUpdated();

        if (viewPagerAdapter != null) {
            int itemCount = viewPagerAdapter.getCount();
            for (int i = 0; i < itemCount; i++) {
                // Every page is refreshed, not only the visible one, so tabs the user has not
                // opened yet also show the new account data.
                BaseFragment fragment = viewPagerAdapter.getItem(i);
                // A page whose view is not created yet binds the account itself in onCreateView.
                if (fragment.getView() != null) {
                    fragment.refresh();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the floating button is handled; other views that use this listener are ignored.
        if (v.getId() == R.id.floating_action_button) {
            if (floatActionInfo != null) {
                Map<String, String> cfgDataMap = JumTaskInfoBean.convertToMap(floatActionInfo);
                String title = cfgDataMap.get("name");
                // Defaults apply when the config lacks a key: with no moduletype or moduletask the
                // click launches type "1" with task "10001", and the whole config map goes along
                // as a JSON string.
                String taskIndex = "10001";
                if (cfgDataMap.containsKey("moduletask")) {
                    taskIndex = cfgDataMap.get("moduletask");
                }
                String moduletype = "1";
                if (cfgDataMap.containsKey("moduletype")) {
                    moduletype = cfgDataMap.get("moduletype");
                }
                JumModuleIndexConfig.launcherModuleByModuleType(this, moduletype, taskIndex, JSON.toJSONString(cfgDataMap).toString(), null);
            } else {
                //点击悬浮按钮，打开最近玩
                JumModuleIndexConfig.launchLocalModuleByTaskIndex(this, 10003, null);
            }
        }
    }

    //请求后台相关数据
    private void requestData() {
        String userid = JumOTCoinAccountMgr.getInstance().getApp_userid();
        // On the simulator channel no bar or float requests are sent, so the menu-based tabs stay
        // and the floating button never appears.
        if (!JumOTCoinAccountMgr.getInstance().isSimulatorChannel()) {
            //请求底部按钮信息
            JumNetworkExecuter.requestAppBottomBarConfig(this, userid, new PluginHttpListener() {
                @Override
                public void onCompleted(String recvStr, int resultCode, int cmd) {
                    LogUtils.log("requestAppBottomBarConfig ------ onCompleted recvStr:" + recvStr
                            + ",eventCode:" + resultCode + ",mode:" + cmd);
                    // Each response is handled on its own with its own key set, so the bar and the
                    // float or display results can arrive in either order.
                    refreshUiViews(resultCode, recvStr, new String[]{"bottombar"});
                }
            });

            //请求开屏和悬浮信息
            JumNetworkExecuter.requestOpenScreenFloatConfig(this, userid, new PluginHttpListener() {
                @Override
                public void onCompleted(String recvStr, int resultCode, int cmd) {
                    LogUtils.log("requestOpenScreenFloatConfig ------ onCompleted recvStr:" + recvStr
                            + ",eventCode:" + resultCode + ",mode:" + cmd);
                    refreshUiViews(resultCode, recvStr, new String[]{"display", "float"});
                }
            });
        }
    }

    //请求最新版本信息更新
    private void requestLatestVersion() {
        // false marks this as an automatic check rather than one the user asked for, which the
        // source's own comment ties to showing fewer prompts.
        boolean isUserClick = false;
        //true 为手动，提示更多
        VersionCheckFragment.requestLatestVersion(this, isUserClick, false);
    }

    /**
     * Requests the home page data; banner, mainlabel, shortcut and recommend keys are not matched
     * in refreshUiViews and so reach HomeFragment only through setParamData.
     */
    private void requestHomePageData() {
        String userid = JumOTCoinAccountMgr.getInstance().getApp_userid();
        //请求首页Banner信息
        JumNetworkExecuter.requestHomeBannerConfig(this, userid, new PluginHttpListener() {
            @Override
            public void onCompleted(String recvStr, int resultCode, int cmd) {
                LogUtils.log("requestHomeBannerConfig ------ onCompleted recvStr:" + recvStr
                        + ",eventCode:" + resultCode + ",mode:" + cmd);
                refreshUiViews(resultCode, recvStr, new String[]{"banner"});
            }
        });

        //请求首页主标签和快捷按钮信息
        JumNetworkExecuter.requestHomeMaininAndShortcuts(this, userid, new PluginHttpListener() {
            @Override
            public void onCompleted(String recvStr, int resultCode, int cmd) {
                LogUtils.log("requestHomeMaininAndShortcuts ------ onCompleted recvStr:" + recvStr
                        + ",eventCode:" + resultCode + ",mode:" + cmd);
                refreshUiViews(resultCode, recvStr, new String[]{"mainlabel", "shortcut"});

            }
        });

        //请求推荐应用推广信息 App 、游戏视频广告连接信息
        JumNetworkExecuter.requestHomeRecommendInfoConfig(this, userid, new PluginHttpListener() {
            @Override
            public void onCompleted(String recvStr, int resultCode, int cmd) {
                LogUtils.log("requestHomeRecommendInfoConfig ------ onCompleted recvStr:" + recvStr
                        + ",eventCode:" + resultCode + ",mode:" + cmd);
                refreshUiViews(resultCode, recvStr, new String[]{"recommendapp",
                        "recommendgame",
                        "recommendshare",
                        "recommendwall"});
            }
        });

        //请求指定为1 的公告
        JumNetworkExecuter.requestNoticeInfo(this, userid, 10101, "1", String.valueOf(System.currentTimeMillis()), new PluginHttpListener() {
            @Override
            public void onCompleted(String recvStr, int resultCode, int cmd) {
                LogUtils.log("requestNoticeInfo ------ onCompleted recvStr:" + recvStr
                        + ",eventCode:" + resultCode + ",mode:" + cmd);
            }
        });
    }

    //刷新Activity 对应的视图信息
    private void refreshUiViews(int eventCode, String dataStr, final String[] keyArray) {
        //需要将获取存下来的数据取出来存到Data中
        Map<String, Object> resultMap = parseAndSortResponseInfo(eventCode, dataStr, keyArray);
        // A failed or non-zero-result response gives a null map, and a destroyed activity skips
        // the update, so nothing below touches views that are gone.
        if (resultMap != null && !isDestroyed()) {

            for (String key : resultMap.keySet()) {
                if (key.equals("float")) {
                    List<JumTaskInfoBean> infos = (List<JumTaskInfoBean>) resultMap.get(key);
                    JumTaskInfoBean info = null;
                    if (infos != null) {
                        // parseAndSortResponseInfo only stores non-empty lists sorted ascending,
                        // so index 0 exists and holds the lowest sort value, e.g. sorts "5" and
                        // "2" give the "2" entry.
                        info = infos.get(0);
                    }
                    floatActionInfo = info;
                    refreshFloatButtonView(floatActionInfo);
                    //处理过了，删除掉
                    resultMap.remove(infos);
                } else if (key.equals("display")) {
                    List<JumTaskInfoBean> infos = (List<JumTaskInfoBean>) resultMap.get(key);
                    JumTaskInfoBean info = null;
                    if (infos != null) {
                        info = infos.get(0);
                    }
                    openScreenCfgInfo = info;
                    refreshInitialADDialog(openScreenCfgInfo);
                    //处理过了，删除掉
                    resultMap.remove(infos);
                } else if (key.equals("bottombar")) {
                    // The adapter builds the new tab items and reports back through the callback,
                    // where the bar items and the pager's pages are both replaced from the same
                    // bean list.
                    final List<JumTaskInfoBean> bottomBarBeanList = (List<JumTaskInfoBean>) resultMap.get(key);
                    navigationAdapter.refreshBottomNavigationBar(mAHBottomNavigation,
                            bottomBarBeanList, new JumAHBottomNavigationAdapter.JumBottomNavigationRefreshCB() {
                                @Override
                                public void onBottomNavigationRefreshing(View view, List<AHBottomNavigationItem> baseItems) {
                                    // Proceeds when either argument is non-null, so addItems may
                                    // still receive a null list if only the view is given.
                                    if (view != null || baseItems != null) {
                                        mAHBottomNavigation.removeAllItems();
                                        mAHBottomNavigation.setForceTint(true);
                                        mAHBottomNavigation.addItems(baseItems);

                                        // A bean whose moduletype is neither "1" nor "2" yields no
                                        // page, so the page list can be shorter than the tab list.
                                        List<BaseFragment> baseFragments = generateBaseFragmentListByCnf(bottomBarBeanList);
                                        //设置Fragment加载器
                                        viewPagerAdapter.setNavigateViewPagerFragmentList(baseFragments);
                                    }
                                }
                            });

                    //处理过了，删除掉
                    resultMap.remove(bottomBarBeanList);
                }

            }

            // Only the first HomeFragment page gets the map, which also carries the keys handled
            // above; other pages never see these responses.
            if (viewPagerAdapter != null) {
                int itemCount = viewPagerAdapter.getCount();
                for (int i = 0; i < itemCount; i++) {
                    BaseFragment fragment = viewPagerAdapter.getItem(i);
                    if (fragment instanceof HomeFragment) {
                        //设置刷新后的显示
                        fragment.setParamData(resultMap, false);
                        break;
                    }
                }
            }
        }
    }

    //解析返回的数据，并排序
    private Map<String, Object> parseAndSortResponseInfo(int eventCode, String dataStr, final String[] keyArray) {
        //如果相应成功，解析接口数据
        if (eventCode == 1 && dataStr != null && dataStr.length() != 0) {
            Map<String, Object> map = PluginHttpProtocol.parseTaskInfoRespone(dataStr);
            int result = (Integer) map.get("result");

            if (result == 0) {

                Map<String, Object> resultMap = new HashMap<>();

                // Only the keys in keyArray are copied, and keys whose lists are missing or empty
                // are left out, so for {"display","float"} with only float entries the map holds
                // just "float"; the map can be empty but not null.
                for (int i = 0; i < keyArray.length; i++) {
                    String curKey = keyArray[i];
                    List<JumTaskInfoBean> list = (List<JumTaskInfoBean>) map.get(curKey);

                    if (list != null && list.size() != 0) {
                        //按sort字段升序排列，空值视为0
                        Collections.sort(list, new Comparator<JumTaskInfoBean>() {
                            @Override
                            public int compare(JumTaskInfoBean o1, JumTaskInfoBean o2) {
                                // A blank sort counts as 0, so sorts "3", "", "1" order as "",
                                // "1", "3"; Collections.sort is stable, so equal values keep the
                                // server's order.
                                int i1 = StringUtils.isBlank(o1.getSort()) ? (0) : Integer.parseInt(o1.getSort());
                                int i2 = StringUtils.isBlank(o2.getSort()) ? (0) : Integer.parseInt(o2.getSort());
                                if (i1 > i2) return 1;
                                else if (i1 < i2) return -1;
                                return 0;
                            }
                        });
                        resultMap.put(curKey, list);
                    }
                }
                return resultMap;
            } else {
                String msg = (String) map.get("msg");
            }
        }
        return null;
    }

    /**
     * Maps each bar config to a page: moduletype "1" gives a web page fed the config as JSON, "2"
     * gives a built-in module page; null or empty input returns null.
     */
    private List<BaseFragment> generateBaseFragmentListByCnf(List<JumTaskInfoBean> cnfBeans) {
        //没有配置信息时返回null
        if (cnfBeans != null && cnfBeans.size() > 0) {
            List<BaseFragment> baseFragments = new ArrayList<>();

            for (JumTaskInfoBean cnfBean : cnfBeans) {
                Map<String, String> cnfMap = JumTaskInfoBean.convertToMap(cnfBean);

                if (cnfMap.containsKey("name")) {
                    String name = cnfMap.get("name");
                }

                String taskIndex = "10001";
                if (cnfMap.containsKey("moduletask")) {
                    taskIndex = cnfMap.get("moduletask");
                }

                String moduletype = "1";
                if (cnfMap.containsKey("moduletype")) {
                    moduletype = cnfMap.get("moduletype");
                }

                // Missing keys default to type "1" and task "10001"; for type "2" a blank
                // moduletask falls back to task 10101.
                if (moduletype.equals("1")) { //直接加载H5页面
                    String data = JSON.toJSONString(cnfMap).toString();
                    WebVierwFragment copWebFragment = new WebVierwFragment();
                    copWebFragment.setWebViewData(data);
                    baseFragments.add(copWebFragment);
                } else if (moduletype.equals("2")) {
                    //内置模块，按任务索引创建Fragment
                    BaseFragment createModuleFragment = JumModuleIndexConfig.createNewFragmentByTaskIndex(StringUtils.isBlank(taskIndex) ? 10101 : Integer.parseInt(taskIndex));
                    baseFragments.add(createModuleFragment);
                }
            }
            return baseFragments;
        }
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first press arms quitFlag and shows the toast; a second press within three seconds
        // calls finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (quitFlag) {
                finish();
            }
            quitFlag = true;
            ToastUtils.showToast(this,"再按一次退出").show();
            // Removing the pending reset before posting a new one restarts the three second window
            // on each press rather than keeping the first deadline.
            quitHandler.removeMessages(0);
            quitHandler.sendEmptyMessageDelayed(0, 3000);
            // super is skipped for back, so the default back action does not run from this press;
            // finish above is the only way this key closes the activity.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
