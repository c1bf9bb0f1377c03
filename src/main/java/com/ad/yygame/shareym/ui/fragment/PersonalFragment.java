/*
 * Shows the signed-in user's profile screen: nickname, avatar, balance, total earnings, fan count,
 * a banner and a server-configured grid of menu entries. Tapping each area opens another activity.
 * onCreateView finds the views in setupUI, fills them from the account manager's cached bean in
 * bindData, refreshes the banner and asks the server for the menu config. bindData depends on
 * setupUI having run first. Pull-to-refresh asks the host activity for new user info and
 * re-requests the menu, while refresh() only rebinds the cached account data.
 */
package com.ad.yygame.shareym.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.view.Gravity;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.core.JumCoreManager;
import com.ad.yygame.shareym.core.JumOTCoinAccountMgr;
import com.ad.yygame.shareym.data.bean.JumAccountDetailsBean;
import com.ad.yygame.shareym.data.bean.JumTaskInfoBean;
import com.ad.yygame.shareym.net.http.JumNetworkExecuter;
import com.ad.yygame.shareym.net.http.PluginHttpListener;
import com.ad.yygame.shareym.net.http.PluginHttpProtocol;
import com.ad.yygame.shareym.ui.activity.BaseJumActivity;
import com.ad.yygame.shareym.ui.activity.JumAboutActivity;
import com.ad.yygame.shareym.ui.activity.JumAppSettingActivity;
import com.ad.yygame.shareym.ui.activity.JumDailyActiveInfoActivity;
import com.ad.yygame.shareym.ui.activity.JumFansListActivity;
import com.ad.yygame.shareym.ui.activity.JumIncomeDetailsActivity;
import com.ad.yygame.shareym.ui.activity.JumInviteFriendsActivity;
import com.ad.yygame.shareym.ui.activity.JumNoticeMessageActivity;
import com.ad.yygame.shareym.ui.activity.JumWebViewActivity;
import com.ad.yygame.shareym.ui.adapter.HomeModuleMenuAdapter;
import com.ad.yygame.shareym.ui.view.CircleImageView;
import com.ad.yygame.shareym.ui.view.JumOtcBanner;
import com.ad.yygame.shareym.utils.LogUtils;
import com.ad.yygame.shareym.utils.StringUtils;
import com.ad.yygame.shareym.utils.ToastUtils;
import com.ad.yygame.shareym.utils.ToolsUtils;
import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.youth.banner.Banner;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Implements the click, scroll and pull-to-refresh listeners itself, so setupUI registers this one
 * instance on every clickable area and on both the refresh layout and the scroll view.
 */
public class PersonalFragment extends BaseFragment implements View.OnClickListener, NestedScrollView.OnScrollChangeListener, OnRefreshListener {

    public static final String TAG = PersonalFragment.class.getSimpleName();

    private ImageView iv_setting = null;
    private TextView tvUserNickName = null;

    private CircleImageView civUserHeadImage = null;

    private RecyclerView rvPersonalMenu = null;

    private View layoutBalance = null;
    private TextView tvAccntBalance = null;
    private TextView tvAccntBalanceLabel = null;

    private View layoutEarnings = null;
    private TextView tvTotalRevenue = null;
    private TextView tvTotalRevenueLabel = null;

    private View layoutFans = null;
    private TextView tvFansNum = null;

    private View layoutMessage = null;
    private View viewNotice = null;

    private Banner bannerPersonal = null;

    private JumOtcBanner otcBanner = null;
    private FrameLayout bannerContainer = null;

    private RelativeLayout layoutMeiRiHuoYue = null;

    private RelativeLayout layoutChouDaJiang = null;
    private RelativeLayout layoutAboutOTC = null;
    private RelativeLayout layoutShareFriends = null;
    private RelativeLayout layoutCheckUpdate = null;

    protected SmartRefreshLayout smartRefreshLayout = null;
    protected NestedScrollView fragmentScrollView = null;


    /**
     * Takes no arguments; all shown state comes from the account manager and the network once the
     * view is created.
     */
    public static PersonalFragment newInstance() {
        PersonalFragment fragment = new PersonalFragment();
        return fragment;
    }

    public PersonalFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root is kept in the inherited currentView field before setupUI looks up its
        // children.
        currentView = inflater.inflate(R.layout.jum_ui_fragment_personal, container, false);

        // Order matters: bindData writes into the views that setupUI resolves, so calling it first
        // would hit null fields.
        setupUI(currentView);

        bindData();

        // Loads banner content through the helper that setupUI created from the banner views.
        if (otcBanner != null) {
            otcBanner.refreshBannerData();
        }

        requestPersonalModuleConfig();

        // Set only after the view and its first requests are in place; onDestroyView clears it
        // again, so the inherited flag tracks whether the view hierarchy currently exists.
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
        isFragmentViewCreated = false;
    }

    @Override
    public void refresh() {
        super.refresh();
        // Rebinds from the cached account bean only and makes no network request, so the values
        // are only as fresh as the account manager's copy.
        this.bindData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // User info and the menu are only re-requested when the host is a BaseJumActivity, because
        // requestLatestUserInfo lives there; with any other host the gesture just closes the
        // header.
        if (getActivity() instanceof BaseJumActivity) {
            ((BaseJumActivity)getActivity()).requestLatestUserInfo();
            this.requestPersonalModuleConfig();
        }

        // Closes the refresh header after a fixed 2000 ms delay, whether or not the requests have
        // answered.
        refreshLayout.finishRefresh(2000);
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

    }


    private void setupUI(View rootView) {
        iv_setting = (ImageView) rootView.findViewById(R.id.ivSetting);

        smartRefreshLayout = (SmartRefreshLayout)rootView.findViewById(R.id.smartRefreshLayout);
        fragmentScrollView = (NestedScrollView)rootView.findViewById(R.id.fragmentScrollView);

        smartRefreshLayout.setEnableHeaderTranslationContent(false); //设置为false,下拉时，头部视图不会跟随内容一起下移
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener());

        fragmentScrollView.setOnScrollChangeListener(this);


        tvUserNickName = (TextView) rootView.findViewById(R.id.tvUserNickName);

        civUserHeadImage = (CircleImageView) rootView.findViewById(R.id.imgHead);

        layoutBalance = rootView.findViewById(R.id.layoutBalance);
        tvAccntBalance = (TextView) rootView.findViewById(R.id.tvKeYongYuE);
        tvAccntBalanceLabel = (TextView) rootView.findViewById(R.id.tvKeYongYueLable);

        layoutEarnings = rootView.findViewById(R.id.layoutEarnings);
        tvTotalRevenue = (TextView) rootView.findViewById(R.id.tvZongShouYi);
        tvTotalRevenueLabel = (TextView) rootView.findViewById(R.id.tvZongShouYiLabel);

        layoutFans = rootView.findViewById(R.id.layoutFans);
        tvFansNum = (TextView) rootView.findViewById(R.id.tvFengSi);

        rvPersonalMenu = (RecyclerView) rootView.findViewById(R.id.rvPersonalMenu);

        bannerPersonal = (Banner) rootView.findViewById(R.id.ivPersionalBanner);
        bannerContainer = (FrameLayout) rootView.findViewById(R.id.ivPersionalGdtBanner);

        // The banner helper receives both the Banner view and the FrameLayout container, along
        // with the id 10102 that requestPersonalModuleConfig also sends for the menu.
        otcBanner = JumOtcBanner.fillBanner(getActivity(), bannerPersonal, 10102, bannerContainer);

        layoutMessage = rootView.findViewById(R.id.layoutMessage);
        viewNotice = rootView.findViewById(R.id.viewNotice);

        layoutMeiRiHuoYue = (RelativeLayout) rootView.findViewById(R.id.layoutMeiRiHuoYue);
        layoutChouDaJiang = (RelativeLayout) rootView.findViewById(R.id.layoutChouDaJiang);
        layoutShareFriends = (RelativeLayout) rootView.findViewById(R.id.layoutShareFriends);
        layoutAboutOTC = (RelativeLayout) rootView.findViewById(R.id.layoutAboutOTC);
        layoutCheckUpdate = (RelativeLayout) rootView.findViewById(R.id.layoutCheckUpdate);

        // Starts as a four-column grid whose adapter holds no data. requestPersonalModuleConfig
        // later fills the adapter and replaces the layout manager with a span count fitted to the
        // item count.
        rvPersonalMenu.setLayoutManager(new GridLayoutManager(getContext(), 4));
        HomeModuleMenuAdapter moduleMenuAdapter = new HomeModuleMenuAdapter(getContext(), null);
        rvPersonalMenu.setAdapter(moduleMenuAdapter);

        // run mode 1: balance and earnings are hidden
        if (JumCoreManager.getInstance().getOtcAppRunMode() == 1) {
            layoutBalance.setVisibility(View.GONE);
            layoutEarnings.setVisibility(View.GONE);
            layoutFans.setVisibility(View.VISIBLE);
        }else{
            // In every other mode all three summary blocks show; the run mode is read once here,
            // so a later change only applies to a newly created view.
            layoutBalance.setVisibility(View.VISIBLE);
            layoutEarnings.setVisibility(View.VISIBLE);
            layoutFans.setVisibility(View.VISIBLE);

        }

        // Every clickable area routes to onClick, which dispatches on the view id.
        civUserHeadImage.setOnClickListener(this);

        layoutBalance.setOnClickListener(this);
        layoutEarnings.setOnClickListener(this);
        layoutFans.setOnClickListener(this);
        iv_setting.setOnClickListener(this);
        layoutMessage.setOnClickListener(this);
        layoutMeiRiHuoYue.setOnClickListener(this);
        layoutChouDaJiang.setOnClickListener(this);
        layoutShareFriends.setOnClickListener(this);
        layoutAboutOTC.setOnClickListener(this);
        layoutCheckUpdate.setOnClickListener(this);
    }


    private void bindData() {
        // Reads the account bean cached by JumOTCoinAccountMgr; when it is null the views are left
        // unchanged and only a log line is written.
        JumAccountDetailsBean accountDetailsBean = JumOTCoinAccountMgr.getInstance().getUserAccountDetailsBean();

        if (accountDetailsBean != null){
            // The raw values are kept as fallbacks, so if decoding throws, the nickname still
            // shows undecoded.
            String nickName = accountDetailsBean.getUsrname();
            String userHeadPic = accountDetailsBean.getHeadpic();

            try {
                // Name and avatar URL arrive URL-encoded; for example a name sent as "a%20b" shows
                // as "a b". The avatar is decoded and loaded only when non-blank, otherwise the
                // image view keeps what the layout gave it.
                nickName = URLDecoder.decode(accountDetailsBean.getUsrname(), "UTF-8");

                if (StringUtils.isNotBlank(accountDetailsBean.getHeadpic())){
                    userHeadPic = URLDecoder.decode(accountDetailsBean.getHeadpic(), "UTF-8");
                }

                if (StringUtils.isNotBlank(userHeadPic)) {
                    Glide.with(getContext())
                            .load(userHeadPic)
                            .centerCrop()
                            .into(civUserHeadImage);
                }

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            tvUserNickName.setText(nickName);

            String blanceGoldValue = accountDetailsBean.getGold();
            // A blank gold value shows as 0. Otherwise the string is parsed, e.g. "12.5" becomes
            // 12.5 before ToolsUtils formats it; total earnings below follow the same rule.
            double balanceGold = StringUtils.isBlank(blanceGoldValue) ? 0 : Double.parseDouble(blanceGoldValue);
            tvAccntBalance.setText(ToolsUtils.getTwoDecimalDoubleString(balanceGold));

            String goldtotalValue = accountDetailsBean.getGoldtotal();
            double goldtotal = StringUtils.isBlank(goldtotalValue) ? 0 : Double.parseDouble(goldtotalValue);
            tvTotalRevenue.setText(ToolsUtils.getTwoDecimalDoubleString(goldtotal));

            String fanscunt = accountDetailsBean.getFanscount();
            // The fan count is shown as the raw string, without parsing.
            tvFansNum.setText(fanscunt);

            // The notice dot is hidden whenever account data is bound.
            viewNotice.setVisibility(View.GONE);
        }else{
            LogUtils.log("aaaaa PersonalFragment ----null");
        }

    }

    @Override
    public void onClick(View v) {
        // Balance and earnings share one target, as do the avatar and the settings icon; ids
        // without a case are ignored.
        switch (v.getId()) {
            case R.id.layoutBalance:
            case R.id.tvKeYongYuE:
            case R.id.layoutEarnings:
            case R.id.tvZongShouYi:
                startActivity(new Intent(getActivity(), JumIncomeDetailsActivity.class));

                break;
            case R.id.layoutFans:
                startActivity(new Intent(getActivity(), JumFansListActivity.class));
                break;
            case R.id.ivSetting:
                startActivity(new Intent(getActivity(), JumAppSettingActivity.class));
                break;

            case R.id.layoutMessage:
                startActivity(new Intent(getActivity(), JumNoticeMessageActivity.class));
                break;

            case R.id.imgHead:
                startActivity(new Intent(getActivity(), JumAppSettingActivity.class));
                break;

            case R.id.layoutAboutOTC:
                startActivity(new Intent(getActivity(), JumAboutActivity.class));
                break;
            case R.id.layoutCheckUpdate:
                // Version checking is handed to VersionCheckFragment, with the host cast to
                // BaseJumActivity.
                VersionCheckFragment.requestLatestVersion((BaseJumActivity)getActivity(), true, true);
                break;

            case R.id.layoutMeiRiHuoYue:
                startActivity(new Intent(getActivity(), JumDailyActiveInfoActivity.class));
                break;

            case R.id.layoutChouDaJiang:
                startActivity(new Intent(getActivity(), JumWebViewActivity.class));
                break;

            case R.id.layoutShareFriends:
                Intent intent = new Intent();
                intent.setClass(getActivity(), JumInviteFriendsActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void requestPersonalModuleConfig() {
        // The menu is requested per user with the id 10102; the listener replaces the grid's data
        // and layout when the answer arrives.
        String app_userid = JumOTCoinAccountMgr.getInstance().getApp_userid();

        JumNetworkExecuter.requestMainModuleConfigByMenuid(this.getActivity(), app_userid, 10102, new PluginHttpListener(){

            @Override
            public void onCompleted(String recvStr, int eventCode, int mode) {
                LogUtils.log("requestMainModuleConfigByMenuid ------ onCompleted recvStr:" + recvStr + ",eventCode:" + eventCode + ",mode:" + mode);

                // Only eventCode 1 with a non-empty body is processed; any other outcome leaves
                // the current menu as it is, with no message.
                if (eventCode == 1 && recvStr != null && recvStr.length() != 0){
                    Map<String, Object> respData = PluginHttpProtocol.parseTaskInfoRespone(recvStr);
                    int result = (int)respData.get("result");

                    // Result 0 carries the item list under mainlabel; any other result shows the
                    // server's msg as a centred toast.
                    if (result == 0) {
                        List actList = (List) respData.get("mainlabel");
                        if (actList != null && actList.size() != 0) {

                            // ascending by sort value, blank counts as 0
                            Collections.sort(actList, new Comparator<JumTaskInfoBean>() {
                                @Override
                                public int compare(JumTaskInfoBean o1, JumTaskInfoBean o2) {
                                    // Worked order: sort values "3", "" and "1" become 3, 0 and 1,
                                    // so the list ends up as blank, 1, 3. Collections.sort is
                                    // stable, so equal values keep the server's order.
                                    int sort1 = StringUtils.isBlank(o1.getSort())?0:Integer.parseInt(o1.getSort());
                                    int sort2 = StringUtils.isBlank(o2.getSort())?0:Integer.parseInt(o2.getSort());

                                    if (sort1 > sort2) {
                                        return 1;
                                    }
                                    if (sort1 < sort2) {
                                        return -1;
                                    }
                                    return 0;
                                }
                            });

                            // Reuses the adapter set in setupUI. After its data is replaced, a new
                            // GridLayoutManager is installed with the span count that
                            // recalcGridLayoutSpanCount derives from the item count.
                            HomeModuleMenuAdapter moduleMenuAdapter = (HomeModuleMenuAdapter) (rvPersonalMenu.getAdapter());
                            if (moduleMenuAdapter != null) {
                                rvPersonalMenu.setVisibility(View.VISIBLE);
                                moduleMenuAdapter.setBeanDataList(actList);

                                int newSpanCount = recalcGridLayoutSpanCount(0, actList.size());
                                rvPersonalMenu.setLayoutManager(new GridLayoutManager(getActivity(), newSpanCount));
                            }
                        }else{
                            // An empty or missing list hides the whole menu grid.
                            rvPersonalMenu.setVisibility(View.GONE);
                        }
                    }else{
                        String msg = (String)respData.get("msg");
                        ToastUtils.showToast(getContext(), msg, Toast.LENGTH_SHORT, Gravity.CENTER);
                    }
                }
            }
        });
    }
}
