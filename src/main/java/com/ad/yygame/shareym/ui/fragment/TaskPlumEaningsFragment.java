/*
 * Shows the good-comment task category in the list view provided by the CommonEarnTaskFragment
 * base and fills it from a server response. onCreateView lets the base inflate the layout, then
 * initView gives the list a vertical layout manager, a JumPlumEaningsTaskItemAdapter with no data
 * yet and divider lines. requestTaskInfoList asks for tasks using the fixed code 10109 and the
 * current app user id; its callback passes the event code and raw response to refreshUiViews,
 * which reads the "goodcommentstasks" list, hands it to the adapter and shows the summed rewards.
 */
package com.ad.yygame.shareym.ui.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.core.JumOTCoinAccountMgr;
import com.ad.yygame.shareym.net.http.JumNetworkExecuter;
import com.ad.yygame.shareym.net.http.PluginHttpListener;
import com.ad.yygame.shareym.ui.adapter.JumPlumEaningsTaskItemAdapter;
import com.ad.yygame.shareym.utils.LogUtils;

import java.util.List;
import java.util.Map;

public class TaskPlumEaningsFragment extends CommonEarnTaskFragment {

    public static final String TAG = TaskPlumEaningsFragment.class.getSimpleName();

    public static TaskPlumEaningsFragment newInstance() {

        TaskPlumEaningsFragment fragment = new TaskPlumEaningsFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        currentView = super.onCreateView(inflater, container, savedInstanceState);

        // initView must follow the base call, since it configures the rvFastTaskList that the base
        // view provides.
        initView();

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
    }

    private void initView() {
        // When no list view exists, the list is left without layout manager, adapter or divider.
        if (rvFastTaskList==null)
            return;

        rvFastTaskList.setLayoutManager(new LinearLayoutManager(getContext()));

        // Built with null data; the real rows arrive through setBeanDataList in refreshUiViews.
        JumPlumEaningsTaskItemAdapter fastTaskAdapter = new JumPlumEaningsTaskItemAdapter(getContext(), null);
        rvFastTaskList.setAdapter(fastTaskAdapter);

        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(getContext(),R.drawable.divider_line));
        rvFastTaskList.addItemDecoration(decoration);
    }

    /**
     * 向 - 服务端 - 请求 - 任务相关的信息 - 列表
     */
    @Override
    public void requestTaskInfoList() {
        // Read on every request, so a change of account is picked up by the next call.
        String app_user = JumOTCoinAccountMgr.getInstance().getApp_userid();
        JumNetworkExecuter.requestJumEarnTasksList(
                0, getContext(), app_user, 10109, new PluginHttpListener() {
                    @Override
                    public void onCompleted(String recvStr, int eventCode, int mode) {
                        // The mode argument is only logged; parsing uses eventCode and the raw
                        // response.
                        LogUtils.log("requestJumEarnTasksList --- OTC_MODULE_IDX_F_PLUMEARNINGS --- onCompleted recvStr:" + recvStr + ",eventCode:" + eventCode + ",mode:" + mode);
                        refreshUiViews(eventCode,recvStr);
                    }
                });
    }

    private void refreshUiViews(int eventCode, String recvStr) {

        // The key passed here both selects what the parse extracts and is the key read back from
        // the returned map.
        Map<String, Object> goodCommetTaskList = parseAndSortResponseInfo(eventCode, recvStr, "goodcommentstasks");
        // A null map from the parse leaves the list, total and empty view exactly as they were.
        if (goodCommetTaskList != null) {
            List goodComments = (List) goodCommetTaskList.get("goodcommentstasks");
            // A missing or empty list only shows the empty view; old rows and the old total stay
            // behind it.
            if (goodComments != null && goodComments.size() > 0) {
                emptyListView.setVisibility(View.GONE);

                JumPlumEaningsTaskItemAdapter plumEaningsTaskItemAdapter = (JumPlumEaningsTaskItemAdapter) rvFastTaskList.getAdapter();
                if (plumEaningsTaskItemAdapter != null) {
                    plumEaningsTaskItemAdapter.setBeanDataList(goodComments);
                }

                // Summed over the same list the adapter displays, so the figure agrees with the
                // visible rows.
                String totalEarnings = calcTotalRewardsSummary(goodComments);
                tvFastTaskNums.setText(totalEarnings);

            } else {
                emptyListView.setVisibility(View.VISIBLE);
            }
        }

    }
}
