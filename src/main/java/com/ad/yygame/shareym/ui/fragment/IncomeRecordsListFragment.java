/*
 * Shows the user's income records. The list starts empty with the no-income notice visible. Each
 * onStart asks the server for the current app user's records, and the callback either shows the
 * notice or fills the adapter with the records converted to string maps. A non-zero server result
 * shows the server's message as a toast and leaves the views unchanged.
 */
package com.ad.yygame.shareym.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.core.JumOTCoinAccountMgr;
import com.ad.yygame.shareym.data.bean.JumIncomeDetailsBean;
import com.ad.yygame.shareym.net.http.JumNetworkExecuter;
import com.ad.yygame.shareym.net.http.PluginHttpListener;
import com.ad.yygame.shareym.net.http.PluginHttpProtocol;
import com.ad.yygame.shareym.ui.adapter.JumIncomRecordItemAdapter;
import com.ad.yygame.shareym.utils.LogUtils;
import com.ad.yygame.shareym.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IncomeRecordsListFragment extends BaseFragment implements View.OnClickListener{

    public static final String TAG = IncomeRecordsListFragment.class.getSimpleName();

    private RecyclerView rvOfInCome = null;
    private View layoutNoIncome = null;

    /**
     * No arguments are attached; the fragment reads the user id from JumOTCoinAccountMgr when the
     * request runs.
     */
    public static IncomeRecordsListFragment newInstance(){
        IncomeRecordsListFragment fragment = new IncomeRecordsListFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        currentView = inflater.inflate(R.layout.jum_ui_fragment_of_income,container,false);
        initView(currentView);
        return currentView;
    }

    /**
     * Requesting here rather than in onCreateView reloads the list each time the fragment starts
     * again, e.g. when returning from another screen.
     */
    @Override
    public void onStart() {
        super.onStart();
        //在启动时刷新
        requestIncomeDetailsList();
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
        rvOfInCome = (RecyclerView) view.findViewById(R.id.rvOfInCome);
        layoutNoIncome = view.findViewById(R.id.layoutNoIncome);

        // The adapter starts with no data and stays attached, so the response callback can fetch
        // it through getAdapter and only swap its list.
        JumIncomRecordItemAdapter adapter = new JumIncomRecordItemAdapter(getContext(),null);
        rvOfInCome.setAdapter(adapter);
        rvOfInCome.setLayoutManager(new LinearLayoutManager(getContext()));

        //默认显示无收入记录的提示
        layoutNoIncome.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id){

        }
    }

    private void requestIncomeDetailsList(){
        // The user id is read at request time, so each onStart uses the account that is current
        // then.
        String app_userid = JumOTCoinAccountMgr.getInstance().getApp_userid();
        JumNetworkExecuter.requestUserIncomeDetailsList(getContext(), app_userid, new PluginHttpListener() {
                    @Override
                    public void onCompleted(String recvStr, int eventCode, int mode) {
                        LogUtils.log("requestUserIncomeDetailsList ---onCompleted recvStr:"+recvStr+",eventCode:"+eventCode+",mode:"+mode);

                        // Any other event code or an empty body leaves the views as they were, so
                        // the notice set in initView stays until a successful response.
                        if(eventCode==1 && recvStr!=null  && recvStr.length()!=0){
                            Map<String, Object> mapResult = PluginHttpProtocol.parseIncomeDetailsInfoRespone(recvStr);
                            int result = (Integer) mapResult.get("result");
                            if(result==0){

                                List<JumIncomeDetailsBean> incomelist = (List<JumIncomeDetailsBean>) mapResult.get("incomelist");
                                // An empty result hides the list and shows the notice, which also
                                // undoes an earlier non-empty load.
                                if(incomelist==null || incomelist.size() == 0){
                                    layoutNoIncome.setVisibility(View.VISIBLE);
                                    rvOfInCome.setVisibility(View.GONE);
                                }else{
                                    layoutNoIncome.setVisibility(View.GONE);
                                    rvOfInCome.setVisibility(View.VISIBLE);
                                    JumIncomRecordItemAdapter adapter = (JumIncomRecordItemAdapter) rvOfInCome.getAdapter();
                                    if(adapter!=null){
                                        // Beans are turned into string maps because this adapter
                                        // takes a list of maps.
                                        adapter.setDataMapList(incomeBeanListConvert2ListMap(incomelist));
                                    }

                                }


                            }else{
                                String msg = (String) mapResult.get("msg");
                                if(getContext()!=null){
                                    ToastUtils.showToast(getContext().getApplicationContext(),msg, Toast.LENGTH_SHORT, Gravity.CENTER);
                                }
                            }
                        }
                    }
                });


    }

    /**
     * Copies seven fields of each bean into a map under fixed keys, keeping list order, with
     * values passed through as the getters return them. Returns null for a null or empty list; the
     * caller checks for that first, so it never passes one.
     */
    private List<Map<String, String>> incomeBeanListConvert2ListMap(List<JumIncomeDetailsBean> incomelist) {
        if(incomelist==null || incomelist.size() == 0){
            return null;
        }

        List<Map<String, String>> mapList = new ArrayList<Map<String, String>>();
        for (JumIncomeDetailsBean detailsBean : incomelist) {
            Map<String, String> stringMap = new HashMap<String, String>();
            stringMap.put("content",detailsBean.getContent());
            stringMap.put("incomedate",detailsBean.getIncomedate());
            stringMap.put("taskid",detailsBean.getTaskid());
            stringMap.put("incomesource",detailsBean.getIncomesource());
            stringMap.put("price",detailsBean.getPrice());
            stringMap.put("advid",detailsBean.getAdvid());
            stringMap.put("detailsname",detailsBean.getDetailsname());
            mapList.add(stringMap);
        }
        return mapList;
    }
}
