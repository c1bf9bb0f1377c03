/*
 * Lists one category of earning tasks in a RecyclerView; the "taskcatalog" int extra picks the
 * category and the "title" extra sets the heading. onCreate builds the views with an adapter that
 * starts without data. requestTaskList then maps the catalog to a command code and the response
 * keys to read, shows a waiting dialog and hands off to requestTaskInfoList. The network callback
 * dismisses the dialog and takes one of two paths. For catalog 3 it decodes and parses play
 * records and flattens each one into a string map. Otherwise it parses a task list and merges the
 * lists found under each key, each sorted by its sort field. A successful result switches between
 * the list and the empty-message view depending on whether rows came back, and a server error
 * shows the returned message.
 */
package com.ad.yygame.shareym.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.view.Gravity;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.core.JumOTCoinAccountMgr;
import com.ad.yygame.shareym.data.bean.JumTaskInfoBean;
import com.ad.yygame.shareym.data.bean.JumUserPlayTaskReskRecdsBean;
import com.ad.yygame.shareym.net.http.JumNetworkExecuter;
import com.ad.yygame.shareym.net.http.PluginHttpListener;
import com.ad.yygame.shareym.net.http.PluginHttpProtocol;
import com.ad.yygame.shareym.ui.adapter.JumUserTaskItemAdapter;
import com.ad.yygame.shareym.ui.dialog.WaitProgressBarDialog;
import com.ad.yygame.shareym.utils.StringUtils;
import com.ad.yygame.shareym.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JumTaskListActivity extends BaseJumActivity implements NestedScrollView.OnScrollChangeListener, View
        .OnClickListener {
    /**
     * Holds the string maps built from play records on the catalog 3 path; it is a raw List
     * because it stores maps, not beans.
     */
    private List dataList;
    private ImageView ivGoBack = null;
    private TextView tvTitle = null;  //标题，依据不同跳转不同名字
    private TextView tvMore = null;
    private SmartRefreshLayout smartRefreshLayout = null;
    private NestedScrollView nestedScrollView = null;
    private RecyclerView rvAllTaskList = null;
    /**
     * Shown in place of the RecyclerView when a response yields no rows or the server reports an
     * error on the play-record path.
     */
    protected View emptyListView = null;
    private RelativeLayout rkAll = null;//任务界面的最底部

    private RelativeLayout rl_root = null; //主界面大布局

    private RelativeLayout rl_root_install = null; //浮动提示层的大布局

    /**
     * requestTaskList reads this to choose the command and keys: 0 gives baseinfotasks, 1 gives
     * goodcommentstasks, 2 gives followtasks plus recommendshare, and 3 gives cpltasklist.
     */
    private int mTaskCatalogIndex = 0;

    private String mTitle = null;

    /**
     * requestTaskList creates and shows it; the network callback dismisses it and resets the field
     * to null.
     */
    private WaitProgressBarDialog mWaitingDialog = null;

    private SimpleMultiPurposeListener mSmartRefreshMultiPurposeListner = new SimpleMultiPurposeListener() {

        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            super.onRefresh(refreshlayout);
            // Closes the pull-to-refresh header after a 2000 ms delay without sending a new
            // request, so the list keeps its current data.
            refreshlayout.finishRefresh(2000);
        }

        @Override
        public void onLoadMore(RefreshLayout refreshlayout) {
            // Load-more does nothing beyond the base listener's behavior.
            super.onLoadMore(refreshlayout);

        }
    };


    /**
     * mTaskCatalogIndex stays 0 when the extra is absent.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.jum_ui_activity_task_list);
        if (this.getIntent() != null && this.getIntent().hasExtra("taskcatalog")) {
            int taskCatalog = this.getIntent().getIntExtra("taskcatalog", 0);

            this.mTaskCatalogIndex = taskCatalog;

        }

        // The title may be null; initViews falls back to the default list title when it is blank.
        this.mTitle = this.getIntent().getStringExtra("title");
        this.initViews(this.mTitle);
        
        // The request is sent after initViews because the callback uses the adapter, the refresh
        // layout and the empty view set up there.
        this.requestTaskList();
    }

    private void initViews(String title) {
        this.ivGoBack = (ImageView) this.findViewById(R.id.img_back);
        this.tvTitle = (TextView) this.findViewById(R.id.txt_title);
        this.smartRefreshLayout = (SmartRefreshLayout) this.findViewById(R.id.taskListSmartRefreshLayout);
        this.nestedScrollView = (NestedScrollView) this.findViewById(R.id.taskListNestedScrollView);
        this.rvAllTaskList = (RecyclerView) this.findViewById(R.id.rv_alltasklist);
        this.emptyListView = this.findViewById(R.id.layout_empty_msg_list);
        if (StringUtils.isBlank(title)) {
            title = "推荐列表";
        }
        this.tvTitle.setText(title);
        this.emptyListView.setVisibility(View.GONE);
        // The adapter is created with null data; the callback later fills it through
        // setDataMapList or setGameDataMapList.
        this.rvAllTaskList.setLayoutManager(new LinearLayoutManager(this));
        // With header translation off, the list content stays in place while the refresh header is
        // pulled down.
        this.smartRefreshLayout.setEnableHeaderTranslationContent(false);
        this.smartRefreshLayout.setOnMultiPurposeListener(this.mSmartRefreshMultiPurposeListner);
        this.nestedScrollView.setOnScrollChangeListener(this);

        JumUserTaskItemAdapter adapter = new JumUserTaskItemAdapter(this, null);
        this.rvAllTaskList.setAdapter(adapter);
        this.ivGoBack.setOnClickListener(this);
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.img_back:
                this.finish();
                break;

            case R.id.text_other:
                Intent sintent = new Intent(this, JumTaskListActivity.class);
                sintent.putExtra("title", this.mTitle);
                sintent.putExtra("taskcatalog", this.mTaskCatalogIndex);
                sintent.putExtra("showmore", false);
                this.startActivity(sintent);
                break;

        }
    }

    /**
     * For example, catalog 2 gives command 10108 with the keys followtasks then recommendshare. An
     * index outside 0–3 keeps the initial 10107 with baseinfotasks, which matches catalog 0.
     */
    private void requestTaskList() {
        // The dialog is shown before the request is sent, and only the network callback dismisses
        // it.
        this.mWaitingDialog = WaitProgressBarDialog.createDialog(this);
        this.mWaitingDialog.show();
        String userId = JumOTCoinAccountMgr.getInstance().getApp_userid();
        int execCmd = 10107;
        String[] ftaskTargetTag = null;
        int taskCatalog = this.mTaskCatalogIndex;
        switch (taskCatalog) {
            case 0:
                execCmd = 10107;
                ftaskTargetTag = new String[]{"baseinfotasks"};
                break;

            case 3:
                execCmd = 10030;
                ftaskTargetTag = new String[]{"cpltasklist"};
                break;

            case 2:
                execCmd = 10108;
                ftaskTargetTag = new String[]{"followtasks", "recommendshare"};
                break;

            case 1:
                execCmd = 10109;
                ftaskTargetTag = new String[]{"goodcommentstasks"};
                break;

            default:
                ftaskTargetTag = new String[]{"baseinfotasks"};
                break;
        }

        if (!"cpltasklist".equals(ftaskTargetTag)) {
            this.requestTaskInfoList(userId, execCmd, ftaskTargetTag);
        }

    }

    /**
     * 根据提供的任务类型标签，来请求任务列表
     *
     * @param userId
     * @param execCmd        请求命令码
     * @param ftaskTargetTag 要从返回数据中取出的任务类型标签
     */
    private void requestTaskInfoList(final String userId, final int execCmd, final String[]
            ftaskTargetTag) {
        // isGameMore becomes 3 only when the single key is cpltasklist, which happens only for
        // catalog 3. It is passed to the request and later selects the play-record parsing branch.
        int isGameMore = 0;
        if (ftaskTargetTag.length == 1 && "cpltasklist".equals(ftaskTargetTag[0])) {
            isGameMore = 3;
        }
        // Copied into a final local so the anonymous listener can read it.
        final int finalIsGameMore = isGameMore;
        JumNetworkExecuter.requestJumEarnTasksList(isGameMore, this, userId, execCmd, new
                PluginHttpListener() {
                    @Override
                    public void onCompleted(String recvStr, int eventCode, int mode) {
                        // The dialog is dismissed and the refresh layout made visible before any
                        // result check, so failed responses also clear the progress state.
                        if (mWaitingDialog != null) {
                            mWaitingDialog.dismiss();
                        }
                        mWaitingDialog = null;
                        smartRefreshLayout.setVisibility(View.VISIBLE);
                        if ((eventCode == 1) && (recvStr != null) && (recvStr.length() != 0)) {
                            if (finalIsGameMore == 3) {
                                try {
                                    // The play-record body is URL-decoded as a whole before
                                    // parsing; the task-list branch parses the raw body instead.
                                    recvStr = URLDecoder.decode(recvStr, "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                // The play-record list is read from the map under the same
                                // cpltasklist key that is passed to the parser.
                                Map<String, Object> playInfoMap = PluginHttpProtocol.parseplayrecdsInfoRespone(recvStr, "cpltasklist");
                                if (((Integer) playInfoMap.get("result")).intValue() == 0) {
                                    Log.d("getdata27", (new StringBuilder()).append("").append(recvStr).toString());
                                    JumUserTaskItemAdapter adapter = (JumUserTaskItemAdapter) rvAllTaskList.getAdapter();
                                    List<JumUserPlayTaskReskRecdsBean> dataList = (List<JumUserPlayTaskReskRecdsBean>) playInfoMap.get("cpltasklist");
                                    // An empty or missing play-record list converts to null, which
                                    // falls through to the empty-message view.
                                    JumTaskListActivity.this.dataList = playrecdsBeanListConvert2ListMap(dataList);
                                    if ((JumTaskListActivity.this.dataList != null) && adapter != null) {
                                        adapter.setGameDataMapList(JumTaskListActivity.this.dataList);
                                        rvAllTaskList.setVisibility(View.VISIBLE);
                                        emptyListView.setVisibility(View.GONE);
                                    } else {
                                        rvAllTaskList.setVisibility(View.GONE);
                                        emptyListView.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    ToastUtils.showToast(getApplicationContext(), (String) playInfoMap.get("msg"), Toast.LENGTH_SHORT, Gravity.CENTER);
                                    rvAllTaskList.setVisibility(View.GONE);
                                    emptyListView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // Each key in ftaskTargetTag may or may not be present in this
                                // map; missing keys are simply skipped below.
                                Map<String, Object> map = PluginHttpProtocol.parseTaskInfoRespone(recvStr);
                                if (((Integer) map.get("result")).intValue() == 0) { //接口返回成功
                                    if ((ftaskTargetTag != null) && (ftaskTargetTag.length > 0)) {
                                        List<JumTaskInfoBean> totalTaskList = null;
                                        List<JumTaskInfoBean> taskList = null;
                                        //各类型任务列表按sort排序后合并
                                        for (int i = 0; i < ftaskTargetTag.length; i++) {
                                            taskList = null;
                                            String mParseTaskInfoSimpleTag = ftaskTargetTag[i];
                                            if (map.containsKey(mParseTaskInfoSimpleTag)) {
                                                //有可能为null
                                                taskList = (List<JumTaskInfoBean>) map.get(mParseTaskInfoSimpleTag);
                                            }
                                            if (taskList != null && taskList.size() > 0) {
                                                // Sorts ascending by sort parsed as an int, with a
                                                // blank value counting as 0. For example, sort
                                                // values "3", "" and "1" come out in the order "",
                                                // "1", "3". Ties keep their order because
                                                // Collections.sort is stable.
                                                Collections.sort(taskList, new Comparator<JumTaskInfoBean>() {
                                                    @Override
                                                    public int compare(JumTaskInfoBean o1, JumTaskInfoBean o2) {
                                                        int lhsSort = 0;
                                                        if (StringUtils.isBlank(o1.getSort())) {
                                                            lhsSort = 0;
                                                        } else {
                                                            lhsSort = Integer.parseInt(o1.getSort());
                                                        }
                                                        int rhsSort = 0;
                                                        if (StringUtils.isBlank(o2.getSort())) {
                                                            rhsSort = 0;
                                                        } else {
                                                            rhsSort = Integer.parseInt(o2.getSort());
                                                        }
                                                        if (lhsSort > rhsSort) {
                                                            return 1;
                                                        } else if (lhsSort < rhsSort) {
                                                            return -1;
                                                        } else {
                                                            return 0;
                                                        }
                                                    }
                                                });
                                                // Created only when a non-empty list is found, so it
                                                // stays null when every key is missing or empty.
                                                if (totalTaskList == null) {
                                                    totalTaskList = new ArrayList<JumTaskInfoBean>();
                                                }

                                                totalTaskList.addAll(taskList);
                                            }
                                        }
                                        // The list view is made visible first and then hidden
                                        // again below if nothing was merged or the adapter is
                                        // missing.
                                        rvAllTaskList.setVisibility(View.VISIBLE);
                                        emptyListView.setVisibility(View.GONE);
                                        JumUserTaskItemAdapter adapter = (JumUserTaskItemAdapter)
                                                rvAllTaskList.getAdapter();
                                        if ((totalTaskList != null) && (adapter != null)) {
                                            adapter.setDataMapList(totalTaskList);
                                        } else {
                                            rvAllTaskList.setVisibility(View.GONE);
                                            emptyListView.setVisibility(View.VISIBLE);

                                        }
                                    } else {
                                        rvAllTaskList.setVisibility(View.GONE);
                                        emptyListView.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // A non-zero result on the task-list path shows the server's
                                    // "msg" but leaves the list and empty views as they were.
                                    String msg = (String) map.get("msg");
                                    ToastUtils.showToast(getApplicationContext(), msg, Toast.LENGTH_SHORT, Gravity.CENTER);
                                }
                            }
                        } else {
                            // An execCode other than 1, or an empty body, only raises a toast; the
                            // list and empty views keep their previous state.
                            ToastUtils.showToast(getApplicationContext(), "", Toast.LENGTH_SHORT, Gravity.CENTER);

                        }
                    }

                });


    }

    /**
     * Flattens each play record into a string map keyed by the names the adapter reads. A null or
     * empty input returns null so the caller shows the empty view.
     */
    private List<Map<String, String>> playrecdsBeanListConvert2ListMap(List<JumUserPlayTaskReskRecdsBean> dataList) {
        if (dataList == null || dataList.size() == 0) {
            return null;
        }
        List<Map<String, String>> playInfoList = new ArrayList<Map<String, String>>();
        for (JumUserPlayTaskReskRecdsBean playInfo : dataList) {

            Map<String, String> mapSort = new HashMap<String, String>();
            mapSort.put("content", playInfo.getContent());
            mapSort.put("name", playInfo.getName());
            mapSort.put("point", playInfo.getPoint());
            // Rank types become numbered keys starting at 1, so an array of two values produces
            // type1 and type2.
            for (int i = 1; i <= playInfo.getRanktypes().length; i++) {
                mapSort.put("type" + i, playInfo.getRanktypes()[i - 1]);
            }
            mapSort.put("deduction_price", playInfo.getDeduction_price());
            mapSort.put("imgurl", playInfo.getImgurl());
            mapSort.put("advid", playInfo.getAdvid());
            mapSort.put("createdate", playInfo.getCreatedate());
            mapSort.put("enddate", playInfo.getEnddate());
            mapSort.put("entertype", playInfo.getEntertype());
            mapSort.put("moduletask", playInfo.getModuletask());
            mapSort.put("moduletype", playInfo.getModuletype());
            mapSort.put("sort", playInfo.getSort());
            mapSort.put("taskid", playInfo.getTaskid());
            playInfoList.add(mapSort);
        }
        return playInfoList;
    }

}
