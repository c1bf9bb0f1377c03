/*
 * Base for task-list screens: it builds a pull-to-refresh layout around a task list and leaves
 * fetching to subclasses through requestTaskInfoList, which runs when the view is created and on
 * each pull. parseAndSortResponseInfo turns a response into a bean list sorted by its sort field.
 * refreshUiViews pushes that list into the RecyclerView's adapter, toggles the empty notice and
 * shows the summed reward. If no adapter is set on rvFastTaskList, the list itself is not updated.
 */
package com.ad.yygame.shareym.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.data.bean.JumTaskInfoBean;
import com.ad.yygame.shareym.net.http.PluginHttpProtocol;
import com.ad.yygame.shareym.ui.adapter.JumFastTaskItemAdapter;
import com.ad.yygame.shareym.utils.StringUtils;
import com.ad.yygame.shareym.utils.ToastUtils;
import com.ad.yygame.shareym.utils.ToolsUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class CommonEarnTaskFragment extends BaseFragment implements NestedScrollView.OnScrollChangeListener ,View.OnClickListener
        ,OnRefreshListener{

    protected View layoutTopTitle = null;
    protected View vFastTaskFlag = null;
    protected TextView tvFastTaskNums = null;
    protected View emptyListView = null;

    protected SmartRefreshLayout smartRefreshLayout = null;
    protected NestedScrollView fragmentScrollView = null;
    protected RecyclerView rvFastTaskList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new layout is inflated on every call rather than cached, and each creation triggers a
        // fresh request through the subclass.
        currentView = inflater.inflate(R.layout.jum_ui_fragment_task_list_common,container,false);
        initView(currentView);

        requestTaskInfoList();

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
        layoutTopTitle = view.findViewById(R.id.layoutTopTitle);
        vFastTaskFlag = view.findViewById(R.id.v_fasttask_flag);
        tvFastTaskNums = (TextView) view.findViewById(R.id.tvFastTaskNums);
        emptyListView =  view.findViewById(R.id.layout_empty_msg_list);
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartRefreshLayout);
        fragmentScrollView = (NestedScrollView)view.findViewById(R.id.fragmentScrollView);
        rvFastTaskList = (RecyclerView) view.findViewById(R.id.recyclerViewFastTask);

        // Content stays in place while the refresh header is pulled instead of sliding down with
        // it.
        smartRefreshLayout.setEnableHeaderTranslationContent(false);
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener());
        fragmentScrollView.setOnScrollChangeListener(this);

    }





    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){

        }
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {


    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The refresh indicator is closed at once, so it does not wait for the request that
        // follows.
        refreshLayout.finishRefresh();
        requestTaskInfoList();
    }


    /**
     * Called from onCreateView and onRefresh; implementations fetch the task list and handle its
     * response.
     */
    public abstract void requestTaskInfoList();

    /**
     * When parsing yields a map, a non-empty list under keyName goes to the adapter and its point
     * total to tvFastTaskNums. An empty list makes parsing return null, so the views stay as they
     * were. The empty notice appears only when the map lacks keyName, as happens with a blank key.
     */
    private void refreshUiViews(int eventCode, String recvStr,String keyName) {
        Map<String, Object> mapResult = parseAndSortResponseInfo(eventCode,recvStr,keyName);
        if(mapResult!=null){

            List<JumTaskInfoBean> dataList = (List<JumTaskInfoBean>) mapResult.get(keyName);
            if(dataList !=null && dataList.size()>0){

                emptyListView.setVisibility(View.GONE);
                JumFastTaskItemAdapter adapter = (JumFastTaskItemAdapter) rvFastTaskList.getAdapter();
                if(adapter!=null){
                    adapter.setBeanDataList(dataList);
                }
                String totalRewardsSummary = calcTotalRewardsSummary(dataList);
                tvFastTaskNums.setText(totalRewardsSummary);
            }else{
                emptyListView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns null unless eventCode is 1, the body is non-empty and the parsed "result" is 0. A
     * non-zero result shows the server's "msg" as a toast if a context is still available. On
     * success the map holds only keyName's list, sorted in place. A blank keyName gives an empty
     * map, and an empty or absent list gives null.
     */
    protected  Map<String,Object> parseAndSortResponseInfo(final int eventCode,final  String recvStr,final String keyName){


        if(eventCode==1 && recvStr!=null  && recvStr.length()!=0){
            Map<String, Object> mapResult = PluginHttpProtocol.parseTaskInfoRespone(recvStr);
            int result = (Integer) mapResult.get("result");
            if(result==0){

                Map<String, Object> mapTmp = new HashMap<>();
                if(StringUtils.isNotBlank(keyName)){
                    List<JumTaskInfoBean> dataList = (List<JumTaskInfoBean>) mapResult.get(keyName);
                    if(dataList ==null || dataList.size()==0){
                        return null;
                    }

                    //按照sort字段升序排序
                    Collections.sort(dataList, new Comparator<JumTaskInfoBean>() {
                        @Override
                        public int compare(JumTaskInfoBean o1, JumTaskInfoBean o2) {
                            // Blank sort values count as 0, so sorts "3", "" and "1" come out as
                            // "", "1", "3". Collections.sort is stable, so beans with equal values
                            // keep their response order.
                            int o1_sort = StringUtils.isBlank(o1.getSort()) ? 0 :
                                    Integer.parseInt(o1.getSort());
                            int o2_sort = StringUtils.isBlank(o2.getSort()) ? 0 :
                                    Integer.parseInt(o2.getSort());

                            if(o1_sort > o2_sort){
                                return 1;
                            }else if(o1_sort < o2_sort){
                                return -1;
                            }
                            return 0;
                        }
                    });

                    mapTmp.put(keyName,dataList);
                }

                return mapTmp;
            }else{
                String msg = (String) mapResult.get("msg");
                if(getContext()!=null){
                    ToastUtils.showToast(getContext().getApplicationContext(),msg, Toast.LENGTH_SHORT, Gravity.CENTER);
                }
            }
        }

        return null;
    }

    /**
     * Adds each bean's point string as a double, e.g. "1.5" and "2" total 3.5, then passes the sum
     * to ToolsUtils.getTwoDecimalDoubleString. A null list gives a total of 0.
     */
    protected String calcTotalRewardsSummary(List<JumTaskInfoBean> taskDataList){
        Double totalPoint = 0.00d;
        if(taskDataList!=null){
            for(JumTaskInfoBean taskInfoBean : taskDataList){
                String point = taskInfoBean.getPoint();
                totalPoint = totalPoint + Double.parseDouble(point);
            }
        }
        return ToolsUtils.getTwoDecimalDoubleString(totalPoint);
    }

}
