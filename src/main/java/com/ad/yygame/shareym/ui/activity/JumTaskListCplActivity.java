/*
 * Reads a task catalog index and a title from the launching intent and creates three task
 * fragments, while the rest of the class holds the pieces of a single task list screen: view
 * lookup, a back button, a link that reopens this same activity, and a request that fetches one
 * catalog's tasks. The catalog index picks the request type and the response key in
 * requestTaskList. Its callback sorts the returned beans by their sort field and hands them to the
 * RecyclerView adapter installed in initViews, so initViews has to run before any response
 * arrives. The wait dialog is created just before the request and cleared again in the callback.
 */
package com.ad.yygame.shareym.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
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
import com.ad.yygame.shareym.data.bean.JumTaskInfoBean;
import com.ad.yygame.shareym.net.http.JumNetworkExecuter;
import com.ad.yygame.shareym.net.http.PluginHttpListener;
import com.ad.yygame.shareym.net.http.PluginHttpProtocol;
import com.ad.yygame.shareym.ui.adapter.JumUserTaskItemAdapter;
import com.ad.yygame.shareym.ui.dialog.WaitProgressBarDialog;
import com.ad.yygame.shareym.ui.fragment.TaskCPlFragment;
import com.ad.yygame.shareym.utils.LogUtils;
import com.ad.yygame.shareym.utils.StringUtils;
import com.ad.yygame.shareym.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 任务列表嵌套列表滑动（NestedScrollView+RecyclerView）
 */
public class JumTaskListCplActivity extends BaseJumActivity implements NestedScrollView.OnScrollChangeListener, View.OnClickListener{

    private ViewPager vp;

    private ImageView ivGoBack = null;
    private TextView tvTitle = null;
    private TextView tvMore = null;
    private SmartRefreshLayout smartRefreshLayout = null;
    private NestedScrollView nestedScrollView = null;
    private RecyclerView rvAllTaskList = null;
    protected View emptyListView = null;

    private RelativeLayout rkAll = null, rl_root = null, rl_root_install = null;

    /**
     * Catalog index from the taskcatalog extra; it stays 0 when the extra is absent and is
     * forwarded unchanged when onClick reopens this activity.
     */
    private int mTaskCatalogIndex = 0;
    /**
     * May be null when the extra is missing; onClick forwards it as is, while initViews replaces a
     * blank title with its default heading.
     */
    private String mTitle = null;	//显示任务目录

    // 运行状态
    private WaitProgressBarDialog mWaitingDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jum_ui_activity_cpltask);
        // Read only when the extra exists, so the field initializer's 0 remains otherwise.
        if( getIntent() != null && getIntent().hasExtra("taskcatalog") )
            mTaskCatalogIndex = getIntent().getIntExtra("taskcatalog", 0);
        mTitle = getIntent().getStringExtra("title");

        initViewPager();
    }

    /**
     * Creates three TaskCPlFragment instances in a local list; both the list and the fragment
     * manager fetched at the end stay local to this method.
     */
    private void initViewPager() {
        List<TaskCPlFragment> fragmentData = new ArrayList<TaskCPlFragment>();
        TaskCPlFragment fragment_1 = new TaskCPlFragment();
        fragmentData.add(fragment_1);

        TaskCPlFragment fragment_2 = new TaskCPlFragment();
        fragmentData.add(fragment_2);

        TaskCPlFragment fragment_3 = new TaskCPlFragment();
        fragmentData.add(fragment_3);

        getSupportFragmentManager();
    }

    /**
     * description：初始化所有视图组件
     */
    private void initViews(String title) {

        // Every lookup assumes the layout set in onCreate contains that id, because the casts and
        // the calls below use the results directly; it must therefore run after setContentView.
        ivGoBack = (ImageView)findViewById(R.id.img_back);
        tvTitle = (TextView)findViewById(R.id.txt_title);

        smartRefreshLayout = (SmartRefreshLayout)findViewById(R.id.taskListSmartRefreshLayout);
        nestedScrollView = (NestedScrollView)findViewById(R.id.taskListNestedScrollView);
        rvAllTaskList = (RecyclerView)findViewById(R.id.rv_alltasklist);
        emptyListView = findViewById(R.id.layout_empty_msg_list);

        String strTitle = title;
        // A null or blank title falls back to the default heading, e.g. null shows 推荐列表, while a
        // non-blank title is shown unchanged.
        if(StringUtils.isBlank(strTitle))
            strTitle = "推荐列表";
        tvTitle.setText(strTitle);
        // The empty-state view starts hidden; only the response callback of requestTaskList
        // switches between it and the list.
        emptyListView.setVisibility(View.GONE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvAllTaskList.setLayoutManager(layoutManager);
        // With header translation off, pulling down shows the refresh header without shifting the
        // scroll content.
        smartRefreshLayout.setEnableHeaderTranslationContent(false);
        smartRefreshLayout.setOnMultiPurposeListener(mSmartRefreshMultiPurposeListner);

        nestedScrollView.setOnScrollChangeListener(this);

        // The adapter starts with no data; requestTaskList fetches this same instance back through
        // getAdapter and fills it with setDataMapList, so it must be installed before a response
        // is handled.
        JumUserTaskItemAdapter adapter = new JumUserTaskItemAdapter(this, null);
        rvAllTaskList.setAdapter(adapter);

        // Only the back button is registered here; no view in this class is registered for the
        // text_other case of onClick.
        ivGoBack.setOnClickListener(this);

    }

    /**
     * Scroll changes are received but ignored; the empty body only satisfies
     * NestedScrollView.OnScrollChangeListener.
     */
    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.text_other:
                // Reopens this activity for the same title and catalog with showmore set to false;
                // nothing in this class reads showmore back.
                Intent intent = new Intent(this, JumTaskListCplActivity.class);
                intent.putExtra("title", mTitle);
                intent.putExtra("taskcatalog", mTaskCatalogIndex);
                intent.putExtra("showmore", false);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Fetches one catalog's tasks and renders them; the callback touches smartRefreshLayout,
     * rvAllTaskList and emptyListView, so initViews must already have run.
     */
    private void requestTaskList() {
        // 显示运行状态框
        mWaitingDialog = WaitProgressBarDialog.createDialog(this);
        // Shown before the request starts and dismissed in onCompleted, which also nulls the field
        // so the next call builds a fresh dialog.
        mWaitingDialog.show();

        // 发起查询状态请求
        String pluginuserid = JumOTCoinAccountMgr.getInstance().getApp_userid();
        // The initial values equal those of catalog 0, so an index outside 0 to 2 requests the
        // same list and reads the same key as index 0.
        int query_taskType = 10107;
        String taskTargeTag = "baseinfotasks";
        switch (mTaskCatalogIndex) {
            case 0:
                query_taskType = 10107;
                taskTargeTag = "baseinfotasks";
                break;
            case 1:
                query_taskType = 10109;
                taskTargeTag = "goodcommentstasks";
                break;
            case 2:
                query_taskType = 10108;
                taskTargeTag = "followtasks";
                break;

            default:
                break;
        }

        // Copied into a final local so the anonymous listener can read it.
        final String targetTag = taskTargeTag;
        JumNetworkExecuter.requestJumEarnTasksList(0, this, pluginuserid, query_taskType, new PluginHttpListener() {
            @Override
            public void onCompleted(String recvStr, int eventCode, int mode) {
                // Whatever the outcome, the dialog is closed and the refresh layout made visible
                // before the response is inspected.
                if( mWaitingDialog != null )
                    mWaitingDialog.dismiss();
                mWaitingDialog = null;
                smartRefreshLayout.setVisibility(View.VISIBLE);
                LogUtils.log("requestUserSignedTaskListInfo ---- recvStr:" + recvStr
                        + ", eventCode: " + eventCode + ", mode:" + mode);
                // Only eventCode 1 with a non-empty body is parsed; every other case ends in a
                // toast.
                if (eventCode == 1 && recvStr != null && recvStr.length() != 0) {
                    Map<String, Object> t_MapAllInfo = PluginHttpProtocol.parseTaskInfoRespone(recvStr);
                    // The parsed map must carry an Integer under result; a missing key would fail
                    // on unboxing.
                    int reqResult = (Integer) t_MapAllInfo.get("result");
                    if( reqResult == 0 ) {	// 解析任务列表
                        HashMap<String, Object> allTaskInfos = new HashMap<String, Object>();
                        List<JumTaskInfoBean> listData = null;
                        // The list is stored under the catalog's own key, e.g. followtasks for
                        // catalog 2; a missing key leaves listData null and leads to the empty
                        // view.
                        if( t_MapAllInfo.containsKey(targetTag) )
                            listData = (List<JumTaskInfoBean>)t_MapAllInfo.get(targetTag);

                        if( listData != null && listData.size() > 0) {
                            // 按照sort进行升序排列，0表示优先置顶
                            Collections.sort(listData, new Comparator<JumTaskInfoBean>() {
                                // Ascending by numeric sort with blank counted as 0, e.g. sorts 3,
                                // blank, 1 come out as blank, 1, 3; Collections.sort is stable, so
                                // equal keys keep their received order.
                                public int compare(JumTaskInfoBean arg0, JumTaskInfoBean arg1) {
                                    int hits0 = 0, hits1 = 0;

                                    if( StringUtils.isBlank(arg0.getSort()) ){
                                        hits0 = 0;
                                    }else{
                                        // The sort text must be blank or a decimal integer; any
                                        // other text makes parseInt throw NumberFormatException
                                        // out of the sort.
                                        hits0 = Integer.parseInt(arg0.getSort());
                                    }
                                    if( StringUtils.isBlank(arg1.getSort()) ){
                                        hits1 = 0;
                                    }else {
                                        hits1 = Integer.parseInt(arg1.getSort());
                                    }

                                    // Compares instead of subtracting, so very large positive and
                                    // negative sort values cannot overflow the result.
                                    if (hits0 > hits1) {
                                        return 1;
                                    } else if (hits0 < hits1) {
                                        return -1;
                                    } else {
                                        return 0;
                                    }
                                }
                            });


                            // 可以展示正常列表了
                            rvAllTaskList.setVisibility(View.VISIBLE);
                            emptyListView.setVisibility(View.GONE);

                            // 展示任务列表
                            JumUserTaskItemAdapter itemAdapter = (JumUserTaskItemAdapter)rvAllTaskList.getAdapter();
                            if( null != listData && null != itemAdapter )
                                itemAdapter.setDataMapList(listData);
                        }else{
                            // A null or empty list hides the RecyclerView and shows the
                            // empty-state view instead.
                            rvAllTaskList.setVisibility(View.GONE);
                            emptyListView.setVisibility(View.VISIBLE);
                        }
                    } else {	// 解析错误消息
                        // On a non-zero result the server's msg text is shown as a toast.
                        String strErrorMsg = (String)t_MapAllInfo.get("msg");
                        ToastUtils.showToast(getApplicationContext(), strErrorMsg, Toast.LENGTH_SHORT, Gravity.CENTER);
                    }

                } else {
                    ToastUtils.showToast(getApplicationContext(), "", Toast.LENGTH_SHORT, Gravity.CENTER);
                }
            }
        });
    }

    // 刷新动作侦听
    private SimpleMultiPurposeListener mSmartRefreshMultiPurposeListner = new SimpleMultiPurposeListener() {
        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            // No request is made on refresh; the header just closes once the delayed finish runs.
            super.onRefresh(refreshlayout);
            // 2秒后结束刷新
            refreshlayout.finishRefresh(2000);
        }

        @Override
        public void onLoadMore(RefreshLayout refreshlayout) {
            // Load more keeps only the base behaviour and fetches nothing.
            super.onLoadMore(refreshlayout);
        }
    };
}
