/*
 * Shows the invite-friends screen: three fan tribute totals fetched from the server, a banner, and
 * a share panel for the app's share link. onCreateView looks up the views, sets the share controls
 * from stored account data, and requests the tribute figures once. Clicking the fetch button or
 * pulling to refresh requests the download and share URLs. The reply stores these URLs in the
 * JumOTCoinAccountMgr singleton, then refreshShareUrlBtn reads them back to pick between the fetch
 * button and the share panel.
 */
package com.ad.yygame.shareym.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.core.JumCoreManager;
import com.ad.yygame.shareym.core.JumOTCoinAccountMgr;
import com.ad.yygame.shareym.core.JumShareOperation;
import com.ad.yygame.shareym.net.http.JumNetworkExecuter;
import com.ad.yygame.shareym.net.http.PluginHttpListener;
import com.ad.yygame.shareym.net.http.PluginHttpProtocol;
import com.ad.yygame.shareym.ui.activity.BaseJumActivity;
import com.ad.yygame.shareym.ui.view.JumOtcBanner;
import com.ad.yygame.shareym.ui.view.OtcShareSelectView;
import com.ad.yygame.shareym.utils.LogUtils;
import com.ad.yygame.shareym.utils.StringUtils;
import com.ad.yygame.shareym.utils.ToastUtils;
import com.ad.yygame.shareym.utils.ToolsUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.umeng.socialize.media.UMWeb;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements click, scroll-change and pull-to-refresh callbacks, and initView registers this
 * fragment as the listener for all three.
 */
public class InviteFriendsFragment extends BaseFragment implements View.OnClickListener,
        NestedScrollView.OnScrollChangeListener,
        OnRefreshListener {

    public static final String TAG = InviteFriendsFragment.class.getSimpleName();

    /**
     * 4*60*60*1000 evaluates to 14,400,000 milliseconds, which is four hours and fits in an int.
     */
    private static final int DEFAULT_BAOXIANG_OPENNING_INTERVAL = 4*60*60*1000;

    /**
     * Passed as the module index when initView creates the banner.
     */
    public static final int JUM_DEF_MODULE_INDEX = 10010;



    private TextView tvCenterTitle = null;
    private ImageView ivTitleBarBack = null;

    /**
     * Holds the fans-income block, whose visibility initView sets from the app run mode.
     */
    private View fl_fans_income = null;

    private TextView tvTodayTribute = null;
    private TextView tvYestodayTribute = null;
    private TextView tvTotalTribute = null;



    /**
     * Visible only once a non-blank share URL is stored, and refreshShareUrlBtn gives it the web
     * content to share.
     */
    private OtcShareSelectView otcShareSelectView = null;







    protected SmartRefreshLayout smartRefreshLayout = null;

    protected NestedScrollView fragmentScrollView = null;

    /**
     * Shown in place of the share panel while no share URL is stored; clicking it requests the
     * URL.
     */
    private Button btnGetShareUrl = null;

    /**
     * 显示Banner广告扩展View
     */
    private JumOtcBanner otcBanner = null;


    public InviteFriendsFragment() {
        // Required empty public constructor
    }

    public static InviteFriendsFragment newInstance() {
        InviteFriendsFragment fragment = new InviteFriendsFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        currentView = inflater.inflate(R.layout.jum_ui_fragment_invitefriends, container, false);
        // initView must run first, because bindData, the request callback and the banner all use
        // fields it assigns.
        initView(currentView);
        bindData();

        // The tribute figures load once per view creation; onRefresh does not reload them.
        requestUserUsringReportInfo();

        // The banner field is whatever JumOtcBanner.createBanner returned, so the null check
        // guards the refresh.
        if (otcBanner != null) {
            otcBanner.refreshBannerData();
        }

        return currentView;
    }



    @Override
    public void refresh() {
        super.refresh();
        // Re-evaluates which share control is visible from the currently stored account data.
        bindData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // The share-URL request is only sent when the host is a BaseJumActivity; the header still
        // closes either way.
        if (getActivity() instanceof BaseJumActivity) {
            requestAppDistributePkgInfo();
        }
        // Closes the refresh header after a fixed 1000 ms delay, whether or not the response has
        // arrived.
        refreshlayout.finishRefresh(1000);
    }


    private void initView(View view) {
        ivTitleBarBack = (ImageView) view.findViewById(R.id.img_back);
        ivTitleBarBack.setVisibility(View.GONE);

        tvCenterTitle = (TextView) view.findViewById(R.id.txt_title);
        tvCenterTitle.setText("邀请好友");

        tvTodayTribute = (TextView) view.findViewById(R.id.tvJingRiJingGong);
        tvYestodayTribute = (TextView) view.findViewById(R.id.tvZuoRiJingGong);
        tvTotalTribute = (TextView) view.findViewById(R.id.tvLeiJiJingGong);

        fl_fans_income = view.findViewById(R.id.fl_fans_income);


        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartRefreshLayout);
        fragmentScrollView = (NestedScrollView) view.findViewById(R.id.fragmentScrollView);


        smartRefreshLayout.setEnableHeaderTranslationContent(false);//不要放到顶部
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener());


        fragmentScrollView.setOnScrollChangeListener(this);


        // Placeholders stay until a successful tribute response overwrites them.
        tvTodayTribute.setText("0.00");
        tvYestodayTribute.setText("0.00");
        tvTotalTribute.setText("0.00");

        otcShareSelectView = (OtcShareSelectView) view.findViewById(R.id.otcShareSelectView);
        // The share view is given the host activity here, before refreshShareUrlBtn hands it
        // content.
        otcShareSelectView.setCurActivity(getActivity());

        btnGetShareUrl = (Button) view.findViewById(R.id.btnGetShareUrl);

        ViewGroup rl_content = (ViewGroup) view.findViewById(R.id.rl_content);
        // The banner is created inside rl_content with this fragment's module index and the value
        // 2.
        otcBanner = JumOtcBanner.createBanner(getActivity(), rl_content, JUM_DEF_MODULE_INDEX, 2);

        int appRunMode = JumCoreManager.getInstance().getOtcAppRunMode();

        // Run mode 1 hides the fans-income block, and any other value shows it.
        if (appRunMode == 1) {
            fl_fans_income.setVisibility(View.GONE);
        }else{
            fl_fans_income.setVisibility(View.VISIBLE);
        }


        ivTitleBarBack.setOnClickListener(this);

        btnGetShareUrl.setOnClickListener(this);
    }

    private void bindData() {
        // Without account details, the fetch button and share panel keep the visibility set in the
        // layout.
        if (JumOTCoinAccountMgr.getInstance().getUserAccountDetailsBean() != null) {
            refreshShareUrlBtn();
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Only the fetch button is handled, so clicks on other views do nothing.
            case R.id.btnGetShareUrl: {
                requestAppDistributePkgInfo();
                break;
            }
        }
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

    }

    /**
     * Fetches today's, yesterday's and total fan tribute for the stored user id and writes them to
     * the three text views.
     */
    private void requestUserUsringReportInfo() {
        String user_id = JumOTCoinAccountMgr.getInstance().getApp_userid();

        JumNetworkExecuter.requestUserIncomeFansTributeInfo(getActivity(), user_id, new PluginHttpListener() {
            @Override
            public void onCompleted(String recvStr, int eventCode, int mode) {
                LogUtils.log("requestUserIncomeFansTributeInfo ------ onCompleted recvStr:" + recvStr + ",eventCode:" + eventCode + ",mode:" + mode);
                // Only eventCode 1 with a non-empty body counts as a delivered reply; anything
                // else shows a failure toast.
                if (eventCode != 1 || recvStr == null || recvStr.length() == 0) {
                    ToastUtils.showToast(getActivity(), "请求失败", Toast.LENGTH_SHORT, Gravity.CENTER);
                    return;
                }
                try {
                    JSONObject recvJSObj = PluginHttpProtocol.parseResponeToJson(recvStr);
                    // optInt returns 0 for a missing key, so a reply with neither status nor
                    // resultcode is treated as success.
                    int status = recvJSObj.optInt("status");
                    int result = recvJSObj.optInt("resultcode");
                    if (status == 0 && result == 0) {
                        JSONObject dataObj = recvJSObj.optJSONObject("data");
                        if (dataObj != null) {
                            JSONObject fansTributeJsObj = dataObj.optJSONObject("fanstribute");

                            if (fansTributeJsObj != null) {
                                String todayTribute = fansTributeJsObj.optString("todaytribute");//今日粉丝贡献
                                String yesterdayTribute = fansTributeJsObj.optString("yesterdaytribute");//昨日粉丝贡献
                                String totalTribute = fansTributeJsObj.optString("totaltribute");//累计粉丝贡献

                                // Blank values fall back to "0.00" so that updateTributeView never
                                // parses an empty string.
                                todayTribute = StringUtils.isBlank(todayTribute) ? "0.00" : todayTribute;
                                yesterdayTribute = StringUtils.isBlank(yesterdayTribute) ? "0.00" : yesterdayTribute;
                                totalTribute = StringUtils.isBlank(totalTribute) ? "0.00" : totalTribute;

                                updateTributeView(todayTribute, yesterdayTribute, totalTribute);

                            }
                        }
                    } else {
                        String msg = recvJSObj.optString("msg");
                        ToastUtils.showToast(getActivity(), msg, Toast.LENGTH_SHORT, Gravity.CENTER);
                    }
                } catch (Exception e) {
                    // A non-numeric tribute value makes updateTributeView throw
                    // NumberFormatException, which lands here with no toast. Any views set before
                    // the failing value keep their new text.
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * Requests the app download URL and share landing URL for the current user, then refreshes the
     * share controls.
     */
    private void requestAppDistributePkgInfo() {
        // The installed version string is converted to an int and passed as both version
        // arguments.
        final int dataVersion = ToolsUtils.convertVersionStr2Int(ToolsUtils.getVersionStr(getActivity()));
        final String userid = JumOTCoinAccountMgr.getInstance().getApp_userid();


        JumNetworkExecuter.requestAppDistributePkgURL(getActivity(), userid, dataVersion, dataVersion, new PluginHttpListener() {
            @Override
            public void onCompleted(String recvStr, int eventCode, int mode) {
                Log.e("requestappdataurl", "requestAppDistributePkgURL ---onCompleted recvStr:" + recvStr + ",eventCode:" + eventCode + ",mode:" + mode);
                if (eventCode != 1 || recvStr == null || recvStr.length() == 0) {
                    ToastUtils.showToast(getActivity(), "请求失败", Toast.LENGTH_SHORT, Gravity.CENTER);
                    return;
                }
                try {
                    // Unlike the tribute request, the body is parsed directly with JSONObject and
                    // success is read from the "result" key.
                    JSONObject recvJSObj = new JSONObject(recvStr);
                    int status = recvJSObj.optInt("status");
                    int result = recvJSObj.optInt("result");
                    if (status == 0 && result == 0) {
                        String strAppdownloadUrl = recvJSObj.optString("url");
                        String strAppShareURL = recvJSObj.optString("landingurl");

                        // Blank values are not stored, so an empty field in the reply leaves any
                        // previously stored URL in place.
                        if (StringUtils.isNotBlank(strAppdownloadUrl)) {
                            JumOTCoinAccountMgr.getInstance().setAppDownloadUrl(strAppdownloadUrl);
                        }

                        if (StringUtils.isNotBlank(strAppShareURL)) {
                            JumOTCoinAccountMgr.getInstance().setAppShareUrl(strAppShareURL);
                        }

                        // Runs after storing the URLs so that a new share URL swaps the fetch
                        // button for the share panel.
                        refreshShareUrlBtn();
                    } else {
                        String msg = recvJSObj.optString("msg");
                        ToastUtils.showToast(getActivity(), msg, Toast.LENGTH_SHORT, Gravity.CENTER);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed body shows the same failure toast as a failed request.
                    ToastUtils.showToast(getActivity(), "请求失败", Toast.LENGTH_SHORT, Gravity.CENTER);
                }

            }
        });
    }


    /**
     * Parses each string to a double and formats it with ToolsUtils.getTwoDecimalDoubleString. A
     * non-numeric string throws NumberFormatException, which the caller catches.
     */
    private void updateTributeView(String todayTribute, String yesterdayTribute, String totalTribute) {
        Double valToday = Double.parseDouble(todayTribute);
        String rstTodayStr = ToolsUtils.getTwoDecimalDoubleString(valToday);

        tvTodayTribute.setText(rstTodayStr);

        Double valYesterday = Double.parseDouble(yesterdayTribute);
        String rstYesterDayStr = ToolsUtils.getTwoDecimalDoubleString(valYesterday);

        tvYestodayTribute.setText(rstYesterDayStr);

        Double valTotalAgain = Double.parseDouble(totalTribute);
        String rstTotalStrAgain = ToolsUtils.getTwoDecimalDoubleString(valTotalAgain);
        tvTotalTribute.setText(rstTotalStrAgain);
    }

    /**
     * Toggles between the fetch button and the share panel based only on whether the stored share
     * URL is blank.
     */
    private void refreshShareUrlBtn() {
        JumOTCoinAccountMgr.getInstance().getAppDownloadUrl();
        String strAppShareURL = JumOTCoinAccountMgr.getInstance().getAppShareUrl();

        if (StringUtils.isBlank(strAppShareURL)) {
            btnGetShareUrl.setVisibility(View.VISIBLE);
            otcShareSelectView.setVisibility(View.GONE);
        } else {
            btnGetShareUrl.setVisibility(View.GONE);
            otcShareSelectView.setVisibility(View.VISIBLE);
            // Share content is a web link to the stored URL with fixed title and description text
            // and the launcher icon.
            UMWeb webSrc = JumShareOperation.genUMWebData(getActivity(), "享有米分享", "享有米分享内容", strAppShareURL, R.mipmap.ic_launcher);
            otcShareSelectView.setShareUMMedia(webSrc);
        }
    }
}
