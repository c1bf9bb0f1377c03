/*
 * Shows one category of earn tasks in the list view provided by the CommonEarnTaskFragment base
 * and fills it from a server response. onCreateView lets the base inflate the layout, then
 * initView gives the list a vertical layout manager, a JumFastTaskItemAdapter with no data yet and
 * divider lines. requestTaskInfoList asks for tasks using the fixed code 10107 and the current app
 * user id; its callback hands the event code and raw response to refreshUiViews, which reads the
 * "baseinfotasks" list, feeds it to the adapter and shows the summed rewards.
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
import com.ad.yygame.shareym.ui.adapter.JumFastTaskItemAdapter;
import com.ad.yygame.shareym.utils.LogUtils;

import java.util.List;
import java.util.Map;

public class TaskFastTaskFragment extends CommonEarnTaskFragment {

    public static final String TAG = TaskFastTaskFragment.class.getSimpleName();

    public static TaskFastTaskFragment newInstance() {

        TaskFastTaskFragment fragment = new TaskFastTaskFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        currentView = super.onCreateView(inflater, container, savedInstanceState);
        // initView runs after the base call because it needs the rvFastTaskList the base view
        // provides.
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
        // Without a list view the method returns before setting a layout manager, adapter or
        // divider.
        if (rvFastTaskList==null)
            return;

        rvFastTaskList.setLayoutManager(new LinearLayoutManager(getContext()));

        // The adapter starts with null data; refreshUiViews later supplies the parsed tasks.
        JumFastTaskItemAdapter fastTaskAdapter = new JumFastTaskItemAdapter(getContext(), null);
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
        // The user id is read at request time, so each call uses whichever account
        // JumOTCoinAccountMgr holds at that moment.
        String app_user = JumOTCoinAccountMgr.getInstance().getApp_userid();
        JumNetworkExecuter.requestJumEarnTasksList(
                0, getContext(), app_user, 10107, new PluginHttpListener() {
                    @Override
                    public void onCompleted(String recvStr, int eventCode, int mode) {
                        // mode is only logged; eventCode and the raw string go on to parsing.
                        LogUtils.log("requestJumEarnTasksList --- OTC_MODULE_IDX_F_FASTTASK --- onCompleted recvStr:" + recvStr + ",eventCode:" + eventCode + ",mode:" + mode);
                        refreshUiViews(eventCode,recvStr);
                    }
                });
    }

    private void refreshUiViews(int eventCode, String recvStr) {
        // When the parse returns null, the list, the total and the empty view all keep their
        // current state.
        Map<String, Object> baseinfotaskList = parseAndSortResponseInfo(eventCode, recvStr, "baseinfotasks");
        if (baseinfotaskList != null) {
            List baseinfotasks = (List) baseinfotaskList.get("baseinfotasks");
            // A missing or empty task list shows the empty view but leaves the adapter's previous
            // rows and the previous total in place.
            if (baseinfotasks != null && baseinfotasks.size() > 0) {
                emptyListView.setVisibility(View.GONE);

                JumFastTaskItemAdapter fastTaskItemAdapter = (JumFastTaskItemAdapter) rvFastTaskList.getAdapter();
                if (fastTaskItemAdapter != null) {
                    fastTaskItemAdapter.setBeanDataList(baseinfotasks);
                }

                // The total is computed from the same list the adapter shows, so it matches the
                // rows on screen.
                String totalEarnings = calcTotalRewardsSummary(baseinfotasks);
                tvFastTaskNums.setText(totalEarnings);

            } else {
                emptyListView.setVisibility(View.VISIBLE);
            }
        }
    }
}
