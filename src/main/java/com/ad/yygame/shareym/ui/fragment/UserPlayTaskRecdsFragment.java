/*
 * Shows the current user's played-task records in a pull-to-refresh list under a fixed title. A
 * request is sent when the view is built, on each pull-to-refresh and each time the fragment
 * pauses; none is sent on resume. The callback URL-decodes the whole reply, parses it, converts
 * the record beans to maps and passes them to the adapter, keeping the same list in dataList.
 */
package com.ad.yygame.shareym.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.core.JumOTCoinAccountMgr;
import com.ad.yygame.shareym.data.bean.JumUserPlayTaskReskRecdsBean;
import com.ad.yygame.shareym.net.http.JumNetworkExecuter;
import com.ad.yygame.shareym.net.http.PluginHttpListener;
import com.ad.yygame.shareym.net.http.PluginHttpProtocol;
import com.ad.yygame.shareym.ui.adapter.JumPlayedRecordItemAdapter;
import com.ad.yygame.shareym.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserPlayTaskRecdsFragment extends BaseFragment implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener {
    public static final String TAG = UserPlayTaskRecdsFragment.class.getSimpleName();

    /**
     * The index argument is not used and no arguments Bundle is set, so every instance is the
     * same.
     */
    public static UserPlayTaskRecdsFragment newInstance(int index) {
        UserPlayTaskRecdsFragment fragment = new UserPlayTaskRecdsFragment();
        return fragment;
    }
    private SwipeRefreshLayout swipeRefreshLayout = null;
    /**
     * Holds the last converted list, the same reference passed to the adapter; it is null until a
     * successful reply with records arrives.
     */
    private List dataList;

    private RecyclerView rvPlayedRecord;

    public UserPlayTaskRecdsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        currentView = inflater.inflate(R.layout.jum_ui_fragment_user_play_recds, container, false);

        initView(currentView);

        return currentView;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
        // The list is requested when the fragment pauses, not on resume.
        requestPlayRecdslsList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initView(View rootView) {
        ImageView imgBack = (ImageView) rootView.findViewById(R.id.img_back);
        imgBack.setVisibility(View.GONE);
        TextView txtTitle = (TextView) rootView.findViewById(R.id.txt_title);
        txtTitle.setText("记录");

        // This request starts before rvPlayedRecord and its adapter are assigned further down in
        // this method.
        requestPlayRecdslsList();

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        swipeRefreshLayout.setOnRefreshListener(this);

        rvPlayedRecord = (RecyclerView) rootView.findViewById(R.id.rvUserPlayedRecordInfo);
        rvPlayedRecord.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts with no data; the callback later fills it through setDataMapList.
        JumPlayedRecordItemAdapter adapter = new JumPlayedRecordItemAdapter(getContext(), 0, null);
        rvPlayedRecord.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * 请求玩过的任务
     */
    private void requestPlayRecdslsList() {
        String appuserid = JumOTCoinAccountMgr.getInstance().getApp_userid();
        // The record type filter is a fixed string sent unchanged with every request.
        String typelist = "10";
        JumNetworkExecuter.requestUserPlayRecdsList(getContext(), appuserid,typelist, new PluginHttpListener() {
            @Override
            public void onCompleted(String recvStr, int eventCode, int errorCode) {
                try {
                    // The whole reply is URL-decoded before eventCode is checked, and the decoded
                    // text, not the raw reply, is what gets parsed.
                    String msgValue = URLDecoder.decode(recvStr, "UTF-8"); //转码
                    Log.d("getdata36", msgValue + "");
                    if (eventCode == 1 && msgValue != null && msgValue.length() != 0) {
                                    Map<String, Object> resultMap = PluginHttpProtocol.parseplayrecdsInfoRespone(msgValue,null);
                                    // Result 0 updates the list; any other value shows the
                                    // server's msg as a toast if the fragment still has a context.
                                    int result = (int) resultMap.get("result");
                                    if (result == 0) {
                                        JumPlayedRecordItemAdapter adapter = (JumPlayedRecordItemAdapter) rvPlayedRecord.getAdapter();
                                        if (adapter != null) {
                                            List<JumUserPlayTaskReskRecdsBean> attendedtasklist = (List<JumUserPlayTaskReskRecdsBean>) resultMap.get("attendedtasklist");
                                            // A null or empty record list converts to null, which
                                            // replaces any rows shown before.
                                            dataList = playrecdsBeanListConvert2ListMap(attendedtasklist);//List<JumUserPlayTaskReskRecdsBean>转 List<Map<>>
                                            adapter.setDataMapList(dataList);
                                        }
                                    } else {
                                        String msg = (String) resultMap.get("msg");
                                        if (getContext() != null) {
                                            ToastUtils.showToast(getContext().getApplicationContext(), msg, 0, Gravity.CENTER);
                                        }
                                    }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // The spinner is stopped right away, before the new request completes.
        swipeRefreshLayout.setRefreshing(false);
        requestPlayRecdslsList();
    }

    /**
     * Copies each record bean into a raw map under fixed keys; the ranktypes array is spread into
     * numbered keys, so an array of two values gives "type1" and "type2". Null or empty input
     * returns null.
     */
    private List<Map<String, String>> playrecdsBeanListConvert2ListMap(List<JumUserPlayTaskReskRecdsBean> playrecdsInfo) {
        if (playrecdsInfo == null || playrecdsInfo.size() == 0) {
            return null;
        }

        List<Map<String, String>> rlist = new ArrayList<>();
        for (JumUserPlayTaskReskRecdsBean bean : playrecdsInfo) {
            Map map = new HashMap<>();//添加元素

            map.put("content", bean.getContent());
            map.put("name", bean.getName());
            map.put("point", bean.getPoint());
            for(int i=1;i<=bean.getRanktypes().length;i++){
                map.put("type"+i, bean.getRanktypes()[i-1]);
            }
            map.put("deduction_price", bean.getDeduction_price());
            map.put("imgurl", bean.getImgurl());
            map.put("advid", bean.getAdvid());
            map.put("begindate", bean.getBegindate());
            map.put("createdate", bean.getCreatedate());
            map.put("enddate", bean.getEnddate());
            map.put("entertype", bean.getEntertype());
            map.put("endserverid", bean.getEndserverid());
            map.put("moduletask", bean.getModuletask());
            map.put("moduletype", bean.getModuletype());
            map.put("sort", bean.getSort());
            map.put("startserverid", bean.getStartserverid());
            map.put("taskid", bean.getTaskid());
            map.put("taskname", bean.getTaskname());

            rlist.add(map);
        }
        return rlist;
    }
}
