/*
 * Lists notice messages for the current user in a RecyclerView with swipe-to-refresh. The notices
 * are requested when the view is created and again on each pull. The reply is turned into a map by
 * parseAndSortResponseInfo, and the "notice" list is pushed into the adapter created in initView.
 * A missing or empty list hides the RecyclerView and shows the no-data text instead.
 */
package com.ad.yygame.shareym.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.core.JumOTCoinAccountMgr;
import com.ad.yygame.shareym.net.http.JumNetworkExecuter;
import com.ad.yygame.shareym.net.http.PluginHttpListener;
import com.ad.yygame.shareym.ui.adapter.JumNoticeMessageAdapter;

import java.util.List;
import java.util.Map;

/**
 * Registers itself as the swipe-refresh listener in initView.
 */
public class NoticeMessageListFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    public final static String TAG = NoticeMessageListFragment.class.getSimpleName();

    private SwipeRefreshLayout swipeRefreshLayout = null;

    private RecyclerView rvNoticeEmail = null;

    private TextView tvNoData = null;

    public NoticeMessageListFragment() {
        // Required empty public constructor
    }

    public static NoticeMessageListFragment newInstance() {
        NoticeMessageListFragment fragment = new NoticeMessageListFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        currentView = inflater.inflate(R.layout.jum_ui_fragment_notice_message, container, false);
        initView(currentView);

        // The first load happens here, after initView has set up the adapter that the callback
        // expects.
        requestNoticeMessageInfo();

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

    private void initView(View view) {
        rvNoticeEmail = (RecyclerView) view.findViewById(R.id.rvNoticeEmail);
        tvNoData = (TextView) view.findViewById(R.id.tvNoData);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);

        //转圈颜色
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        //设置刷新监听
        swipeRefreshLayout.setOnRefreshListener(this);

        rvNoticeEmail.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts with a null list and receives data only through setBeanDataList in
        // the request callback.
        JumNoticeMessageAdapter jumNoticeMessageAdapter = new JumNoticeMessageAdapter(getContext(), null);
        rvNoticeEmail.setAdapter(jumNoticeMessageAdapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onRefresh() {
        // The spinner is stopped at once, before the request is sent, so it does not track the
        // network call.
        swipeRefreshLayout.setRefreshing(false);//转圈停止
        requestNoticeMessageInfo();

    }


    private void requestNoticeMessageInfo() {
        String userid = JumOTCoinAccountMgr.getInstance().getApp_userid();

        // The current time in milliseconds is sent as a string with each request.
        Long timestamp = System.currentTimeMillis();

        // Sends the user id with the fixed values 10014 and "1"; the callback then updates the
        // list or the no-data view.
        JumNetworkExecuter.requestNoticeInfo(getContext(), userid, 10014, "1", String.valueOf(timestamp), new PluginHttpListener() {
            @Override
            public void onCompleted(String recvStr, int eventCode, int mode) {
                Log.d("getdata17", "" + recvStr);
                // Asks parseAndSortResponseInfo to extract the "notice" key; a null map is handled
                // the same as a failure.
                Map<String, Object> tmpMap = parseAndSortResponseInfo(eventCode, recvStr, new String[]{"notice"});
                if (tmpMap != null) {
                    List jumNoticeMessageBeanDataList = (List) tmpMap.get("notice");
                    if (jumNoticeMessageBeanDataList != null && jumNoticeMessageBeanDataList.size() > 0) {
                        tvNoData.setVisibility(View.GONE);
                        rvNoticeEmail.setVisibility(View.VISIBLE);
                        // Reuses the adapter set in initView, so no new adapter is created on
                        // refresh.
                        JumNoticeMessageAdapter jumNoticeMessageAdapter = (JumNoticeMessageAdapter) rvNoticeEmail.getAdapter();
                        if (jumNoticeMessageAdapter != null) {
                            jumNoticeMessageAdapter.setBeanDataList(jumNoticeMessageBeanDataList);
                        }
                    } else {
                        // When the list is empty, the adapter keeps its old items, but they stay
                        // hidden behind the no-data text.
                        tvNoData.setVisibility(View.VISIBLE);
                        rvNoticeEmail.setVisibility(View.GONE);
                    }
                } else {
                    tvNoData.setVisibility(View.VISIBLE);
                    rvNoticeEmail.setVisibility(View.GONE);
                }


            }
        });

    }

}
