/*
 * Shows a list of promoted tasks fetched from the server and opens the module that a tapped task
 * points to. onCreate sets up the views with an empty adapter and immediately calls
 * requestUnionAdvsList. That method shows a waiting dialog and requests the shortcut list for the
 * current account user. On a successful reply it sorts the entries by their sort value and hands
 * them to the adapter. UnionAdvsItemAdapter renders each entry's icon and name, and its click
 * handler serialises the entry to JSON and passes it to JumModuleIndexConfig with the entry's
 * module type and task. Pull-to-refresh only animates and does not fetch again.
 */
package com.ad.yygame.shareym.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.core.JumOTCoinAccountMgr;
import com.ad.yygame.shareym.data.bean.JumTaskInfoBean;
import com.ad.yygame.shareym.net.http.JumNetworkExecuter;
import com.ad.yygame.shareym.net.http.PluginHttpListener;
import com.ad.yygame.shareym.net.http.PluginHttpProtocol;
import com.ad.yygame.shareym.ui.JumModuleIndexConfig;
import com.ad.yygame.shareym.ui.adapter.BaseRecycleViewAdapter;
import com.ad.yygame.shareym.ui.dialog.WaitProgressBarDialog;
import com.ad.yygame.shareym.utils.LogUtils;
import com.ad.yygame.shareym.utils.StringUtils;
import com.ad.yygame.shareym.utils.ToastUtils;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 内部推广任务列表样式
 */
public class JumUnionAdvListActivity extends BaseJumActivity implements NestedScrollView.OnScrollChangeListener, View.OnClickListener {

    private ImageView ivGoBack = null;
    private TextView tvTitle = null;
    private SmartRefreshLayout smartRefreshLayout = null;
    private NestedScrollView nestedScrollView = null;
    private RecyclerView rvAllTaskList = null;
    /**
     * Shown instead of the RecyclerView when a successful reply carries no shortcut list.
     */
    protected View emptyListView = null;

    private String mTitle = null;

    /**
     * Held between the request and its reply so the callback can dismiss it; set to null once
     * dismissed.
     */
    private WaitProgressBarDialog mWaitingDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jum_ui_activity_union_advs_list);
        // A missing or blank title falls back to the default title in initViews.
        mTitle = getIntent().getStringExtra("title");
        initViews(mTitle);

        requestUnionAdvsList();
    }

    private void initViews(String title) {
        ivGoBack = findViewById(R.id.img_back);
        tvTitle = findViewById(R.id.txt_title);
        smartRefreshLayout = findViewById(R.id.taskListSmartRefreshLayout);
        nestedScrollView = findViewById(R.id.taskListNestedScrollView);
        rvAllTaskList = findViewById(R.id.rv_alltasklist);
        emptyListView = findViewById(R.id.layout_empty_msg_list);
        title = StringUtils.isBlank(title) ? "联盟任务" : title;
        tvTitle.setText(title);

        // Hidden at start; only the reply handler can make it visible, when the server returns no
        // shortcut list.
        emptyListView.setVisibility(View.GONE);

        rvAllTaskList.setLayoutManager(new LinearLayoutManager(this));
        smartRefreshLayout.setEnableHeaderTranslationContent(false);
        smartRefreshLayout.setOnMultiPurposeListener(mSmartRefreshMultiPurposeListner);
        nestedScrollView.setOnScrollChangeListener(this);

        // Starts with a null list, which getItemCount treats as zero rows. The reply later swaps
        // in the real list through setDataMapList, which it reaches by reading this adapter back
        // from the RecyclerView.
        UnionAdvsItemAdapter itemAdapter = new UnionAdvsItemAdapter(this, null);
        rvAllTaskList.setAdapter(itemAdapter);

        ivGoBack.setOnClickListener(this);
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.img_back){
            finish();
        }
    }

    private SimpleMultiPurposeListener mSmartRefreshMultiPurposeListner = new SimpleMultiPurposeListener() {

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            super.onRefresh(refreshLayout);
            // Only closes the refresh header after 2000 ms; the list is not requested again.
            refreshLayout.finishRefresh(2000);
        }

        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            super.onLoadMore(refreshLayout);
        }
    };

    /**
     * 获取联盟广告列表
     */
    private void requestUnionAdvsList() {
        mWaitingDialog = WaitProgressBarDialog.createDialog(this);
        mWaitingDialog.show();
        // Passes the account manager's app user id and a fixed type code as a string. The listener
        // receives the raw reply text together with a status code, where 1 marks a usable reply.
        JumNetworkExecuter.requestAppShortcutsList(this, JumOTCoinAccountMgr.getInstance().getApp_userid(), String.valueOf(10026), new PluginHttpListener() {
            @Override
            public void onCompleted(String result, int desMobNO, int networkType) {
                // The dialog is dismissed on every reply, including failures, before any other
                // handling.
                if (mWaitingDialog != null) {
                    mWaitingDialog.dismiss();
                }
                mWaitingDialog = null;
                smartRefreshLayout.setVisibility(View.VISIBLE);

                List<JumTaskInfoBean> dataMapList = null;
                LogUtils.log("requestAppShortcutsList ----" + " recvStr:" + result + ", eventCode: " + desMobNO + ", mode:" + networkType);
                // A status other than 1, or a null or empty reply, ends here with a toast and
                // leaves the list as it was.
                if (desMobNO != 1 || result == null || result.length() == 0) {
                    //数据为空
                    String descriptionMsg = "";
                    ToastUtils.showToast(JumUnionAdvListActivity.this.getApplicationContext(), descriptionMsg, Toast.LENGTH_SHORT, Gravity.CENTER);
                    return;
                }
                Map<String, Object> TaskResultParams = PluginHttpProtocol.parseTaskInfoRespone(result);
                // The parsed map must hold an Integer under "result"; 0 means success, and any
                // other value shows the server's "msg" text.
                int taskresult = ((Integer) TaskResultParams.get("result")).intValue();
                if (taskresult == 0) {
                    Map<String, String> backMessageString = new HashMap<String, String>();
                    if (TaskResultParams.containsKey("shortcut")) {
                        dataMapList = (List<JumTaskInfoBean>) TaskResultParams.get("shortcut");
                    }

                    // Sorts in place in ascending order of the numeric sort field, with a blank
                    // sort counting as 0. For example, sorts "3", "" and "1" give the order "",
                    // "1", "3". A non-blank sort that is not an integer makes Integer.parseInt
                    // throw.
                    if (dataMapList != null && dataMapList.size() > 0) {
                        // 按照任务列表的sort字段排序
                        Collections.sort(dataMapList, new Comparator<JumTaskInfoBean>() {
                            public int compare(JumTaskInfoBean o1, JumTaskInfoBean o2) {
                                int v1 = StringUtils.isBlank(o1.getSort()) ? 0 : Integer.parseInt(o1.getSort());
                                int v2 = StringUtils.isBlank(o2.getSort()) ? 0 : Integer.parseInt(o2.getSort());
                                if (v1 > v2) {
                                    return 1;
                                }
                                if (v1 < v2) {
                                    return -1;
                                }
                                return 0;
                            }
                        });
                    }

                    //更新到列表中,显示任务,
                    rvAllTaskList.setVisibility(View.VISIBLE);
                    emptyListView.setVisibility(View.GONE);
                    UnionAdvsItemAdapter currItemAdapter = (UnionAdvsItemAdapter) rvAllTaskList.getAdapter();
                    // Only a missing list shows the empty view; an empty but present list still
                    // goes to the adapter and leaves the RecyclerView blank.
                    if (dataMapList == null || currItemAdapter == null) { //未请求到更多数据
                        rvAllTaskList.setVisibility(View.GONE);
                        emptyListView.setVisibility(View.VISIBLE);
                    } else {
                        currItemAdapter.setDataMapList(dataMapList);
                    }
                } else {
                    String Msg = (String) TaskResultParams.get("msg");
                    ToastUtils.showToast(JumUnionAdvListActivity.this.getApplicationContext(), Msg, Toast.LENGTH_SHORT, Gravity.CENTER);
                }
            }
        });
    }

    /**
     * Caches the row's views once. Binding hides the money and description parts, so only the icon
     * and name show.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivIcon;
        public TextView tvname;
        public TextView tvDescription;
        public TextView tvPrice;
        public View layoutGameJe;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.ivTaskFlagIcon);
            tvname = itemView.findViewById(R.id.tvGameName);
            tvDescription = itemView.findViewById(R.id.tvTaskDesc);
            tvPrice = itemView.findViewById(R.id.tvTaskMoney);
            layoutGameJe = itemView.findViewById(R.id.layoutGameJe);
        }
    }

    /**
     * Holds the list by reference. setDataMapList replaces it whole and redraws every row with
     * notifyDataSetChanged, and the same list is read both when binding and when a row is clicked.
     */
    class UnionAdvsItemAdapter extends BaseRecycleViewAdapter {
        private List<JumTaskInfoBean> mDataList;

        public UnionAdvsItemAdapter(Context ctx, List<JumTaskInfoBean> dataList) {
            // mCtx comes from BaseRecycleViewAdapter and is used both for Glide and for launching
            // modules.
            this.mCtx = ctx;
            this.mDataList = dataList;
        }

        public void setDataMapList(List<JumTaskInfoBean> dataList) {
            this.mDataList = dataList;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.jum_ui_item_sub_signedtask_item, viewGroup, false);
            ItemViewHolder itemViewHolder = new ItemViewHolder(itemView);
            // The click listener is attached once per created holder and reads the holder's
            // position at click time, so it follows whichever row the holder is currently bound
            // to.
            viewHolderOnClickListener(itemView, itemViewHolder);
            return itemViewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            if (viewHolder instanceof ItemViewHolder) {
                ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
                JumTaskInfoBean taskInfoBean = mDataList.get(i);
                // Rows are drawn from the map form of the bean, reading its "imgurl" and "name"
                // entries; a null map leaves the recycled row showing its previous content.
                Map<String, String> taskMap = JumTaskInfoBean.convertToMap(taskInfoBean);
                if (taskMap != null) {
                    String icon = taskMap.get("imgurl");
                    String name = taskMap.get("name");
                    itemViewHolder.layoutGameJe.setVisibility(View.GONE);
                    itemViewHolder.tvDescription.setVisibility(View.GONE);

                    itemViewHolder.tvname.setText(name);
                    // Glide shows default_img while loading and the launcher icon if the URL
                    // fails.
                    Glide.with(mCtx)
                            .load(icon)
                            .placeholder(R.mipmap.default_img)
                            .error(R.mipmap.ic_launcher)
                            .centerCrop()
                            .into(itemViewHolder.ivIcon);
                }
            }
        }

        @Override
        public int getItemCount() {
            return mDataList == null ? 0 : mDataList.size();
        }

        private void viewHolderOnClickListener(View view, final RecyclerView.ViewHolder viewHolder) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = viewHolder.getPosition();
                    JumTaskInfoBean taskInfoBean = mDataList.get(position);
                    Map<String, String> taskMap = JumTaskInfoBean.convertToMap(taskInfoBean);

                    if(taskMap.containsKey("name")) {
                        String name = taskMap.get("name");
                    }

                    // Defaults used when the entry's map lacks "moduletask" or "moduletype".
                    String moduletask = "10001";
                    if(taskMap.containsKey("moduletask")) {
                        moduletask = taskMap.get("moduletask");
                    }

                    String moduletype = "1";
                    if(taskMap.containsKey("moduletype")) {
                        moduletype = taskMap.get("moduletype");
                    }

                    // The whole entry map, not just the chosen fields, is passed on as a JSON
                    // string for the launched module.
                    String paramJsonString = JSON.toJSONString(taskMap).toString();

                    JumModuleIndexConfig.launcherModuleByModuleType(mCtx, moduletype, moduletask, paramJsonString, null);
                }
            });
        }
    }
}
