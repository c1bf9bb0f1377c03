/*
 * Shows share and follow tasks in the list view provided by the CommonEarnTaskFragment base,
 * filled from one server response that holds two task lists. onCreateView lets the base inflate
 * the layout, then initView sets a vertical layout manager, a JumShareFollowTaskItemAdapter with
 * no data yet and divider lines. requestTaskInfoList asks for tasks using the fixed code 10108 and
 * the current app user id, and its callback hands the result to refreshUiViews. That method parses
 * the same response once per key, merges the recommendation and follow lists into one list, feeds
 * it to the adapter and shows the summed rewards of the merged list.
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
import com.ad.yygame.shareym.ui.adapter.JumShareFollowTaskItemAdapter;
import com.ad.yygame.shareym.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TaskShareAndFollowFragment extends CommonEarnTaskFragment {

    public static final String TAG = TaskShareAndFollowFragment.class.getSimpleName();

    public static TaskShareAndFollowFragment newInstance() {

        TaskShareAndFollowFragment fragment = new TaskShareAndFollowFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        currentView = super.onCreateView(inflater, container, savedInstanceState);
        // Runs after the base call so that rvFastTaskList from the base view is available.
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
        // Without a list view the method returns before attaching a layout manager, adapter or
        // divider.
        if (rvFastTaskList==null)
            return;

        rvFastTaskList.setLayoutManager(new LinearLayoutManager(getContext()));

        JumShareFollowTaskItemAdapter shareFollowTaskItemAdapter = new JumShareFollowTaskItemAdapter(getContext(), null);
        rvFastTaskList.setAdapter(shareFollowTaskItemAdapter);

        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(getContext(),R.drawable.divider_line));
        rvFastTaskList.addItemDecoration(decoration);

    }

    /**
     * 向 - 服务端 - 请求 - 任务相关的信息 - 列表
     */
    @Override
    public void requestTaskInfoList() {
        // The user id is fetched per request, so each call reflects the account current at that
        // time.
        String app_user = JumOTCoinAccountMgr.getInstance().getApp_userid();
        JumNetworkExecuter.requestJumEarnTasksList(
                0, getContext(), app_user,
                10108, new PluginHttpListener() {
                    @Override
                    public void onCompleted(String recvStr, int eventCode, int mode) {
                        // mode is only logged; eventCode and the raw string are what
                        // refreshUiViews parses.
                        LogUtils.log("requestJumEarnTasksList --- OTC_MODULE_IDX_F_SHAREANDFOLLOW --- onCompleted recvStr:" + recvStr + ",eventCode:" + eventCode + ",mode:" + mode);
                        refreshUiViews(eventCode,recvStr);

                    }
                });
    }

    private void refreshUiViews(int eventCode, String recvStr) {
        // The same response is parsed twice, once per key, and either result may be null
        // independently of the other.
        Map<String, Object> followTaskMap = parseAndSortResponseInfo(eventCode, recvStr, "followtasks");
        Map<String, Object> recommendMap = parseAndSortResponseInfo(eventCode, recvStr, "recommendshare");

        // Recommendations go in before follow tasks: with 2 recommendations and 3 follow tasks the
        // adapter gets 5 rows, recommendations at positions 0 and 1 and follow tasks at 2 to 4.
        List mixRecommentAndFollows = new ArrayList<>();
        if (recommendMap != null) {
            List recommends = (List) recommendMap.get("recommendshare");
            if (recommends != null && recommends.size() > 0) {
                mixRecommentAndFollows.addAll(recommends);
            }
        }

        if (followTaskMap != null) {
            List followTaskList = (List) followTaskMap.get("followtasks");
            if (followTaskList != null && followTaskList.size() > 0) {
                mixRecommentAndFollows.addAll(followTaskList);
            }
        }

        // The empty view appears only when both parts are missing or empty, including when both
        // parses return null; one non-empty part is enough to show the list.
        if (mixRecommentAndFollows.size() > 0) {
            emptyListView.setVisibility(View.GONE);

            JumShareFollowTaskItemAdapter shareFollowTaskItemAdapter = (JumShareFollowTaskItemAdapter) rvFastTaskList.getAdapter();
            if (shareFollowTaskItemAdapter != null) {
                shareFollowTaskItemAdapter.setBeanDataList(mixRecommentAndFollows);
            }

            // The total covers both kinds of task together, matching the merged rows shown.
            String totalEarnings = calcTotalRewardsSummary(mixRecommentAndFollows);
            tvFastTaskNums.setText(totalEarnings);

        } else {
            emptyListView.setVisibility(View.VISIBLE);
        }
    }
}
