/*
 * Lists the user's pickcash records, either pending ones only or all of them, depending on a show
 * mode kept in the fragment arguments. onCreateView builds an empty list with the no-record view
 * showing and then requests the records. The response either fills the adapter with maps converted
 * from the beans or switches back to the no-record view. Pull-to-refresh repeats the same request.
 */
package com.ad.yygame.shareym.ui.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;
import android.view.Gravity;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.core.JumOTCoinAccountMgr;
import com.ad.yygame.shareym.data.bean.JumPickedCashDetailsBean;
import com.ad.yygame.shareym.net.http.JumNetworkExecuter;
import com.ad.yygame.shareym.net.http.PluginHttpListener;
import com.ad.yygame.shareym.net.http.PluginHttpProtocol;
import com.ad.yygame.shareym.ui.adapter.JumPickcashRecordItemAdapter;
import com.ad.yygame.shareym.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PickcashRecordsListFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener{
    public static final String TAG = PickcashRecordsListFragment.class.getSimpleName();

    private RecyclerView rvOfPickcashList;

    private SwipeRefreshLayout swipeRefreshLayout = null;

    private View layoutNoData  = null;

    // 1 shows pending records only, anything else shows all
    private int mode = 0;

    /**
     * Arguments are attached before setShowMode, so the mode is stored both in the field and in
     * the Bundle, which the framework keeps when it recreates the fragment.
     */
    public static PickcashRecordsListFragment newInstance(int mode) {
        PickcashRecordsListFragment fragment = new PickcashRecordsListFragment();
        fragment.setArguments(new Bundle());
        fragment.setShowMode(mode);

        return fragment;
    }

    public PickcashRecordsListFragment() {
        // Required empty public constructor
    }

    /**
     * Can also be called later; the value reaches the arguments only when a Bundle is attached,
     * and it takes effect on the next request.
     */
    public void setShowMode(int mode) {
        this.mode = mode;
        if (getArguments() != null) {
            getArguments().putInt("mode", mode);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Restores the mode from arguments, keeping the field's current value as the default
            // when the key is missing.
            mode = getArguments().getInt("mode", mode);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        currentView = inflater.inflate(R.layout.jum_ui_fragment_of_pickcash, container, false);

        this.initView(currentView);

        requestPickedcashDetailsList();

        return currentView;
    }

    @Override
    public void onStart() {
        super.onStart();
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

    @Override
    public void onRefresh() {
        // The spinner is hidden at once rather than when the response arrives; the request then
        // runs again with the current mode.
        swipeRefreshLayout.setRefreshing(false);
        requestPickedcashDetailsList();
    }

    private void initView(View rootView) {
        swipeRefreshLayout = (SwipeRefreshLayout)rootView.findViewById(R.id.swipeRefreshLayout);
        // 设置下拉刷新的按钮的颜色
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));

        swipeRefreshLayout.setOnRefreshListener(this);

        rvOfPickcashList = (RecyclerView)rootView.findViewById(R.id.rvOfPickcash);

        layoutNoData = rootView.findViewById(R.id.layoutNoRecord);

        rvOfPickcashList.setLayoutManager(new LinearLayoutManager(getContext()));
        JumPickcashRecordItemAdapter pickcashRecordItemAdapter = new JumPickcashRecordItemAdapter(getContext(), null);
        rvOfPickcashList.setAdapter(pickcashRecordItemAdapter);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_line));
        rvOfPickcashList.addItemDecoration(dividerItemDecoration);

        // Starts in the empty state, so if the request fails or never answers, the no-record view
        // stays visible.
        rvOfPickcashList.setVisibility(View.GONE);
        layoutNoData.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    private void requestPickedcashDetailsList() {
        String app_userid = JumOTCoinAccountMgr.getInstance().getApp_userid();
        // applytype is always "0". querytype is "P" when mode is 1 and "A" otherwise, e.g.
        // newInstance(1) asks for P.
        String applytype = "0";
        String querytype = (mode == 1)?"P":"A";

        JumNetworkExecuter.requestUserPickcashDetailsList(getContext(), app_userid, applytype, querytype, new PluginHttpListener(){

            // Inside this callback the parameter named mode hides the fragment's mode field, so
            // code here that needs the show mode must qualify it with the outer class.
            @Override
            public void onCompleted(String recvStr, int eventCode, int mode) {
                Log.d("wergtytyutrsd", "recvStr:" + recvStr);

                // Only eventCode 1 with a non-empty body is handled; other outcomes leave the list
                // as it is.
                if (eventCode == 1 && recvStr != null && recvStr.length() != 0){
                    Map<String, Object> respData = PluginHttpProtocol.parsePickedcashDetailsInfoRespone(recvStr);
                    int result = (int)respData.get("result");

                    if (result == 0) {
                        List pickcashList = (List) respData.get("pickcashhistory");
                        // A non-empty pickcashhistory list swaps the no-record view for the list
                        // and hands the adapter the converted maps; an empty or missing one shows
                        // the no-record view again.
                        if (pickcashList != null && pickcashList.size() != 0) {
                            layoutNoData.setVisibility(View.GONE);
                            rvOfPickcashList.setVisibility(View.VISIBLE);
                            JumPickcashRecordItemAdapter pickcashRecordItemAdapter = (JumPickcashRecordItemAdapter) (rvOfPickcashList.getAdapter());
                            if (pickcashRecordItemAdapter != null) {
                                pickcashRecordItemAdapter.setDataMapList(pickcashBeanListConvert2ListMap(pickcashList));
                            }
                        }else{
                            layoutNoData.setVisibility(View.VISIBLE);
                            rvOfPickcashList.setVisibility(View.GONE);
                        }
                    }else{
                        String msg = (String)respData.get("msg");
                        // The toast is skipped once the fragment is detached, since getContext
                        // then returns null.
                        if (getContext() != null) {
                            ToastUtils.showToast(getContext().getApplicationContext(), msg, Toast.LENGTH_SHORT, Gravity.CENTER);
                        }
                    }
                }
            }
        });
    }

    /**
     * Turns each bean into a map with seven string keys, with the amount under "cash"; null or
     * empty input yields null rather than an empty list.
     */
    private List<Map<String, String>> pickcashBeanListConvert2ListMap(List<JumPickedCashDetailsBean> pickcashBeanList) {
        if (pickcashBeanList != null && pickcashBeanList.size() != 0) {
            List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
            for (JumPickedCashDetailsBean pickedCashDetailsBean : pickcashBeanList) {
                Map<String, String> dataMap = new HashMap<String, String>();
                dataMap.put("cash", pickedCashDetailsBean.getPickcash());
                dataMap.put("pickpaymode", pickedCashDetailsBean.getPickpaymode());
                dataMap.put("status", pickedCashDetailsBean.getStatus());
                dataMap.put("applydate", pickedCashDetailsBean.getApplydate());
                dataMap.put("useraccount", pickedCashDetailsBean.getUseraccount());
                dataMap.put("userexaccount", pickedCashDetailsBean.getUserexaccount());
                dataMap.put("notices", pickedCashDetailsBean.getNotices());
                dataList.add(dataMap);
            }
            return dataList;
        }else{
            return null;
        }
    }
}
