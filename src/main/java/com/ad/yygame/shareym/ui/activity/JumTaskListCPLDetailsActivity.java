/*
 * Shows the details of one game reward task and walks the user through it: install the game, open
 * it, then see their account, role and reward claims. The task id comes from the intent's "data"
 * JSON. getdatas fetches the task details, fills the header and date state, and on its first
 * success builds one tab per known reward type backed by three shared fragment instances. Each
 * parsed detail response then calls requestRoleInfo, which reads itemArr to route each type's
 * claim rows to the matching fragment. The start button downloads the game through
 * JumOTCDownloadManager or launches it, and package broadcasts relabel it once the game is
 * installed.
 */
package com.ad.yygame.shareym.ui.activity;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.widget.NestedScrollView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.app.JumApplication;
import com.ad.yygame.shareym.core.JumOTCDownloadManager;
import com.ad.yygame.shareym.core.JumOTCoinAccountMgr;
import com.ad.yygame.shareym.core.service.JumOtcAddPackReceiver;
import com.ad.yygame.shareym.net.http.JumNetworkExecuter;
import com.ad.yygame.shareym.net.http.PluginHttpListener;
import com.ad.yygame.shareym.ui.dialog.WaitProgressBarDialog;
import com.ad.yygame.shareym.ui.fragment.BaseFragment;
import com.ad.yygame.shareym.ui.fragment.CPLTaskNormalChargeFragment;
import com.ad.yygame.shareym.ui.fragment.CPLTaskNormalLevelFragment;
import com.ad.yygame.shareym.ui.fragment.CPLTaskRushFragment;
import com.ad.yygame.shareym.ui.view.WrapContentHeightViewPager;
import com.ad.yygame.shareym.utils.FastClickUtils;
import com.ad.yygame.shareym.utils.LogUtils;
import com.ad.yygame.shareym.utils.StringUtils;
import com.ad.yygame.shareym.utils.ToastUtils;
import com.ad.yygame.shareym.utils.ToolsUtils;
import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click handler, download progress callback and package-change listener, so the
 * button label written by each path is the shared state that onClick reads to choose between
 * launching and downloading.
 */
public class JumTaskListCPLDetailsActivity extends BaseJumActivity implements View.OnClickListener, JumOTCDownloadManager.OTCDownlodCallback, JumOtcAddPackReceiver.ActionListener {


    private ImageView ivGoBack=null;
    private ImageView headImg=null;
    private TextView tvTitle=null;
    /**
     * Header fields filled by the first detail response; text is later set to a copy of the state
     * label once role data arrives.
     */
    TextView startdate=null,enddate=null,startServer=null,text=null,endServer=null,state=null,advname=null,deduction_price=null;

    /**
     * Step markers 2 and 3, highlighted and numbered by requestRoleInfo when the account id and
     * role id are non-blank.
     */
    TextView tvN2,tvN3 ;;
    /**
     * mTitle starts as the "title" extra and is replaced by the "name" field of the mData JSON
     * when that parses; mData is the raw "data" extra.
     */
    private String mTitle = null,mData=null;
    /**
     * Read from the "taskid" field of mData and sent with both the detail and role requests; stays
     * null when mData is blank or lacks "name".
     */
    private String mTaskId=null;
    /**
     * Reward point entries from the last detail response, one per tab; requestRoleInfo walks this
     * array, so it must be set by getdatas before role rows can be routed.
     */
    JSONArray itemArr =null;
    private SmartRefreshLayout smartRefreshLayout = null;
    private TabLayout tabLayout = null;
    private WrapContentHeightViewPager viewPager = null;
    private NestedScrollView nestedScrollView = null;

    /**
     * Stays null until the first detail response is fully processed, and getdatas uses null as its
     * "build everything" signal.
     */
    RewardsTypeViewPagerAdapter myPagerAdapter = null;
    /**
     * Pager pages in itemArr order, but only for entries whose type is one of the three recognised
     * ones.
     */
    private List<BaseFragment> fragments = new ArrayList<>();

    /**
     * One instance per reward type; the same objects sit in fragments and receive resetTaskData
     * and resetUserData calls, so updates reach the pages the pager shows.
     */
    CPLTaskRushFragment cpltrfarment=new CPLTaskRushFragment();
    CPLTaskNormalLevelFragment cpltnlfragment=new CPLTaskNormalLevelFragment();
    CPLTaskNormalChargeFragment cpltncfragment=new CPLTaskNormalChargeFragment();

    private JumOTCDownloadManager jumDownloadManager = null;
    /**
     * Taken from the detail response's pkgname, taskname and downoadurl keys; pkgname stays null
     * until then, which downloadOrOpenAPk checks.
     */
    private String pkgname=null,taskname=null,downoadurl=null;

    /**
     * Set to 1 by OpenGame; the refresh listener then also requests role info.
     */
    private long isDownload=0;
    private boolean isDownloading = false;

    /**
     * Reset to -1 when a download completes.
     */
    private long mDownloadID = -1;

    private Button btnstartcpltask;
    /**
     * Compared against 2 when a download reports failure.
     */
    private int downloadRetryTimes = 0;

    /**
     * Shown at the start of each request and dismissed first thing in its callback, whatever the
     * outcome.
     */
    public WaitProgressBarDialog mWaitingDialog = null;
    /**
     * Registered in onCreate and unregistered in onDestroy; its listener is this activity.
     */
    private JumOtcAddPackReceiver jumotcAPReceiver = null;
    /**
     * Refresh control that reloads the task details with refresh=true; hidden once role data has
     * been received.
     */
    private ImageView img_refreshstwo;
    private JSONObject details;
    /**
     * Tab titles, one per itemArr entry whatever its type, rebuilt on the first detail response.
     */
    private List<String> titles;


    /**
     * Reads both extras, registers the package receiver, then builds the views, which also
     * triggers the first detail request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jum_ui_activity_cpltask);

        mTitle = getIntent().getStringExtra("title");
        mData = getIntent().getStringExtra("data");

        jumotcAPReceiver = new JumOtcAddPackReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        // Package broadcasts carry package: data URIs, so without this scheme the filter would
        // match none of the three actions.
        intentFilter.addDataScheme("package");
        // Routes the receiver's callbacks to receive() below.
        jumotcAPReceiver.setListener(this);
        registerReceiver(jumotcAPReceiver, intentFilter);

        initViews();


    }

    /**
     * Invoked with a package name by the receiver; when it equals this task's pkgname the button
     * is enabled and relabelled "open game", which onClick then treats as the launch state. Before
     * details arrive pkgname is null and nothing matches.
     */
    @Override
    public void receive(Context context, String packageName) {
        if (btnstartcpltask != null && packageName.equals(pkgname)) {
            ToastUtils.showToast(context, taskname+"安装成功");
            btnstartcpltask.setEnabled(true);
            btnstartcpltask.setText("打开游戏");
        }
    }

    /**
     * Binds views, resolves the title and task id from mData, starts the first detail load and
     * wires the three clickable controls.
     */
    private void initViews() {

        tvN2 = findViewById(R.id.tvN2);
        tvN3 = findViewById(R.id.tvN3);

        img_refreshstwo=(ImageView) findViewById(R.id.img_refreshstwo);

        deduction_price=findViewById(R.id.deduction_price);
        advname=findViewById(R.id.advname);
        // Created before getdatas runs, because getdatas shows it immediately.
        mWaitingDialog= WaitProgressBarDialog.createDialog(this);

        ivGoBack = (ImageView) findViewById(R.id.img_back);
        tvTitle = (TextView) findViewById(R.id.txt_title);

        headImg=(ImageView) findViewById(R.id.cpltask_headicon);
        startdate=(TextView) findViewById(R.id.start_date);
        enddate=(TextView) findViewById(R.id.end_date);
        startServer=(TextView) findViewById(R.id.start_server);
        text= (TextView) findViewById(R.id.text_);
        endServer=(TextView) findViewById(R.id.end_server);
        state=(TextView) findViewById(R.id.state);


        // 初始化RewardsViewPagerNavigate
        tabLayout=(TabLayout)findViewById(R.id.tabRewardsTypeTitle);
        viewPager=(WrapContentHeightViewPager) findViewById(R.id.vpRewardsInfoDetails);
        smartRefreshLayout=findViewById(R.id.cplTaskDetailsSmartRefreshLayout);
        nestedScrollView=findViewById(R.id.cplTaskDetailsScrollView);

        //开始
        btnstartcpltask=(Button)findViewById(R.id.btnstartcpltask);

        img_refreshstwo.setOnClickListener(this);




        // The extra's title is shown first and overwritten below only if mData parses.
        tvTitle.setText(mTitle);
        if (StringUtils.isNotBlank(mData)) {
            try {
                JSONObject jsonObject = new JSONObject(mData);
                // A missing "name" throws before "taskid" is read, leaving mTaskId null.
                mTitle = (String) jsonObject.get("name");
                mTaskId = jsonObject.getString("taskid");


                tvTitle.setText(mTitle);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // First load: myPagerAdapter is null, so the response builds the header and tabs.
        getdatas(Boolean.valueOf(false));

        ivGoBack.setOnClickListener(this);
        findViewById(R.id.img_refresh).setOnClickListener(this);
        btnstartcpltask.setOnClickListener(this);

    }




    //******************************     请求数据及数据处理   **************************************************************
    private void getdatas(Boolean refresh) {
        mWaitingDialog.show();
        // One-element array so the anonymous listener can assign the decoded text to a captured
        // local.
        String decodeStr[] = new String[1];
        long lastClickTime = System.currentTimeMillis();

        // Sends mTaskId with the fixed value 10030 as a string; the reply arrives in onCompleted.
        JumNetworkExecuter.getCplTaskDetail(getParent(),mTaskId,String.valueOf(10030), new PluginHttpListener() {
            @Override
            public void onCompleted(String recvStr, int wParam, int lParam) {
                long getWebDataTime;

                getWebDataTime = System.currentTimeMillis();

                Log.e("getdata55", "recvStr:" + recvStr);
                // Dismissed before the result check so the dialog also closes on failure.
                mWaitingDialog.dismiss();
                if (wParam == 1)
                {
                    // An empty body is ignored silently, leaving the page as it was.
                    if (recvStr == null || recvStr.length() == 0) {
                        return;
                    }

                    try {

                        // The body arrives URL-encoded; for example "%7B" decodes to "{" and "+"
                        // to a space before JSON parsing.
                        decodeStr[0] = URLDecoder.decode(recvStr,"UTF-8");

                        JSONObject jsonObject= new JSONObject(decodeStr[0]);
                        // data, details and rewardpoints are required; a missing one throws and is
                        // caught at the end of this callback.
                        JSONObject data = jsonObject.getJSONObject("data");
                        details = data.getJSONObject("details");
                        itemArr = details.getJSONArray("rewardpoints");

                        // First response only; afterwards the adapter exists and only the reward
                        // data is refreshed.
                        if (myPagerAdapter==null) {
                            Log.e("Tag", "onCompleted: "+itemArr );
                            // Loads the game icon into the header, falling back to the launcher
                            // icon on error.
                            Glide.with(JumApplication.getContext()).load(details.getString("gameicon")).error(R.mipmap.ic_launcher).centerCrop().into(headImg);
                            startServer.setText(details.getString("actrange"));
                            advname.setText(details.getString("advname"));
                            endServer.setVisibility(View.GONE);
                            // A missing deduction_price falls back to the "no recharge rebate"
                            // text; a value of "5" shows the rebate as 5%.
                            try {
                                deduction_price.setText("本游戏充值返利为"+details.getString("deduction_price")+"%");

                            }catch (JSONException ex){
                                deduction_price.setText("本游戏暂无充值返利");

                            }
                            text.setVisibility(View.GONE);

                            try {
                                String start1 = details.getString("actbegindate");
                                // The first ten characters are the yyyy-MM-dd part of the
                                // timestamp; the full strings are kept for the comparison below.
                                String date1 = details.getString("actbegindate").substring(0,10);
                                startdate.setText(date1);
                                String date = details.getString("actenddate");
                                enddate.setText(details.getString("actenddate").substring(0,10));

                                // The current time is formatted as text and compared character by
                                // character with the server strings, which orders correctly only
                                // while both use this zero-padded yyyy-MM-dd HH:mm:ss layout.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                String month_month = sdf.format(new Date());

                                // Before the start: "not started" and the button disabled as "not
                                // online"; after the end: "ended" and "offline"; otherwise "in
                                // progress" with the button left as is.
                                if (month_month.compareTo(start1)<0){

                                    state.setText("活动未开始");
                                    btnstartcpltask.setText("未上线");
                                    btnstartcpltask.setEnabled(false);

                                }else  if (month_month.compareTo(date)>0){
                                    state.setText("活动结束");
                                    btnstartcpltask.setText("已下线");
                                    btnstartcpltask.setEnabled(false);
                                }else {
                                    state.setText("进行中");
                                }

                            }catch (JSONException ex){
                                // Missing begin or end dates are treated as an ended activity,
                                // with a toast saying so.
                                Toast.makeText(JumTaskListCPLDetailsActivity.this, "活动起止时间不完整，默认为活动结束", Toast.LENGTH_SHORT).show();
                                state.setText("活动结束");
                                btnstartcpltask.setText("已下线");
                                btnstartcpltask.setEnabled(false);
                            }

                            // These keys are required; a missing one throws before myPagerAdapter
                            // is assigned, so the next detail response runs this first-load branch
                            // again.
                            pkgname = details.getString("pkgname");
                            taskname =details.getString("taskname");
                            downoadurl = details.getString("downoadurl");

                            //去查询是否已经安装
                            Boolean a= ToolsUtils.checkApkExist(getApplicationContext(),pkgname);
                            if (a){
                                GradientDrawable myBackground = (GradientDrawable) getResources().getDrawable(R.drawable.shape_circle);
                                findViewById(R.id.tvN1).setBackground(myBackground);
                                findViewById(R.id.viewLine1).setBackgroundColor(Color.parseColor("#ffff7000"));
                                btnstartcpltask.setText("打开游戏");
                            }

                            //按奖励类型初始化Fragment及标题
                            getDefaultNavigateViewPagerFragment(itemArr);
                            myPagerAdapter = new RewardsTypeViewPagerAdapter(getSupportFragmentManager());

                            // setupWithViewPager listens for adapter changes, so the tabs are
                            // created when setAdapter follows.
                            tabLayout.setupWithViewPager(viewPager);
                            viewPager.setAdapter(myPagerAdapter);
                            // Runs with the adapter already set, so the fragments receive their
                            // reward tables and the pager is notified.
                            setDefaultNavigateViewPagerFragment(false,itemArr);

                            // A limit of 3 keeps the pages for all three reward types alive.
                            viewPager.setOffscreenPageLimit(3);
                            // A tap on a tab scrolls the pager to that page smoothly.
                            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

                                @Override
                                public void onTabSelected(@NonNull TabLayout.Tab tab) {
                                    viewPager.setCurrentItem(tab.getPosition(), true);
                                }

                                @Override
                                public void onTabUnselected(@NonNull TabLayout.Tab tab) {

                                }

                                @Override
                                public void onTabReselected(@NonNull TabLayout.Tab tab) {

                                }
                            });

                            //初始化SmartRefreshLayout：关闭下拉刷新和上拉加载，结束当前刷新/加载，并设置回调监听
                            smartRefreshLayout.setEnableRefresh(false);
                            smartRefreshLayout.setEnableLoadMore(false);
                            smartRefreshLayout.finishRefresh();
                            smartRefreshLayout.finishLoadmore();
                            smartRefreshLayout.setEnableHeaderTranslationContent(false);
                            smartRefreshLayout.setOnMultiPurposeListener(mSmartRefreshMultiPurposeListner);



                            // Shows the app user id held by the account manager singleton.
                            String userId = JumOTCoinAccountMgr.getInstance().getApp_userid();

                            ((TextView)findViewById(R.id.tv_value_userid)).setText(userId);
                        } else {
                            //刷新各Fragment的数据
                            setDefaultNavigateViewPagerFragment(refresh, itemArr);
                        }


                        // Runs after every parsed detail response, so claim rows are routed using
                        // the itemArr just stored.
                        requestRoleInfo(null);

                        } catch (JSONException e) {
                            // Clears the decoded text when it fails to parse.
                            decodeStr[0] = null;
                            e.printStackTrace();
                        } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }


    //***************************  初始化Fragment组件  **************************************************************
    private void getDefaultNavigateViewPagerFragment(JSONArray itemArr) throws JSONException{
        titles = new ArrayList<>();
        for (int i = 0;i < itemArr.length();i++) {
            JSONObject jsonObject = itemArr.getJSONObject(i);

            String type = jsonObject.getString("type");

            final String name = jsonObject.getString("name");
            titles.add(name);

            // A blank or unrecognised type still gets a title but no page.
            if (!StringUtils.isBlank(type)) {


                if ("levelrewards".equals(type)) {
                    fragments.add(cpltnlfragment);
                } else if ("chargerewards".equals(type)) {
                    fragments.add(cpltncfragment);
                } else if ("levelrankrewards".equals(type)) {
                    fragments.add(cpltrfarment);
                }

            }
        }
    }


    //*************************** 设置RewardsTypeViewPagerAdapter的数据  **************************************************************
    private void setDefaultNavigateViewPagerFragment(Boolean refresh,JSONArray itemArr) throws JSONException {
        for (int i =0;i<itemArr.length();i++) {
            JSONObject jsonObject = itemArr.getJSONObject(i);

            String type = jsonObject.getString("type");

            if ("levelrewards".equals(type)) {
                // An absent or empty info array leaves that fragment's current table untouched.
                if (jsonObject.has("info")) {
                    if (jsonObject.getJSONArray("info").length() == 0)  {
                        // 无奖励数据，不做处理
                    } else {
                        JSONArray info = jsonObject.getJSONArray("info");

                        // Each row is a map of the reward fields as strings, in server order; a
                        // missing field throws and stops the whole loop.
                        List<Map<String, String>> rewardlist = new ArrayList<>();
                        for (int j = 0;j < info.length();j++) {
                            JSONObject obj = info.getJSONObject(j);
                            Map<String, String> childInfo = new HashMap<>();
                            childInfo.put("code", obj.getString("code"));
                            childInfo.put("explain", obj.getString("explain"));
                            childInfo.put("extarget", obj.getString("extarget"));
                            childInfo.put("price", obj.getString("price"));
                            childInfo.put("sort", obj.getString("sort"));
                            childInfo.put("target", obj.getString("target"));
                            childInfo.put("type", obj.getString("type"));

                            rewardlist.add(childInfo);
                        }



                        // The fragments receive data only once the adapter exists.
                        if (myPagerAdapter != null) {
                            cpltnlfragment.resetTaskData(rewardlist);
                        }
                    }
                }

            } else if ("chargerewards".equals(type)) {
                if (jsonObject.has("info")) {
                    if (jsonObject.getJSONArray("info").length() == 0)  {
                        // 无奖励数据，不做处理
                    } else {
                        JSONArray info = jsonObject.getJSONArray("info");

                        List<Map<String, String>> rewardlist = new ArrayList<>();
                        for (int j = 0;j < info.length();j++) {
                            JSONObject obj = info.getJSONObject(j);
                            Map<String, String> childInfo = new HashMap<>();
                            childInfo.put("code", obj.getString("code"));
                            childInfo.put("explain", obj.getString("explain"));
                            childInfo.put("extarget", obj.getString("extarget"));
                            childInfo.put("price", obj.getString("price"));
                            childInfo.put("sort", obj.getString("sort"));
                            childInfo.put("target", obj.getString("target"));
                            childInfo.put("type", obj.getString("type"));

                            rewardlist.add(childInfo);
                        }



                        if (myPagerAdapter != null) {
                            cpltncfragment.resetTaskData(rewardlist);
                        }
                    }
                }
            } else if ("levelrankrewards".equals(type)) {
                if (jsonObject.has("info")) {
                    if (jsonObject.getJSONArray("info").length() == 0)  {
                        // 无奖励数据，不做处理
                    } else {
                        JSONArray info = jsonObject.getJSONArray("info");

                        List<Map<String, String>> rewardlist = new ArrayList<>();
                        for (int j = 0;j < info.length();j++) {
                            JSONObject obj = info.getJSONObject(j);
                            Map<String, String> childInfo = new HashMap<>();
                            childInfo.put("code", obj.getString("code"));
                            childInfo.put("explain", obj.getString("explain"));
                            childInfo.put("extarget", obj.getString("extarget"));
                            childInfo.put("price", obj.getString("price"));
                            childInfo.put("sort", obj.getString("sort"));
                            childInfo.put("target", obj.getString("target"));
                            childInfo.put("type", obj.getString("type"));
                            // Rank rewards also carry an "ext" field, which the other two types do
                            // not.
                            childInfo.put("ext", obj.getString("ext"));

                            rewardlist.add(childInfo);
                        }



                        if (myPagerAdapter != null) {
                            cpltrfarment.resetTaskData(rewardlist);
                        }
                    }
                }
            }


        }
        // Combined with getItemPosition returning POSITION_NONE, this makes the pager treat every
        // page as changed and rebuild it.
        if (myPagerAdapter!=null){
            myPagerAdapter.notifyDataSetChanged();
        }

    }


    /**
     * 奖励类型 - ViewPager的Adapter
     */
    class RewardsTypeViewPagerAdapter extends FragmentPagerAdapter {


        /**
         * The page the pager currently treats as primary.
         */
        private BaseFragment currentFragment;


        public RewardsTypeViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public BaseFragment getItem(int position) {
            // Returns the shared instances; FragmentPagerAdapter only asks for one when no
            // fragment is attached for that position yet.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes titles in parallel with fragments; the two line up when every reward entry
            // has one of the three recognised types.
            return titles.get(position);
        }

        /**
         * Records the fragment at the new primary position when the pager's primary item changes.
         */
        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            if (getCurrentFragment() != object) {
                currentFragment = fragments.get(position);
            }
            super.setPrimaryItem(container, position, object);
        }

        public BaseFragment getCurrentFragment() {
            return currentFragment;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Every notifyDataSetChanged makes the pager drop and re-add all its pages, so new
            // data is shown.
            return PagerAdapter.POSITION_NONE;
        }

    }





    /**
     * 刷新，加载更多，的数据监听器
     */
    private SimpleMultiPurposeListener mSmartRefreshMultiPurposeListner = new SimpleMultiPurposeListener() {

        /**
         * 刷新时触发
         * @param refreshLayout
         */
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            super.onRefresh(refreshLayout);
            // Reloads the task details, which request role info again if they parse.
            getdatas(Boolean.valueOf(false));
            // Once the game has been opened, role info is also requested directly.
            if (isDownload==1){
                requestRoleInfo(null);
            }

            // Ends the refresh animation after a 2000 ms delay.
            refreshLayout.finishRefresh(2000);
        }

        /**
         * 加载更多时触发
         * @param refreshLayout
         */
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // Loading more has no action beyond the base class.
            super.onLoadMore(refreshLayout);


        }
    };

    /**
     * Each control is guarded by FastClickUtils.isDoubleClick; a rejected tap only shows the "too
     * frequent, please wait" toast.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnstartcpltask: {
                if (!FastClickUtils.isDoubleClick()) {
                    // The label is the state: "open game" launches directly, any other label goes
                    // through downloadOrOpenAPk, which checks installation again.
                    if ("打开游戏".equals(btnstartcpltask.getText())) {
                        OpenGame();
                    } else {
                        downloadOrOpenAPk();
                    }
                } else {
                    ToastUtils.showToast(JumApplication.getContext().getApplicationContext(), "请求过于频繁啦，请稍等", Toast.LENGTH_SHORT, Gravity.CENTER);
                }
                break;
            }
            case R.id.img_back: {
                this.finish();
                break;
            }

            case R.id.img_refresh:
                if (!FastClickUtils.isDoubleClick()) {
                    // Passes the view so the role callback can show its "refresh complete" toast
                    // for this button only.
                    requestRoleInfo(v);
                } else {
                    ToastUtils.showToast(JumApplication.getContext().getApplicationContext(), "请求过于频繁啦，请稍等", Toast.LENGTH_SHORT, Gravity.CENTER);
                }
                break;
            case R.id.img_refreshstwo:
                if (!FastClickUtils.isDoubleClick()) {
                    // Reloads the details with refresh=true; since the adapter already exists,
                    // only the reward tables are replaced.
                    getdatas(Boolean.valueOf(true));

                } else {
                    ToastUtils.showToast(JumApplication.getContext().getApplicationContext(), "请求过于频繁啦，请稍等", Toast.LENGTH_SHORT, Gravity.CENTER);
                }
                break;


            default: {
                break;
            }
        }




    }

    /**
     * Without a package name nothing happens beyond a toast. An installed game is launched;
     * otherwise the download URL is checked and a download with install is started, with this
     * activity as both context and progress callback.
     */
    private void downloadOrOpenAPk() {


        if (StringUtils.isBlank(pkgname)){
            Toast.makeText(JumTaskListCPLDetailsActivity.this,"此时未获取到包名",Toast.LENGTH_SHORT).show();
            return;
        }
        //已安装则直接启动应用
        if (ToolsUtils.checkApkExist(JumTaskListCPLDetailsActivity.this,pkgname)) {
            OpenGame();
        } else { //未安装则下载安装
            if (StringUtils.isBlank(downoadurl)){
                Toast.makeText(JumTaskListCPLDetailsActivity.this,"测试,此时未获取到下载地址",Toast.LENGTH_SHORT).show();
                return;
            }
            // The button stays disabled through the download; receive() is what enables it again
            // once the package appears.
            btnstartcpltask.setText("正在下载");
            btnstartcpltask.setEnabled(false);

            // The manager is created on first use; a reused one has its previous download stopped
            // before the new one starts.
            if (jumDownloadManager == null) {
                jumDownloadManager = new JumOTCDownloadManager();
            } else {
                jumDownloadManager.stopDownload();
            }
            jumDownloadManager.startDownloadApkAndInstall(this, downoadurl, this);
        }

    }

    /**
     * Fetches the user's account and role for this task. Only status 0, resultcode 0 and a
     * non-empty data object go further; then the progress markers and role fields are filled and
     * each reward type's claim rows go to its fragment. view is non-null only when the role
     * refresh button was tapped.
     */
    private void requestRoleInfo(final View view) {
        mWaitingDialog.show();
        final long lastClickTime = System.currentTimeMillis();

        JumNetworkExecuter.getCplUserInfo(this,mTaskId,String.valueOf(10030), new PluginHttpListener() {
            @Override
            public void onCompleted(String recvStr, int wParam, int lParam) {
                long getWebDataTime = System.currentTimeMillis();

                // Elapsed milliseconds between sending the request and the reply, logged as the
                // response time.
                String a = (getWebDataTime - lastClickTime) + "";
                Log.e("getdata56", "recvStr:" + recvStr);

                Log.e("56响应时间（单位毫秒）", a);

                mWaitingDialog.dismiss();
                if (wParam == 1) {
                    if (recvStr == null || recvStr.length() == 0) {
                        return;
                    }
                    // isBlank also rejects a body of whitespace only, which the length check lets
                    // through.
                    if (StringUtils.isBlank(recvStr)){
                        return;
                    }

                    try {
                        // Unlike the detail response, this body is parsed without URL-decoding.
                        JSONObject resultObj = new JSONObject(recvStr);

                        // A missing or non-zero status gives the "server error" toast; a missing
                        // or non-zero resultcode gives the "no role data, try later" toast; an
                        // empty data object returns silently.
                        if (!resultObj.has("status") || (resultObj.getInt("status") != 0)) { //服务器异常
                            Toast.makeText(JumTaskListCPLDetailsActivity.this,"服务器异常",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (!resultObj.has("resultcode") || (resultObj.getInt("resultcode") != 0)) {
                            //请求用户信息失败
                            ToastUtils.showToast(getApplicationContext(), "未请求到角色数据，请稍后重试");
                            return;
                        }
                        if (!resultObj.has("data") || (resultObj.getJSONObject("data").length() == 0)) {
                            //没有角色数据
                            return;
                        }

                        // Role data exists, so the detail reload control is hidden and step 4 is
                        // highlighted.
                        img_refreshstwo.setVisibility(View.GONE);
                        GradientDrawable myBackground = (GradientDrawable) getResources().getDrawable(R.drawable.shape_circle);
                        findViewById(R.id.tvN4).setBackground(myBackground);
                        // Copies the activity state label written by getdatas, prefixed with
                        // spaces.
                        text.setText("      "+state.getText() );


                        // The "refresh complete" toast appears only for the role refresh button,
                        // not when getdatas chains this call with a null view.
                        if (view!=null&&view.getId()==R.id.img_refresh){
                            Toast.makeText(JumApplication.getContext(), "刷新完成", Toast.LENGTH_SHORT).show();
                        }


                        JSONObject data = resultObj.getJSONObject("data");

                        String accountid = data.getString("accountid");
                        // Despite its name this holds the decoded gservername value, shown in the
                        // server name field.
                        String rolename =" " ;
                        try {
                            rolename=  URLDecoder.decode(data.getString("gservername"), "utf-8");
                        }catch (UnsupportedEncodingException e){
                            // The fallback uses the one-argument decode, which picks the encoding
                            // itself.
                            rolename=   URLDecoder.decode(data.getString("gservername"));
                        }

                        String roleid = data.getString("roleid");
                        // Holds the decoded rolename value shown in the role name field and copied
                        // into the claim rows.
                        String rolename_ =" " ;
                        try {
                            rolename_=  URLDecoder.decode(data.getString("rolename"), "utf-8");
                        }catch (UnsupportedEncodingException e){
                            rolename_=   URLDecoder.decode(data.getString("rolename"));
                        }
                        // Kept as strings here; they are parsed with Integer.valueOf and
                        // Float.valueOf only when handed to the fragments.
                        String zhlevel = data.getString("zhlevel");
                        String level = data.getString("level");
                        String cost = data.getString("cost");




                        // The role panel is made visible before the fields are filled.
                        findViewById(R.id.rlTaskRefreshRoleInfo).setVisibility(View.VISIBLE);
                        // Step 2 is highlighted and numbered only when an account id is present;
                        // step 3 likewise needs a role id.
                        if (StringUtils.isNotBlank(accountid)) {
                            GradientDrawable myBackground2 = (GradientDrawable) getResources().getDrawable(R.drawable.shape_circle);
                            tvN2.setBackground(myBackground2);
                            tvN2.setText("2");
                            findViewById(R.id.viewLine2).setBackgroundColor(Color.parseColor("#ffff7000"));

                        }

                        if (StringUtils.isNotBlank(roleid)) {
                            GradientDrawable myBackground3 = (GradientDrawable) getResources().getDrawable(R.drawable.shape_circle);
                            tvN3.setBackground(myBackground3);
                            tvN3.setText("3");
                            findViewById(R.id.viewLine3).setBackgroundColor(Color.parseColor("#ffff7000"));



                        }
                        ((TextView)findViewById(R.id.tv_value_gameaccount)).setText(accountid);
                        ((TextView)findViewById(R.id.tv_value_ameServer_id)).setText(data.getString("gserverid"));
                        ((TextView)findViewById(R.id.tv_value_ameServer)).setText(rolename);
                        ((TextView)findViewById(R.id.tv_value_Gamecost)).setText(cost);

                        ((TextView)findViewById(R.id.tv_value_rolename)).setText(rolename_);
                        ((TextView)findViewById(R.id.tv_value_roleId)).setText(roleid);
                        ((TextView)findViewById(R.id.tv_value_Gamezhlevel)).setText(zhlevel);
                        ((TextView)findViewById(R.id.tv_value_Gamelevel)).setText(level);



                        // A missing rewardsinfo throws to the outer catch after the role fields
                        // above are already shown, so no fragment gets claim rows.
                        JSONObject rewardsinfo = data.getJSONObject("rewardsinfo");


                            // Walks the reward types from the last detail response, so only tabs
                            // that exist receive claim rows, and a type listed twice is processed
                            // twice.
                            for (int j =0;j < itemArr.length();j++) {
                                JSONObject jsonObject = itemArr.getJSONObject(j);
                                if (jsonObject.getString("type").equals("levelrewards")) {
                                    //等级任务
                                    try {
                                        JSONArray levelrewards = rewardsinfo.getJSONArray("levelrewards");
                                        List<Map<String, String>> levelrewardsList = new ArrayList<>();

                                        for (int i = 0;i < levelrewards.length();i++) {
                                            JSONObject rewardObj = levelrewards.getJSONObject(i);
                                            Map<String, String> childInfo = new HashMap<>();
                                            childInfo.put("rwdscode", rewardObj.getString("rwdscode")); //领取到奖励码
                                            childInfo.put("rwdsdesp", rewardObj.getString("rwdsdesp"));
                                            childInfo.put("rwdstime", rewardObj.getString("rwdstime"));
                                            childInfo.put("rwdstype", rewardObj.getString("rwdstype")); // 领取到的奖品类型
                                            childInfo.put("sortnum", rewardObj.getString("sortnum"));

                                            childInfo.put("taskid",rewardObj.getString("taskid"));
                                            childInfo.put("verifystate",rewardObj.getString("verifystate"));
                                            // state is optional and defaults to an empty string.
                                            try {
                                                childInfo.put("state", rewardObj.getString("state"));
                                            }catch (JSONException e){
                                                childInfo.put("state", "");
                                            }
                                            childInfo.put("order", rewardObj.getString("order"));

                                            // Every row also carries the role context: advid, role
                                            // and account ids, the decoded role name, the raw
                                            // gservername, the server id and the task title.
                                            childInfo.put("advid",  data.getString("advid"));
                                            childInfo.put("roleid", roleid);
                                            childInfo.put("accountid", accountid);
                                            childInfo.put("rolename", rolename_);
                                            childInfo.put("gservername",data.getString("gservername"));
                                            childInfo.put("gserverid",data.getString("gserverid"));

                                            childInfo.put("taskdesp",mTitle);

                                            levelrewardsList.add(childInfo);
                                        }

                                        // zhlevel "12" and level "30" become 12 and 30; a
                                        // non-numeric value is caught below and this tab keeps its
                                        // previous data.
                                        cpltnlfragment.resetUserData(levelrewardsList,Integer.valueOf(zhlevel),Integer.valueOf(level), true);
                                    } catch (Exception e) {
                                        Log.e("JSONException领取","onCompleted: 等级任务领取页解析失败" );
                                    }
                                } else if (jsonObject.getString("type").equals("chargerewards")) {
                                    //充值任务
                                    try {
                                        JSONArray chargerewards = rewardsinfo.getJSONArray("chargerewards");
                                        List<Map<String, String>> chargerewardsList = new ArrayList<>();

                                        for (int i = 0;i < chargerewards.length();i++) {
                                            JSONObject rewardObj = chargerewards.getJSONObject(i);
                                            Map<String, String> childInfo = new HashMap<>();

                                            childInfo.put("advid", data.getString("advid"));
                                            childInfo.put("roleid", roleid);
                                            childInfo.put("accountid", accountid);
                                            childInfo.put("rolename", rolename_);
                                            childInfo.put("gservername",data.getString("gservername"));
                                            childInfo.put("gserverid",data.getString("gserverid"));

                                            childInfo.put("taskdesp",mTitle);

                                            childInfo.put("rwdscode", rewardObj.getString("rwdscode")); //领取到奖励码
                                            childInfo.put("rwdsdesp", rewardObj.getString("rwdsdesp"));
                                            childInfo.put("rwdstime", rewardObj.getString("rwdstime"));
                                            childInfo.put("rwdstype", rewardObj.getString("rwdstype")); // 领取到的奖品类型
                                            childInfo.put("sortnum", rewardObj.getString("sortnum"));

                                            childInfo.put("taskid",rewardObj.getString("taskid"));
                                            childInfo.put("verifystate",rewardObj.getString("verifystate"));
                                            try {
                                                childInfo.put("state", rewardObj.getString("state"));
                                            }catch (JSONException e){
                                                childInfo.put("state", "");
                                            }
                                            childInfo.put("order", rewardObj.getString("order"));

                                            chargerewardsList.add(childInfo);
                                        }

                                        // cost "12.5" becomes 12.5f; the row fields mirror the
                                        // level type with the role context first.
                                        cpltncfragment.resetUserData(chargerewardsList,Float.valueOf(cost), true);
                                    } catch (Exception e) {
                                        Log.e("JSONException领取","onCompleted: 充值任务领取页解析失败" );
                                    }
                                } else if (jsonObject.getString("type").equals("levelrankrewards")) {
                                    //冲级任务
                                    try {
                                        JSONArray levelrankrewards = rewardsinfo.getJSONArray("levelrankrewards");
                                        List<Map<String, String>> levelrankrewardsList = new ArrayList<>();

                                            for (int i = 0;i < levelrankrewards.length();i++) {
                                                JSONObject rewardObj = levelrankrewards.getJSONObject(i);
                                                Map<String, String> childInfo = new HashMap<>();

                                                // Rank rows take account, role and server straight
                                                // from each reward object instead of from the role
                                                // data.
                                                childInfo.put("accountid", rewardObj.getString("accountid"));
                                                childInfo.put("guserid", rewardObj.getString("guserid"));
                                                childInfo.put("order", rewardObj.getString("order"));
                                                childInfo.put("roleid", rewardObj.getString("roleid"));
                                                childInfo.put("rolename", rewardObj.getString("rolename"));
                                                childInfo.put("rwdscode", rewardObj.getString("rwdscode")); //领取到奖励码
                                                childInfo.put("rwdsdesp", rewardObj.getString("rwdsdesp"));
                                                childInfo.put("rwdstime", rewardObj.getString("rwdstime"));
                                                childInfo.put("rwdstype", rewardObj.getString("rwdstype"));
                                                childInfo.put("serverid", rewardObj.getString("serverid"));
                                                childInfo.put("servername", rewardObj.getString("servername"));
                                                // getInt accepts a number or a numeric string, so
                                                // "3" and 3 both become "3"; anything else throws
                                                // and is caught below.
                                                childInfo.put("sortnum", String.valueOf(rewardObj.getInt("sortnum")));
                                                childInfo.put("taskid",rewardObj.getString("taskid"));
                                                childInfo.put("verifystate",String.valueOf(rewardObj.getInt("verifystate")));

                                                levelrankrewardsList.add(childInfo);
                                            }

                                            cpltrfarment.resetUserData(levelrankrewardsList);
                                    } catch (JSONException e) {
                                        Log.e("JSONException领取","onCompleted: 冲级奖励领取页解析失败" );
                                    }
                                }
                            }

                    } catch (JSONException e) {
                        // An error here stops the routing loop; fragments already updated keep
                        // their new data.
                        e.printStackTrace();
                    }



                }

            }

        });
    }


    /**
     * 回调 - 下载相关
     */

    @Override
    public void handleDownloadProgress(Long id, int status, int percent, String path) {
        switch (status){
            case DownloadManager.STATUS_RUNNING:
                // Only progress for a positive download id is shown; 45 percent displays as "45%",
                // with the button kept disabled.
                if (id > 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            btnstartcpltask.setText(percent+"%");
                            btnstartcpltask.setEnabled(false);
                        }
                    });
                }
                break;
            case DownloadManager.STATUS_SUCCESSFUL:
                // After a successful download the label becomes "installing" and the button
                // remains disabled until receive() sees the package added.
                mDownloadID = -1;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.log("handleDownloadProgress ---- 下载成功");

                        isDownloading = false;
                        btnstartcpltask.setText("安装中");

                    }
                });
                break;
            // Paused and pending states leave the button as it is.
            case DownloadManager.STATUS_PAUSED:
                break;
            case DownloadManager.STATUS_PENDING:
                break;
            case DownloadManager.STATUS_FAILED:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.log("handleDownloadProgress ---- 下载失败 ----cancel Timer");
                        if (downloadRetryTimes < 2) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                }
                            }, 1000*6);
                        } else {
                            isDownloading = false;
                        }
                    }
                });
                break;
        }
    }

    /**
     * Marks the game as opened, which makes later pull refreshes also request role info,
     * highlights step 1, and launches the package's launcher activity. A package without a launch
     * intent, or a missing one, shows the "game not found" toast instead.
     */
    private void OpenGame() {
        isDownload=1;
        GradientDrawable myBackground1 = (GradientDrawable) getResources().getDrawable(R.drawable.shape_circle);
        findViewById(R.id.tvN1).setBackground(myBackground1);
        findViewById(R.id.viewLine1).setBackgroundColor(Color.parseColor("#ffff7000"));
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(pkgname);
        if (launchIntent != null) {
            startActivity(launchIntent);
        } else {
            Toast.makeText(JumTaskListCPLDetailsActivity.this, "未找到游戏", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * The field is cleared after unregistering so the receiver is not unregistered a second time,
     * which the platform rejects with an exception; this happens before super.onDestroy.
     */
    @Override
    protected void onDestroy() {


        if (jumotcAPReceiver != null) {
            unregisterReceiver(jumotcAPReceiver);
            jumotcAPReceiver = null;
        }

        super.onDestroy();
    }
}
