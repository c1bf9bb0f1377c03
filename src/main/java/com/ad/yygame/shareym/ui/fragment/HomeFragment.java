/*
 * Builds and fills the home screen: a fragment whose layout depends on the simulator channel,
 * showing account totals, a banner, a notice marquee and several task sections. onCreateView wires
 * the views in setupUI, starts the network requests in requestHomePageData and shows account
 * figures with bindData. Each request callback goes through refreshUiViews, which parses the reply
 * into a key-to-list map and hands it to setParamData, where each section is shown or hidden
 * depending on whether its list has entries. isFragmentViewCreated gates setParamData, so replies
 * that arrive while it is false are dropped. Pull-to-refresh repeats the requests, and refresh()
 * rebinds the account figures.
 */
package com.ad.yygame.shareym.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.TestDataGenerator;
import com.ad.yygame.shareym.core.JumCoreManager;
import com.ad.yygame.shareym.core.JumOTCoinAccountMgr;
import com.ad.yygame.shareym.core.ThirdPartyConfigData;
import com.ad.yygame.shareym.data.bean.JumAccountDetailsBean;
import com.ad.yygame.shareym.data.bean.JumTaskInfoBean;
import com.ad.yygame.shareym.net.http.JumNetworkExecuter;
import com.ad.yygame.shareym.net.http.PluginHttpListener;
import com.ad.yygame.shareym.ui.activity.BaseJumActivity;
import com.ad.yygame.shareym.ui.activity.JumExchangeCenterActivity;
import com.ad.yygame.shareym.ui.activity.JumTaskListActivity;
import com.ad.yygame.shareym.ui.activity.JumTaskListCPLDetailsActivity;
import com.ad.yygame.shareym.ui.activity.JumWebViewActivity;
import com.ad.yygame.shareym.ui.adapter.HomeModuleMenuAdapter;
import com.ad.yygame.shareym.ui.adapter.HomeRecommendAppsAdapter;
import com.ad.yygame.shareym.ui.adapter.HomeRecommendSharesAdapter;
import com.ad.yygame.shareym.ui.adapter.HomeRecommendWallsAdapter;
import com.ad.yygame.shareym.ui.tools.GlideImageLoader;
import com.ad.yygame.shareym.ui.view.MarqueeTextView;
import com.ad.yygame.shareym.utils.LogUtils;
import com.ad.yygame.shareym.utils.StringUtils;
import com.ad.yygame.shareym.utils.ToastUtils;
import com.ad.yygame.shareym.utils.ToolsUtils;
import com.alibaba.fastjson.JSON;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.comm.util.AdError;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own listener for three things: scroll changes of the main NestedScrollView, clicks
 * on the section headers and the withdraw button, and clicks on the lower image banner
 * (mYounthBanner). The top banner gets its own anonymous listener instead.
 */
public class HomeFragment extends BaseFragment implements NestedScrollView.OnScrollChangeListener,View.OnClickListener, OnBannerClickListener {

    protected static final String TAG = HomeFragment.class.getSimpleName();

    private View fragmentHomeTitleLayout = null;
    private TextView tvBanlanceValue = null; //余额
    private TextView tvToDayProfit = null; //获取今日收益
    private TextView tvCumulativeIncome = null; //累计收益
    private TextView tvAlreadyPresented = null; //已提现，
    private TextView tvHomeReflectMoney = null;
    private TextView tvDayProfit = null;
    private RelativeLayout rlNoticeLayout = null;
    private MarqueeTextView mtvNoticeContent = null;
    private RelativeLayout rlTitleHeader = null;
    private NestedScrollView nsvfragmentHomeScrollView = null;
    private RefreshLayout homeSmartRefreshLayout;
    private Banner mHomeTopBanner = null;
    private Banner mYounthBanner = null;
    private ViewGroup bannerContainer = null;
    private RecyclerView rvHomeMenu = null;
    private View ll_home_newest_actives = null;
    private View llADEnteraces = null;
    private RecyclerView rvADEnterances = null;
    private LinearLayout llShortcuts = null;
    private RecyclerView rvShortcuts = null;
    private LinearLayout llHotTask = null;
    private RecyclerView rvHotTasks = null;
    private LinearLayout llDLTaskGames = null;
    private RecyclerView rvDLTaskGames = null;
    private LinearLayout llShares = null;
    private RecyclerView rvShares = null;

    /**
     * Set only by onScrollChange, to the scroll offset clamped to the header trigger height.
     */
    private int mOffset = 0;
    private int mScrollY = 0;
    private List<Map<String,String>> infoMap = null;
    /**
     * Beans behind the lower banner's images, kept in the same order so OnBannerClick can map a
     * clicked position back to its bean. It is null until a reply with a non-empty "banner" list
     * arrives, and it is reset to null when a later banner list is empty.
     */
    private List<JumTaskInfoBean> bannerInfoBeanList = null;
    /**
     * Ad position id taken from the first banner bean whose posid is not empty. It is never reset,
     * so it keeps the first value found for the whole life of the fragment, even across refreshes.
     */
    private String moduleId = null;

    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }

    /**
     * Kept public and empty because Android re-creates fragments through the no-argument
     * constructor; newInstance is the factory used in code.
     */
    public HomeFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The simulator channel gets a separate layout. setupUI looks up the same view ids in
        // both, so both layouts must contain all of them.
        if(!JumOTCoinAccountMgr.getInstance().isSimulatorChannel()){
            currentView = inflater.inflate(R.layout.jum_ui_fragment_home, container, false);
        } else{
            currentView = inflater.inflate(R.layout.jum_ui_fragment_home_simulator, container, false);
        }

        // setupUI must run before the requests so that every adapter and view that setParamData
        // touches already exists. The flag is set last, after bindData, and setParamData checks it
        // before using any view.
        setupUI(currentView);
        requestHomePageData();
        bindData();
        isFragmentViewCreated = true;
        return currentView;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the flag makes any network reply that arrives after the view is gone return
        // early in setParamData instead of touching detached views.
        isFragmentViewCreated = false;
        destroyGdtBanners();
    }

    /**
     * Calls destroy() on every GDT BannerView inside the ad container and skips any other child.
     * It does nothing if setupUI never ran. It does not remove the views; setParamData calls
     * removeAllViews afterwards when it swaps in a new banner.
     */
    private void destroyGdtBanners(){
        if(bannerContainer == null){
            return;
        }
        for(int i = 0; i < bannerContainer.getChildCount(); i++){
            View child = bannerContainer.getChildAt(i);
            if(child instanceof BannerView){
                ((BannerView) child).destroy();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each header opens a list screen with a title and a taskcatalog number: shortcuts open
        // the CPL details screen with catalog 1, hot apps use 0, shares 2 and games 3. The
        // withdraw button opens the exchange center with a fixed JSON payload in the
        // "activityBenefitData" extra.
        switch (v.getId()){
            case R.id.fragment_home_tvReflect:
                Intent rIntent = new Intent(getActivity().getApplicationContext(), JumExchangeCenterActivity.class);
                // The hosting activity is handed to TestDataGenerator before the exchange center
                // starts.
                TestDataGenerator.getInstance().setContext(getActivity());
                rIntent.putExtra("activityBenefitData",
                        "{\"url\":\"http://invite.example/ssz/ssz_invited/index.html\",\"adId\":\"android9DD7A66FC051D7E9FDDF0996119F794A\",\"picture\":\"http://cdn.example/taskActivity_20180613151655_85951452.jpg\",\"title\":\"邀请iphone\",\"createtime\":\"2018-06-13 12:22:11\",\"state\":\"1\",\"adType\":\"0\",\"clickCount\":\"100\",\"external\":\"0\"}");
                startActivity(rIntent);
                break;
            case R.id.ll_home_shortcuts:
                Intent shortcutsintent = new Intent(getActivity().getApplicationContext(), JumTaskListCPLDetailsActivity.class);
                shortcutsintent.putExtra("title", "CPL任务");
                shortcutsintent.putExtra("taskcatalog", 1);
                startActivity(shortcutsintent);
                break;
            case R.id.ll_home_rvHotTask:
                Intent hotTaskIntent = new Intent(getActivity().getApplicationContext(), JumTaskListActivity.class);
                hotTaskIntent.putExtra("title", "推荐应用");
                hotTaskIntent.putExtra("taskcatalog", 0);
                startActivity(hotTaskIntent);
                break;
            case R.id.ll_home_DownloadTaskGame:
                Intent taskGamesIntent = new Intent(getActivity().getApplicationContext(), JumTaskListActivity.class);
                taskGamesIntent.putExtra("title", "推荐游戏");
                taskGamesIntent.putExtra("taskcatalog", 3);
                startActivity(taskGamesIntent);
                break;
            case R.id.ll_home_Share:
                Intent shareIntent = new Intent(getActivity().getApplicationContext(), JumTaskListActivity.class);
                shareIntent.putExtra("title", "分享推荐");
                shareIntent.putExtra("taskcatalog", 2);
                startActivity(shareIntent);
                break;

        }
    }


    /**
     * Looks up every view, then attaches click listeners, layout managers and empty adapters. It
     * hides the notice bar, starts the lower banner with a local image and sets up pull-to-refresh
     * and scroll handling. Last, it picks the header style from the app run mode. Adapters are
     * created with null data; setParamData later fills them through setBeanDataList.
     */
    private void setupUI(View view) {
        fragmentHomeTitleLayout = view.findViewById(R.id.fragmentHomeTitleLayout);
        mHomeTopBanner = (Banner) view.findViewById(R.id.fragment_home_top_banner);
        rlTitleHeader = (RelativeLayout) view.findViewById(R.id.rlHeader);
        tvBanlanceValue = (TextView) view.findViewById(R.id.fragment_home_tvBanlance);
        tvToDayProfit = (TextView) view.findViewById(R.id.fragment_home_tvProfit);
        tvCumulativeIncome = (TextView) view.findViewById(R.id.fragment_home_tvCumulativeIncome);
        tvAlreadyPresented = (TextView) view.findViewById(R.id.fragment_home_tvAlreadyPresented);
        tvHomeReflectMoney = (TextView) view.findViewById(R.id.fragment_home_tvReflect);
        nsvfragmentHomeScrollView = (NestedScrollView) view.findViewById(R.id.fragmentHomeScrollView);
        homeSmartRefreshLayout = (RefreshLayout) view.findViewById(R.id.fragmentHomeSmartRefreshLayout);
        tvDayProfit = (TextView) view.findViewById(R.id.fragment_home_tvdayprofit);
        rlNoticeLayout = (RelativeLayout) view.findViewById(R.id.fragment_home_rlNotice);
        mtvNoticeContent = (MarqueeTextView) view.findViewById(R.id.tvMarqueeContent);
        mYounthBanner = (Banner) view.findViewById(R.id.fragment_home_banner);
        bannerContainer = (ViewGroup) view.findViewById(R.id.fragment_home_gdt_banner);

        //app官网菜单ui
        rvHomeMenu = (RecyclerView) view.findViewById(R.id.fragment_home_rvMenu);
        //最新活动
        llADEnteraces = view.findViewById(R.id.ll_home_rvAd);
        ll_home_newest_actives = view.findViewById(R.id.ll_home_newest_actives);
        rvADEnterances = (RecyclerView) view.findViewById(R.id.fragment_home_rvAd);
        llShortcuts = (LinearLayout) view.findViewById(R.id.ll_home_shortcuts);
        rvShortcuts = (RecyclerView) view.findViewById(R.id.fragment_home_rvShortcuts);
        llHotTask = (LinearLayout) view.findViewById(R.id.ll_home_rvHotTask);
        rvHotTasks = (RecyclerView) view.findViewById(R.id.fragment_home_rvHotTask);
        llDLTaskGames = (LinearLayout) view.findViewById(R.id.ll_home_DownloadTaskGame);
        rvDLTaskGames = (RecyclerView) view.findViewById(R.id.fragment_home_rvDownloadTaskGame);
        llShares = (LinearLayout) view.findViewById(R.id.ll_home_Share);
        rvShares = (RecyclerView) view.findViewById(R.id.fragment_home_rvShare);


        // Clicks on these five views are routed to onClick by view id. The other section
        // containers have no click handler.
        tvHomeReflectMoney.setOnClickListener(this);
        llShortcuts.setOnClickListener(this);
        llHotTask.setOnClickListener(this);
        llDLTaskGames.setOnClickListener(this);
        llShares.setOnClickListener(this);
        // 设置RecyclerView
        rvHomeMenu.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        rvADEnterances.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        rvShortcuts.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        rvHotTasks.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        rvDLTaskGames.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        rvShares.setLayoutManager(new LinearLayoutManager(getActivity()));

        HomeModuleMenuAdapter mainMenuAdapter = new HomeModuleMenuAdapter(getContext(), null);
        rvHomeMenu.setAdapter(mainMenuAdapter);

        HomeRecommendWallsAdapter adEnteranceAdapter = new HomeRecommendWallsAdapter(getContext(), null);
        rvADEnterances.setAdapter(adEnteranceAdapter);

        HomeModuleMenuAdapter shortcutsAdapter = new HomeModuleMenuAdapter(getContext(), null);
        rvShortcuts.setAdapter(shortcutsAdapter);

        HomeRecommendAppsAdapter hotTaskAdapter = new HomeRecommendAppsAdapter(getContext(), null);
        rvHotTasks.setAdapter(hotTaskAdapter);

        HomeRecommendAppsAdapter dlTaskGamesAdapter = new HomeRecommendAppsAdapter(getContext(), null);
        rvDLTaskGames.setAdapter(dlTaskGamesAdapter);

        HomeRecommendSharesAdapter shAdapter = new HomeRecommendSharesAdapter(getContext(),null);
        rvShares.setAdapter(shAdapter);


        // The notice bar stays hidden until a reply with at least one notice arrives. Nothing
        // hides it again afterwards.
        rlNoticeLayout.setVisibility(View.GONE);





        // Placeholder banner: the resource id of a local mipmap, turned into a string, becomes the
        // only image. It shows until a server banner list replaces it.
        List<String> images = new ArrayList<>();
        images.add(String.valueOf(R.mipmap.xinshou_banner2));

        mYounthBanner.setImages(images).setImageLoader(new GlideImageLoader(0)).start();
        mYounthBanner.setOnBannerClickListener(this);

        //刷新组件
        homeSmartRefreshLayout.setEnableHeaderTranslationContent(false);
        // Header translation is turned off, so pulling down does not move the content. The
        // multi-purpose listener handles the refresh.
        homeSmartRefreshLayout.setOnMultiPurposeListener(mSmartRefreshMultiPurposeListner);
        nsvfragmentHomeScrollView.setOnScrollChangeListener(this);
        // The title header starts fully transparent, and onScrollChange also sets alpha 0.
        rlTitleHeader.setAlpha(0);

        //临时设置收益
        String baseInfo = "5";
        // The bottom notice is computed once here from the current time of day. "5" is replaced
        // because isNeed is true.
        TextView bottomNotic = (TextView)view.findViewById(R.id.tv_homepage_notice_bottom);
        bottomNotic.setText(setBottomNum(baseInfo ,true));

        // Run mode 1 hides the title bar and shows a top banner with a single local image whose
        // clicks are only logged. Every other mode shows the title bar and hides the top banner.
        if(JumCoreManager.getInstance().getOtcAppRunMode() == 1){
            fragmentHomeTitleLayout.setVisibility(View.GONE);
            mHomeTopBanner.setVisibility(View.VISIBLE);
            List<String> topBannerImages = new ArrayList<>();
            topBannerImages.add(String.valueOf(R.mipmap.otc_home_top_banner_1));
            mHomeTopBanner.setImages(topBannerImages).setImageLoader(new GlideImageLoader(0)).start();
            mHomeTopBanner.setOnBannerClickListener(new OnBannerClickListener() {
                @Override
                public void OnBannerClick(int position) {
                    LogUtils.log("HomeFragment --- top banner click ---- position:"+ position);
                }
            });
        }else{
            fragmentHomeTitleLayout.setVisibility(View.VISIBLE);
            mHomeTopBanner.setVisibility(View.GONE);
        }



    }

    /**
     * Fills the four account figures from the cached account bean and does nothing if that bean is
     * null. It runs at view creation and again from refresh(), so values update only when one of
     * these runs.
     */
    private void bindData(){
        JumAccountDetailsBean accountDetailsBean = JumOTCoinAccountMgr.getInstance().getUserAccountDetailsBean();
        if(accountDetailsBean != null) {
            // Today's income is parsed without a guard, so it must be a numeric string. A blank
            // gold, goldtotal or pickedcash shows "0.00".
            double totalTodayDayInCome = Double.parseDouble(accountDetailsBean.getTotalincometoday());
            // Each figure is formatted by ToolsUtils.getTwoDecimalDoubleString before display.
            tvToDayProfit.setText(ToolsUtils.getTwoDecimalDoubleString(totalTodayDayInCome));
            double dGold = StringUtils.isBlank(accountDetailsBean.getGold()) ? 0 : Double.parseDouble(accountDetailsBean.getGold());
            tvBanlanceValue.setText(ToolsUtils.getTwoDecimalDoubleString(dGold));
            String goodTotal = accountDetailsBean.getGoldtotal();
            tvCumulativeIncome.setText(ToolsUtils.getTwoDecimalDoubleString(StringUtils.isBlank(goodTotal) ? 0 : Double.parseDouble(goodTotal)));

            // Withdrawn cash is shown as "0.00" when blank. Otherwise it is parsed, so it must be
            // numeric.
            if(StringUtils.isNotBlank(accountDetailsBean.getPickedcash())){
                String picked = accountDetailsBean.getPickedcash();
                tvAlreadyPresented.setText(ToolsUtils.getTwoDecimalDoubleString(Double.parseDouble(picked)));
            }else{
                tvAlreadyPresented.setText("0.00");
            }


        }
    }

    /**
     * Pull-to-refresh handler. It asks the host activity to reload user info (only when the host
     * is a BaseJumActivity) and re-issues every home-page request.
     */
    private SimpleMultiPurposeListener mSmartRefreshMultiPurposeListner = new SimpleMultiPurposeListener(){
        @Override
        public void onRefresh(final RefreshLayout refreshLayout) {
            if(getActivity() instanceof BaseJumActivity){
                ((BaseJumActivity)getActivity()).requestLatestUserInfo();
            }

            requestHomePageData();

            // The refresh animation is closed after a fixed 2000 ms delay, whether or not the
            // replies have arrived.
            refreshLayout.finishRefresh(2000);
        }

        @Override
        public void onLoadMore(final RefreshLayout refreshLayout) {
        }
    };

    /**
     * Starts up to four independent requests for the signed-in user id. Replies can arrive in any
     * order. Each callback names the keys it expects, so parsing pulls only that reply's sections:
     * banner; mainlabel and shortcut; the four recommend lists; and notice.
     */
    private void requestHomePageData(){
        String userId = JumOTCoinAccountMgr.getInstance().getApp_userid();
        JumNetworkExecuter.requestHomeBannerConfig(getActivity(), userId, new PluginHttpListener() {
            @Override
            public void onCompleted(String recvStr, int pluginCode, int returnCode) {
                LogUtils.log("requestHomeBannerConfig ------ onCompleted recvStr:"+ recvStr +",eventCode:"+pluginCode+",mode:"+returnCode);
                refreshUiViews(pluginCode, recvStr, new String[]{"banner"});
            }
        });

        JumNetworkExecuter.requestHomeMaininAndShortcuts(getActivity(), userId, new PluginHttpListener() {
            @Override
            public void onCompleted(String recvStr, int pluginCode, int returnCode) {
                LogUtils.log("requestHomeMaininAndShortcuts ------ onCompleted recvStr:"+ recvStr +",eventCode:"+pluginCode+",mode:"+returnCode);
                refreshUiViews(pluginCode, recvStr, new String[]{
                        "mainlabel",
                        "shortcut"});
            }
        });

        JumNetworkExecuter.requestHomeRecommendInfoConfig(getActivity(), userId, new PluginHttpListener() {
            @Override
            public void onCompleted(String recvStr, int pluginCode, int returnCode) {
                LogUtils.log("requestHomeRecommendInfoConfig ------ onCompleted recvStr:"+ recvStr +",eventCode:"+pluginCode+",mode:"+returnCode);
                refreshUiViews(pluginCode, recvStr, new String[]{
                        "recommendapp",
                        "recommendgame",
                        "recommendshare",
                        "recommendwall"});
            }
        });

        // Notices are requested only outside the simulator channel, so the notice bar never
        // appears there. The current time in milliseconds is sent as a string parameter.
        if(!JumOTCoinAccountMgr.getInstance().isSimulatorChannel()) {
            Long now = System.currentTimeMillis();
            JumNetworkExecuter.requestNoticeInfo(getActivity(), userId, 10101, "1", String.valueOf(now), new PluginHttpListener() {
                @Override
                public void onCompleted(String recvStr, int pluginCode, int returnCode) {
                    LogUtils.log("requestNoticeInfo ------ onCompleted recvStr:" + recvStr + ",eventCode:" + pluginCode + ",mode:" + returnCode);
                    refreshUiViews(pluginCode, recvStr, new String[]{
                            "notice"});
                }
            });
        }
    }

    /**
     * Bridge from a raw reply to the UI. parseAndSortResponseInfo turns the reply into a map of
     * key to bean list for the given keys. A null map skips the update entirely. Otherwise it goes
     * to setParamData with removeAllOldData false.
     */
    private void refreshUiViews(int requestCode, String recvStr, String[] parses){

        Map<String, Object> paramDataMap = parseAndSortResponseInfo(requestCode, recvStr, parses);
        if(paramDataMap != null){
            setParamData(paramDataMap, false);
        }
    }


    // 用今日零点以来的毫秒数生成 "x.yz" 形式的展示数值
    private   String setBottomNum(String countBefore ,boolean isNeed){
        if(isNeed){
            long times = System.currentTimeMillis();

            Calendar todayStart = Calendar.getInstance();
            todayStart.add(Calendar.DAY_OF_MONTH, 0);
            todayStart.set(Calendar.HOUR_OF_DAY, 0);
            todayStart.set(Calendar.MINUTE, 0);
            todayStart.set(Calendar.SECOND, 0);
            todayStart.set(Calendar.MILLISECOND, 0);

            // The value grows through the day, so the leading digit comes from a number of varying
            // length. For example, 9 hours (32400000 ms) gives "3.24" and 10 hours (36000000 ms)
            // gives "3.60".
            String resstr=String.valueOf(times-todayStart.getTimeInMillis());
            String s1 = resstr.substring(0,1);
            String s2 =resstr.substring(1,resstr.length());
            // A one-digit elapsed value leaves s2 empty. "00" is substituted so the substring
            // calls below still have a character to take.
            if(!StringUtils.isNotBlank(s2)){
                s2="00";
            }
            String s3 = s2.substring(0,1);
            String s4 = s2.substring(1,s2.length());
            countBefore = s1+"."+s3+(!StringUtils.isNotBlank(s4) ? "0" : s4).substring(0,1);

        }

        String res = String.format(getResources().getString(R.string.homepage_notice_bottom), countBefore);

        return res;
    }




    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

        // The trigger height is 170 dp converted to pixels. At density 2 that is 340 px, so a
        // scrollY of 500 stores 340 in mScrollY, while a scrollY of 120 stores 120.
        int headerTriggerOffset = DensityUtil.dp2px(170);

        int colorValue = ContextCompat.getColor(getContext(), R.color.colorPrimary);

        if (headerTriggerOffset > 0) {
            int offsetY = Math.min(headerTriggerOffset, scrollY);
            int headerTransparentOffset = offsetY;
            if(headerTransparentOffset <= headerTriggerOffset){
                headerTransparentOffset = offsetY;
            } else{
                headerTransparentOffset = headerTriggerOffset;
            }
            mScrollY = headerTransparentOffset;

            // The header alpha is set to 0 on every scroll event, so the header stays transparent
            // at any offset.
            rlTitleHeader.setAlpha(0);
        }
    }

    @Override
    public void OnBannerClick(int position) {
        LogUtils.log("HomeFragment --- onBannerClick ---- position:"+ position);

            if(bannerInfoBeanList != null) {
                if(position - 1 < bannerInfoBeanList.size()) {
                    JumTaskInfoBean taskInfoBean = bannerInfoBeanList.get(position - 1);
                    // The bean is converted to a string map and passed as JSON in the "data"
                    // extra. JumWebViewActivity then reads it from there.
                    Map<String,String> infoMap = JumTaskInfoBean.convertToMap(taskInfoBean);
                    Intent intent = new Intent();
                    intent.putExtra("data", JSON.toJSONString(infoMap).toString());
                    intent.setClass(getContext(), JumWebViewActivity.class);
                    startActivity(intent);
                }else{
                    ToastUtils.showToast(getContext(), "出错啦， index=" + (position - 1) + ", bannerSize ="+ bannerInfoBeanList.size());
                }
            }

    }

    /**
     * Runs the base refresh and then re-reads the account bean. The sections that come from the
     * network are not requested again here; that happens only on pull-to-refresh.
     */
    @Override
    public void refresh(){
        super.refresh();
        bindData();
    }

    @Override
    public void setParamData(Map<String, Object> paramData, boolean removeAllOldData) {
        // The base call runs first, and the lists are then read from paramDataMap rather than from
        // the paramData argument. With the fragment view not created yet, it logs and returns, so
        // no view is touched.
        super.setParamData(paramData, removeAllOldData);

        if(!isFragmentViewCreated){
            LogUtils.log("setParamData enter, but fragment hasn't init ");
            return;
        }

        if(this.paramDataMap != null) {
            // Unchecked casts: each key must map to a List of JumTaskInfoBean, or the cast fails
            // when the list is used. A missing key gives null, which each section treats as empty.
            List<JumTaskInfoBean> tasks = (List<JumTaskInfoBean>) paramDataMap.get("mainlabel");
            List<JumTaskInfoBean> shorcuts = (List<JumTaskInfoBean>) paramDataMap.get("shortcut");
            List<JumTaskInfoBean> banners = (List<JumTaskInfoBean>) paramDataMap.get("banner");
            List<JumTaskInfoBean> noticeinfos = (List<JumTaskInfoBean>) paramDataMap.get("notice");
            List<JumTaskInfoBean> recommendwalls = (List<JumTaskInfoBean>) paramDataMap.get("recommendwall");
            List<JumTaskInfoBean> recommendApps = (List<JumTaskInfoBean>) paramDataMap.get("recommendapp");
            List<JumTaskInfoBean> recommentGames = (List<JumTaskInfoBean>) paramDataMap.get("recommendgame");
            List<JumTaskInfoBean> recommendShares = (List<JumTaskInfoBean>) paramDataMap.get("recommendshare");

            // The main menu is updated only when it has items. An empty or missing list leaves the
            // previous items and span count in place rather than hiding the menu. The new span
            // count comes from recalcGridLayoutSpanCount and the item count.
            if (tasks != null && tasks.size() > 0) {
                HomeModuleMenuAdapter tasksAdapter = (HomeModuleMenuAdapter) rvHomeMenu.getAdapter();
                if (tasksAdapter != null) {
                    tasksAdapter.setBeanDataList(tasks);
                    int recyclerViewTaskSpanCount = recalcGridLayoutSpanCount(0, tasks.size());
                    rvHomeMenu.setLayoutManager(new GridLayoutManager(getActivity(), recyclerViewTaskSpanCount));
                }

            }

            // Shortcuts follow the same steps as the menu, except that an empty or missing list
            // hides the whole shortcut section.
            if (shorcuts != null && shorcuts.size() > 0) {
                llShortcuts.setVisibility(View.VISIBLE);
                HomeModuleMenuAdapter tasksAdapter = (HomeModuleMenuAdapter) rvShortcuts.getAdapter();
                if (tasksAdapter != null) {
                    tasksAdapter.setBeanDataList(shorcuts);
                    int recyclerViewTaskSpanCount = recalcGridLayoutSpanCount(0, shorcuts.size());
                    rvShortcuts.setLayoutManager(new GridLayoutManager(getActivity(), recyclerViewTaskSpanCount));
                }

            }else{
                llShortcuts.setVisibility(View.GONE);
            }

            // For a non-empty banner list: the list is kept for click lookup, every image URL is
            // URL-decoded as UTF-8, and moduleId is filled if still empty. UTF-8 is a charset
            // every Java platform must support, so the catch branch does not run in practice.
            if (banners != null && banners.size() > 0) {
                List<String> imgUrls = new ArrayList<>();
                this.bannerInfoBeanList = banners;

                for(JumTaskInfoBean bean : banners){

                    try {
                        imgUrls.add(URLDecoder.decode(bean.getImgurl(), "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    if(TextUtils.isEmpty(moduleId)){
                        moduleId = bean.getPosid();
                    }
                }

                // The GDT banner is used only when a GDT config exists and a moduleId is known. If
                // a config exists but getTargetAdParam returns null, the image banner is shown.
                if(ThirdPartyConfigData.AP_3RD_CONF_GDTBEAN != null && !TextUtils.isEmpty(this.moduleId)){
                    //GDT 合作渠道如果有配置的话，那么优先使用GDT广告，否则显示兜底广告
                    String gdtAppid = ThirdPartyConfigData.AP_3RD_CONF_GDTBEAN.getDeveloperid();
                    // getTargetAdParam is asked for type "2" and the current moduleId. A non-null
                    // result supplies the GDT position id at index 1, so the array needs at least
                    // two entries.
                    String[] gdtOpenPosIdAndDesc = ThirdPartyConfigData.AP_3RD_CONF_GDTBEAN.getTargetAdParam("2", this.moduleId);
                    if(gdtOpenPosIdAndDesc != null){
                        bannerContainer.setVisibility(View.VISIBLE);
                        String gdtOpenPosId = gdtOpenPosIdAndDesc[1];
                        Log.d(TAG, "moduleId: "+this.moduleId
                        +"    gdtAppid: "+gdtAppid+"    gdtOpenPosId: "+gdtOpenPosId);
                        // Before the new GDT BannerView is added, existing banners are destroyed
                        // and the container is cleared, so at most one GDT banner is in the
                        // container at a time. loadAD is called after the view is attached.
                        // Failures are only logged, and no fallback to the image banner happens
                        // when no ad is returned.
                        BannerView bv = new BannerView(getActivity(), ADSize.BANNER, gdtAppid, gdtOpenPosId);
                        bv.setRefresh(0);
                        bv.setADListener(new AbstractBannerADListener() {
                            @Override
                            public void onNoAD(AdError error) {
                                Log.i(TAG, String.format("Banner onNoAD，eCode = %d, eMsg = %s",
                                        error.getErrorCode(), error.getErrorMsg()));
                            }

                            @Override
                            public void onADReceiv() {
                                Log.i("AD_DEMO", "ONBannerReceive");
                            }
                        });
                        destroyGdtBanners();
                        bannerContainer.removeAllViews();
                        bannerContainer.addView(bv);
                        bv.loadAD();
                    }else {
                        // Fallback when GDT has no matching position: the decoded server images
                        // replace the placeholder in the lower banner.
                        mYounthBanner.setImages(imgUrls).setImageLoader(new GlideImageLoader(1)).start();
                        mYounthBanner.setVisibility(View.VISIBLE);
                    }

                }else {
                    mYounthBanner.setImages(imgUrls).setImageLoader(new GlideImageLoader(1)).start();
                    mYounthBanner.setVisibility(View.VISIBLE);
                }
            }else{
                // An empty banner list clears the click data but leaves the images already shown
                // in the banner, so clicks on them then do nothing.
                bannerInfoBeanList = null;
            }

            // The recommend-wall list drives two views at once: the "newest activities" title and
            // the ad-entrance grid are shown or hidden together.
            if (recommendwalls != null && recommendwalls.size() > 0) {
                ll_home_newest_actives.setVisibility(View.VISIBLE);
                llADEnteraces.setVisibility(View.VISIBLE);
                HomeRecommendWallsAdapter adEntersAdapter = (HomeRecommendWallsAdapter) rvADEnterances.getAdapter();
                if (adEntersAdapter != null) {
                    adEntersAdapter.setBeanDataList(recommendwalls);
                }
            } else {
                llADEnteraces.setVisibility(View.GONE);
                ll_home_newest_actives.setVisibility(View.GONE);
            }

            // Recommended apps, games and shares all follow one rule: show the section and hand
            // the list to its adapter when non-empty, hide the section otherwise. The adapter is
            // checked for null before use.
            if (recommendApps != null && recommendApps.size() > 0) {
                llHotTask.setVisibility(View.VISIBLE);
                HomeRecommendAppsAdapter hotAppsAdapter = (HomeRecommendAppsAdapter) rvHotTasks.getAdapter();
                if (hotAppsAdapter != null) {
                    hotAppsAdapter.setBeanDataList(recommendApps);
                }
            } else {
                llHotTask.setVisibility(View.GONE);
            }

            if (recommentGames != null && recommentGames.size() > 0) {
                llDLTaskGames.setVisibility(View.VISIBLE);
                HomeRecommendAppsAdapter dlGamesAdapter = (HomeRecommendAppsAdapter) rvDLTaskGames.getAdapter();
                if (dlGamesAdapter != null) {
                    dlGamesAdapter.setBeanDataList(recommentGames);
                }
            } else {
                llDLTaskGames.setVisibility(View.GONE);
            }

            if (recommendShares != null && recommendShares.size() > 0) {
                llShares.setVisibility(View.VISIBLE);
                HomeRecommendSharesAdapter sharesAdapter = (HomeRecommendSharesAdapter) rvShares.getAdapter();
                if (sharesAdapter != null) {
                    sharesAdapter.setBeanDataList(recommendShares);
                }
            } else {
                llShares.setVisibility(View.GONE);
            }

            // All notices are URL-decoded and joined into one marquee string, each followed by
            // four spaces, then rendered as HTML. A decoding exception keeps the text built so
            // far. An empty or missing list leaves the notice bar as it was.
            if (noticeinfos != null && noticeinfos.size() > 0) {

                String noticeContent = "";
                try {
                    for (JumTaskInfoBean bean : noticeinfos) {
                        noticeContent += (URLDecoder.decode(bean.getContent(), "UTF-8") + "    ");
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                mtvNoticeContent.setText(Html.fromHtml(noticeContent));
                rlNoticeLayout.setVisibility(View.VISIBLE);
            }
        }
    }

}
