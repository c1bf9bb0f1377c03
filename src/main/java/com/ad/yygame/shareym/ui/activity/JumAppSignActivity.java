/*
 * Shows the app sign-in screen: on creation and on each pull-to-refresh it fetches the user's
 * signed tasks and fills one of two lists. The signed-task callback decodes each task's
 * URL-encoded JSON step list and gives each step a date of creation day plus (sort − 1) days. It
 * keeps only future, unsigned steps other than the first, grouped by day in date order. When no
 * step survives the filter it fetches a recommended task list instead. When the response has no
 * signed tasks but carries base-info tasks, it shows those. The waiting dialog field is shared by
 * both request paths, and each callback toggles which of the signed list, normal list and empty
 * view is visible.
 */
package com.ad.yygame.shareym.ui.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.core.JumOTCoinAccountMgr;
import com.ad.yygame.shareym.data.bean.JumOTCSignedTaskInfoBean;
import com.ad.yygame.shareym.data.bean.JumParsedSignTaskStepBean;
import com.ad.yygame.shareym.net.http.JumNetworkExecuter;
import com.ad.yygame.shareym.net.http.PluginHttpListener;
import com.ad.yygame.shareym.net.http.PluginHttpProtocol;
import com.ad.yygame.shareym.ui.adapter.JumFastTaskItemAdapter;
import com.ad.yygame.shareym.ui.adapter.JumSignedTaskItemAdapter;
import com.ad.yygame.shareym.ui.dialog.WaitProgressBarDialog;
import com.ad.yygame.shareym.utils.LogUtils;
import com.ad.yygame.shareym.utils.StringUtils;
import com.ad.yygame.shareym.utils.ToastUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 应用签到页面
 */

public class JumAppSignActivity extends BaseJumActivity implements NestedScrollView.OnScrollChangeListener,View.OnClickListener {
    private ImageView ivGoBack = null;
    private TextView tvTitle = null;
    private SmartRefreshLayout smartRefreshLayout = null;
    private NestedScrollView nestedScrollView = null;
    private RecyclerView rvSignedTaskList = null;
    private RecyclerView rvNormalTaskList = null;
    protected View emptyListView = null;

    private RelativeLayout rkAll = null;
    private RelativeLayout rl_root = null;
    private RelativeLayout rl_root_install = null;

    /**
     * Holds only the most recently created dialog. Each request method overwrites it, and each
     * callback dismisses whatever it holds at that moment and then sets it to null.
     */
    private WaitProgressBarDialog mWaitingDialog = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews, because initViews resolves every view by id.
        // The first signed-task request is then sent as soon as the screen opens.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jum_ui_activity_app_signed);
        initViews();
        requestUserSignedTaskList();
    }

    /**
     * Both adapters start with null data and are filled later by the network callbacks. Those
     * callbacks cast getAdapter() back to these exact adapter types, so changing an adapter class
     * here also means changing those casts.
     */
    private void initViews(){
        ivGoBack = (ImageView) findViewById(R.id.img_back);
        tvTitle = (TextView) findViewById(R.id.txt_title);
        smartRefreshLayout = (SmartRefreshLayout)findViewById(R.id.smartRefreshLayout);
        nestedScrollView = (NestedScrollView)findViewById(R.id.nestedScrollView);
        rvSignedTaskList = (RecyclerView)findViewById(R.id.rv_signedtasklist);
        emptyListView = findViewById(R.id.layout_empty_msg_list);

        tvTitle.setText("应用签到");
        emptyListView.setVisibility(View.GONE);
        rvSignedTaskList = (RecyclerView)findViewById(R.id.rv_signedtasklist);
        rvNormalTaskList = (RecyclerView)findViewById(R.id.rv_normaltasklist);
        rvSignedTaskList.setLayoutManager(new LinearLayoutManager(this));
        rvNormalTaskList.setLayoutManager(new LinearLayoutManager(this));

        // Keeps the list content in place while the refresh header is pulled down, so the header
        // draws over it instead of pushing it.
        smartRefreshLayout.setEnableHeaderTranslationContent(false);
        smartRefreshLayout.setOnMultiPurposeListener(mSmartRefreshMultiPurposeListner);

        nestedScrollView.setOnScrollChangeListener(this);

        JumSignedTaskItemAdapter adapter = new JumSignedTaskItemAdapter(this,null);
        rvSignedTaskList.setAdapter(adapter);

        JumFastTaskItemAdapter normalAdapter = new JumFastTaskItemAdapter(this,null);
        rvNormalTaskList.setAdapter(normalAdapter);
        // The divider is added only to the normal task list. The signed list gets no item
        // decoration.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this,DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider_line));
        rvNormalTaskList.addItemDecoration(dividerItemDecoration);

        ivGoBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is registered with this listener in initViews, so this case is the
        // only click handled.
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
        }
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

    }

    /**
     * A pull-to-refresh re-runs the same signed-task request used at startup. Load-more only calls
     * the base implementation.
     */
    private SimpleMultiPurposeListener mSmartRefreshMultiPurposeListner = new SimpleMultiPurposeListener(){
        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            super.onRefresh(refreshlayout);
            requestUserSignedTaskList();
            // Closes the refresh header after a fixed 2000 ms delay, whether or not the network
            // response has arrived by then.
            refreshlayout.finishRefresh(2000);
        }

        @Override
        public void onLoadMore(RefreshLayout refreshlayout) {
            super.onLoadMore(refreshlayout);
        }
    };

    /**
     * 请求用户已签到的任务列表信息
     */
    private void requestUserSignedTaskList(){
        // A new dialog is created on every call, including each pull-to-refresh.
        mWaitingDialog = WaitProgressBarDialog.createDialog(JumAppSignActivity.this);
        mWaitingDialog.show();
        JumNetworkExecuter.requestUserSignedTaskListInfo(this, JumOTCoinAccountMgr.getInstance().getApp_userid(), 10002, new PluginHttpListener() {
            @Override
            public void onCompleted(String result, int statusCode, int mode) {
                if(mWaitingDialog != null){
                    mWaitingDialog.dismiss();
                }
                mWaitingDialog = null;
                // The refresh container is made visible once any response arrives, whatever its
                // status.
                smartRefreshLayout.setVisibility(View.VISIBLE);

                LogUtils.log("requestUserSignedTaskListInfo ---- recvStr:"+result+", eventCode: "+statusCode+", mode:"+mode);


                // Only status 1 with a non-empty body is processed. Any other status leaves the
                // lists exactly as they were.
                if(statusCode == 1 && result != null && result.length() != 0){
                    Map<String,Object> resultMap = PluginHttpProtocol.parseSignedTaskInfoRespone(result);
                    // Unboxing assumes the parsed map always holds an Integer under "result". A
                    // missing key would throw here.
                    int retCode = (int)resultMap.get("result");
                    if(retCode == 0){
                        List<JumOTCSignedTaskInfoBean> signedTaskList = null;
                        List baseInfoTaskList = null;
                        if(resultMap.containsKey("signedtasklist")){
                            signedTaskList = (List<JumOTCSignedTaskInfoBean>)resultMap.get("signedtasklist");
                        }
                        if(resultMap.containsKey("baseinfotasklist")){
                            baseInfoTaskList = (List)resultMap.get("baseinfotasklist");
                        }

                        // The signed list takes precedence. Base-info tasks are shown only when
                        // there are no signed tasks, even if both are present.
                        if(signedTaskList != null && signedTaskList.size() > 0){
                            rvNormalTaskList.setVisibility(View.GONE);
                            rvSignedTaskList.setVisibility(View.VISIBLE);
                            emptyListView.setVisibility(View.GONE);

                            try {
                                // The TreeMap keys are "yyyy-MM-dd" strings, which are zero-padded
                                // and fixed-width. Plain string order therefore matches calendar
                                // order, so the days come out ascending.
                                Map<String,List<Map<String,Object>>> dataMap = new TreeMap<>(new Comparator<String>() {
                                    @Override
                                    public int compare(String o1, String o2) {
                                        int ret = o1.compareTo(o2);
                                        return ret;
                                    }
                                });
                                Iterator<JumOTCSignedTaskInfoBean> iter = signedTaskList.iterator();
                                SimpleDateFormat sdf;
                                while (iter.hasNext()){//遍历每一个任务
                                    JumOTCSignedTaskInfoBean bean = iter.next();
                                    String steplist = bean.getSteplist();
                                    // A task whose step list is blank adds nothing to the day map.
                                    if(StringUtils.isNotBlank(steplist)){
                                        String createdate = bean.getCreatedate();
                                        // The same pattern parses the creation date and formats
                                        // each step day, so both sides of the day keys use one
                                        // format.
                                        sdf = new SimpleDateFormat("yyyy-MM-dd");
                                        Date date = null;
                                        try {
                                            date = sdf.parse(createdate);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                        // Parsing a date-only string gives local midnight of the
                                        // creation day. That midnight is the base for every step's
                                        // date.
                                        long createdTime = date.getTime();

                                        // The step list arrives URL-encoded and decodes to a JSON
                                        // array of step objects. The enclosing catch covers only
                                        // this decode's UnsupportedEncodingException.
                                        steplist = URLDecoder.decode(steplist, "UTF-8");
                                        JSONArray array = JSON.parseArray(steplist);
                                        if(array != null && array.size() > 0){//遍历每天的任务
                                            // These are declared outside the step loop, so the
                                            // package name and URL read from the sort-1 step carry
                                            // over to the steps after it. Steps placed before the
                                            // sort-1 entry in the array do not get them.
                                            String taskPkgName = "";
                                            String taskpkgDLUrl = "";

                                            for (int i=0;i<array.size();i++){
                                                JSONObject object = array.getJSONObject(i);

                                                // "sort" is a 1-based day index read as a string. A
                                                // non-numeric value throws NumberFormatException,
                                                // which the surrounding catch does not handle.
                                                int sortIdx = Integer.parseInt(object.getString("sort"));

                                                // A fresh parsed bean is built from the task for
                                                // every step, so each day entry holds its own
                                                // object.
                                                JumParsedSignTaskStepBean signTaksBean = JumParsedSignTaskStepBean.getParsedSignTaskBean(bean);

                                                // For example, sort 3 gives creation midnight plus 2
                                                // × 86,400,000 ms, which is two days later. The 24L
                                                // literal keeps the product in long arithmetic.
                                                Date stepDate = new Date(createdTime + (sortIdx-1)*24L*3600*1000);//当前子任务时间
                                                Date currentDate = new Date();
                                                // Built from today's year, month and day only, so it
                                                // is local midnight of the current day.
                                                Date currentDateZero = new Date(currentDate.getYear(),currentDate.getMonth(),currentDate.getDate());//当前日期0点
                                                String stepDay = sdf.format(stepDate);

                                                if(sortIdx == 1){
                                                    taskPkgName = object.getString("appkgn");
                                                    taskpkgDLUrl = object.getString("apurl");
                                                }
                                                String stepName = object.getString("stepname");
                                                String stepPrice = object.getString("stepprice");


                                                if(StringUtils.isNotBlank(taskPkgName)){
                                                    signTaksBean.setTaskpkgname(taskPkgName);
                                                }
                                                if(StringUtils.isNotBlank(taskpkgDLUrl)){
                                                    signTaksBean.setTaskpkgDLUrl(taskpkgDLUrl);
                                                }
                                                signTaksBean.setStepidx(String.valueOf(sortIdx));
                                                signTaksBean.setStepdesp(stepName);
                                                signTaksBean.setStepprice(stepPrice);
                                                signTaksBean.setStepdate(stepDay);

                                                /*
                                                 *【 check1.不是第一个子任务 】
                                                 *【 check2.不能是过去时间的任务 】
                                                 *【 check2-1.如果该任务是当日任务，那么如果任务已签到则不显示 】
                                                 */
                                                String signedstatus = signTaksBean.getSignedstatus();//"1"：已签到
                                                // A step is kept only if its day is today or later,
                                                // it is not sort 1, and it is not today's step
                                                // already signed "1". For example, with today as
                                                // creation day + 2, the sort-3 step is dropped if
                                                // signed and kept if not. The sort-4 step is kept
                                                // even if signed, and the sort-2 step is dropped as
                                                // past.
                                                if(currentDateZero.getTime() <= stepDate.getTime()//过滤过去时间
                                                        && !((signedstatus.equals("1")) && (stepDate.getTime()-currentDateZero.getTime()) < (24*3600*1000))//当前日期and签到了的就不显示
                                                        && sortIdx != 1//过滤第一个子任务
                                                        ){
                                                    // Each entry is a single-key map from the step's day
                                                    // to its bean, so the adapter can read the day and
                                                    // the bean together.
                                                    Map<String,Object> stepMap = new HashMap<>();
                                                    stepMap.put(stepDay,signTaksBean);
                                                    // Steps from different tasks that fall on the same
                                                    // day are appended to that day's list, which is then
                                                    // stored again under the same key.
                                                    if(dataMap.containsKey(stepDay)){
                                                        List<Map<String,Object>> lst = dataMap.get(stepDay);
                                                        lst.add(stepMap);
                                                        dataMap.remove(stepDay);
                                                        dataMap.put(stepDay,lst);
                                                    }else{
                                                        List<Map<String,Object>> lst = new ArrayList<>();
                                                        lst.add(stepMap);
                                                        dataMap.put(stepDay,lst);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // Flattens the sorted map into a list of day groups in ascending
                                // day order.
                                List<List<Map<String, Object>>> dataNormalList = new ArrayList<>();
                                Iterator<Map.Entry<String, List<Map<String, Object>>>> it = dataMap.entrySet().iterator();
                                while (it.hasNext()){
                                    Map.Entry<String,List<Map<String,Object>>> entry = it.next();
                                    List<Map<String,Object>> lst = entry.getValue();
                                    dataNormalList.add(lst);
                                }
                                JumSignedTaskItemAdapter adapter = (JumSignedTaskItemAdapter)rvSignedTaskList.getAdapter();
                                if(adapter != null){
                                    if(dataNormalList.size() > 0){
                                        //设置已签到其它子任务列表显示
                                        adapter.setDataMapList(dataNormalList);
                                    }
                                    else{
                                        // When every step was filtered out, the recommended tasks
                                        // are fetched instead. The signed list stays visible until
                                        // that callback switches the views.
                                        requestUserRecommendTaskList();
                                    }
                                }
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }else if(baseInfoTaskList != null && baseInfoTaskList.size() > 0){
                            rvNormalTaskList.setVisibility(View.VISIBLE);
                            rvSignedTaskList.setVisibility(View.GONE);
                            emptyListView.setVisibility(View.GONE);

                            // The base-info list is passed to the adapter as a raw List, so its
                            // element type is whatever the response parser put there.
                            JumFastTaskItemAdapter adapter = (JumFastTaskItemAdapter)rvNormalTaskList.getAdapter();
                            if(adapter != null){
                                adapter.setBeanDataList(baseInfoTaskList);
                            }

                        }else{//列表为空，提示当前用户没有已签到的任务
                            rvNormalTaskList.setVisibility(View.GONE);
                            rvSignedTaskList.setVisibility(View.GONE);
                            emptyListView.setVisibility(View.VISIBLE);
                        }
                    }else{
                        // On a non-zero result the server message is shown as a toast, and the
                        // visible lists keep their previous state.
                        String msg = (String) resultMap.get("msg");
                        ToastUtils.showToast(getApplicationContext(),msg,Toast.LENGTH_SHORT, Gravity.CENTER);
                    }
                }
            }
        });
    }

    /**
     * 普通任务推荐列表
     */
    private void requestUserRecommendTaskList(){
        // Follows the same dialog and refresh-visibility handling as the signed-task request. It
        // is reached only when the signed tasks left nothing to show.
        mWaitingDialog = WaitProgressBarDialog.createDialog(JumAppSignActivity.this);
        mWaitingDialog.show();
        JumNetworkExecuter.requestJumRecommendTasksList(this, JumOTCoinAccountMgr.getInstance().getApp_userid(), 10002, new PluginHttpListener() {
            @Override
            public void onCompleted(String result, int statusCode, int mode) {
                if(mWaitingDialog != null){
                    mWaitingDialog.dismiss();
                }
                mWaitingDialog = null;
                smartRefreshLayout.setVisibility(View.VISIBLE);

                LogUtils.log("requestJumRecommendTasksList ---- recvStr:"+result+", eventCode: "+statusCode+", mode:"+mode);


                // Unlike the signed-task path, a failed status or empty body here shows the empty
                // view instead of leaving the lists as they were.
                if(statusCode == 1 && result != null && result.length() != 0){
                    Map<String,Object> resultMap = PluginHttpProtocol.parseRecommendTaskListInfoRespone(result);
                    int retCode = (int)resultMap.get("result");
                    if(retCode == 0){
                        List baseInfoTaskList = null;
                        // This response stores the tasks under "baseinfotasks", not the
                        // "baseinfotasklist" key used by the signed-task response.
                        if(resultMap.containsKey("baseinfotasks")){
                            baseInfoTaskList = (List)resultMap.get("baseinfotasks");
                        }

                        if(baseInfoTaskList != null && baseInfoTaskList.size() > 0){
                            rvNormalTaskList.setVisibility(View.VISIBLE);
                            rvSignedTaskList.setVisibility(View.GONE);
                            emptyListView.setVisibility(View.GONE);

                            JumFastTaskItemAdapter adapter = (JumFastTaskItemAdapter)rvNormalTaskList.getAdapter();
                            if(adapter != null){
                                adapter.setBeanDataList(baseInfoTaskList);
                            }

                        }else{//列表为空，提示当前用户没有已签到的任务
                            rvNormalTaskList.setVisibility(View.GONE);
                            rvSignedTaskList.setVisibility(View.GONE);
                            emptyListView.setVisibility(View.VISIBLE);
                        }
                    }else{
                        // An error result both shows the server message and switches to the empty
                        // view.
                        String msg = (String) resultMap.get("msg");
                        ToastUtils.showToast(getApplicationContext(),msg,Toast.LENGTH_SHORT, Gravity.CENTER);
                        rvNormalTaskList.setVisibility(View.GONE);
                        rvSignedTaskList.setVisibility(View.GONE);
                        emptyListView.setVisibility(View.VISIBLE);
                    }
                }else{
                    rvNormalTaskList.setVisibility(View.GONE);
                    rvSignedTaskList.setVisibility(View.GONE);
                    emptyListView.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
