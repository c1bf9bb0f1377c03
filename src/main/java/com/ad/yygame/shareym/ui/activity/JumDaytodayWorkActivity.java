/*
 * Shows the current account's daily task list. onCreate inflates the layout, installs an empty
 * DailyTaskAdapter on the RecyclerView, then asks the server for the list. The reply flows through
 * showDailyTasks, which asks parseDailyTasks for a map. With a map, it pushes the "daytodaylist"
 * entry into the existing adapter; with null, it makes the title layout visible. initViews must
 * run before the request so that the adapter exists when data arrives.
 */
package com.ad.yygame.shareym.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.core.AccountManager;
import com.ad.yygame.shareym.network.api.ApiCallback;
import com.ad.yygame.shareym.network.api.ApiClient;
import com.ad.yygame.shareym.network.api.JsonParser;
import com.ad.yygame.shareym.ui.adapter.DailyTaskAdapter;
import com.ad.yygame.shareym.util.Logger;
import com.ad.yygame.shareym.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JumDaytodayWorkActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout bannerLayout = null;
    private RecyclerView taskList = null;
    private ImageButton backButton =null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jum_ui_activity_daytodaywork);
        initViews();

        requestBanner();
    }

    /**
     * The adapter starts with null data so that showDailyTasks can later fetch it through
     * getAdapter and call setData, rather than building a new one.
     */
    public void initViews() {
        taskList = (RecyclerView) findViewById(R.id.fragment_daytoday_work);
        backButton=(ImageButton) findViewById(R.id.return_btn);
        taskList.setLayoutManager(new LinearLayoutManager(this));
        DailyTaskAdapter adapter = new DailyTaskAdapter(this, null);

        taskList.setAdapter(adapter);
        backButton.setOnClickListener(this);
    }

    /**
     * Sends the account id from AccountManager; the callback hands the raw reply, its event code
     * and a single "banner" tag to showDailyTasks.
     */
    public void requestBanner() {
        ApiClient.requestDaytodayWork(this, AccountManager.getInstance().getAccountId(), new ApiCallback() {

            @Override
            public void onCompleted(String recvStr, int eventCode, int mode) {
                Logger.log("requestHomeBannerConfig ------ onCompleted recvStr:" + recvStr + ",eventCode:" + eventCode + ",mode:" + mode);
                showDailyTasks(eventCode, recvStr, new String[]{"banner"});
            }
        });
    }

    private void showDailyTasks(int eventCode, String recvStr, String[] tags) {
        Map<String, Object> map = parseDailyTasks(eventCode, recvStr, tags);
        if (map == null) {
            findViewById(R.id.fragmentHomeTitleLayout).setVisibility(View.VISIBLE);
        } else {
            // The list is raw-typed, so whatever element type JsonParser produced goes straight to
            // the adapter.
            List taskinfolist = (List) map.get("daytodaylist");

            DailyTaskAdapter adapter = (DailyTaskAdapter) taskList.getAdapter();
            adapter.setData(taskinfolist);
        }
    }
    /**
     * Only event code 1 with a non-empty body is parsed; any other event code, a null body or ""
     * returns null without a toast. For example, {"result":0,"daytodaylist":[...]} gives a
     * one-entry map, while {"result":5,"msg":"x"} shows "x" as a centered short toast and returns
     * null. The tags argument is not read here.
     */
    protected Map<String, Object> parseDailyTasks(int eventCode, String recvStr, String[] tags) {
        if (eventCode != 1 || recvStr == null || recvStr.length() == 0) {
            return null;
        }
        Map<String, Object> responseMap = JsonParser.toMap(recvStr);
        // "result" is cast to Integer, so the reply must carry it as a JSON integer.
        switch ((Integer) responseMap.get("result")) {
            case 0:
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("daytodaylist", (List) responseMap.get("daytodaylist"));
                return map;
            default:
                ToastUtil.show(this, (String) responseMap.get("msg"), Toast.LENGTH_SHORT, Gravity.CENTER);
                break;
        }
        return null;
    }
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.return_btn:
                finish();
                break;
        }
    }
}
