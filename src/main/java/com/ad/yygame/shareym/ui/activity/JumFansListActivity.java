/*
 * Shows the current user's fans in a vertical list, with an empty-state view as the fallback.
 * initViews hides the layoutHuiZhang section, turns the top-right text into an invite button and
 * starts in the empty state with an adapter that has no data. requestFansList then fetches the
 * list for the app user id and switches to the list view only when the list is non-empty. The back
 * button closes the page, and the invite text opens JumInviteFriendsActivity.
 */
package com.ad.yygame.shareym.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.core.JumOTCoinAccountMgr;
import com.ad.yygame.shareym.net.http.JumNetworkExecuter;
import com.ad.yygame.shareym.net.http.PluginHttpListener;
import com.ad.yygame.shareym.net.http.PluginHttpProtocol;
import com.ad.yygame.shareym.ui.adapter.JumFansAdapter;
import com.ad.yygame.shareym.utils.LogUtils;
import com.ad.yygame.shareym.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JumFansListActivity extends BaseJumActivity implements View.OnClickListener {


    private ImageView ivGoBack = null;
    private TextView tvTitle = null;
    private TextView tvHuiFuAll = null;

    private View layoutHuiZhang = null;
    private TabLayout tabHuiZhangLayout = null;
    private ViewPager vpHuiZhang = null;

    private View layoutFans = null;
    private RecyclerView rvMonitorList = null;
    private View layoutNoData = null;

    private ArrayList<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jum_ui_activity_fans);

        initViews();
        requestFansList();
    }

    private void initViews() {
        ivGoBack = (ImageView) findViewById(R.id.img_back);
        tvTitle = (TextView) findViewById(R.id.txt_title);
        tvHuiFuAll = (TextView) findViewById(R.id.text_other);

        layoutHuiZhang = findViewById(R.id.layoutHuiZhang);
        tabHuiZhangLayout = (TabLayout) findViewById(R.id.tabLayoutFanceTitle);
        vpHuiZhang = (ViewPager) findViewById(R.id.vpFance);

        layoutFans = findViewById(R.id.layoutFans);
        rvMonitorList = (RecyclerView) findViewById(R.id.rvBanZhang);
        layoutNoData = findViewById(R.id.layoutNoData);

        tvTitle.setText("我的粉丝");
        // The tab and pager section under layoutHuiZhang stays hidden on this page.
        layoutHuiZhang.setVisibility(View.GONE);

        tvHuiFuAll.setText("邀请好友");
        tvHuiFuAll.setVisibility(android.view.View.VISIBLE);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvMonitorList.setLayoutManager(linearLayoutManager);

        // The adapter starts empty; the response callback retrieves it with getAdapter to supply
        // the fan beans.
        JumFansAdapter adapter = new JumFansAdapter(this, null);
        rvMonitorList.setAdapter(adapter);

        // The page starts in the empty state, so while the request is pending, or after it fails,
        // the no-data view is what shows.
        rvMonitorList.setVisibility(View.GONE);
        layoutNoData.setVisibility(View.VISIBLE);

        ivGoBack.setOnClickListener(this);
        tvHuiFuAll.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.img_back: {
                this.finish();
            }
            break;
            case R.id.text_other: {
                Intent intent = new Intent(this, JumInviteFriendsActivity.class);
                startActivity(intent);
            }
            break;
        }
    }

    private void requestFansList() {
        JumNetworkExecuter.requestUserFansList(this, JumOTCoinAccountMgr.getInstance().getApp_userid(), new PluginHttpListener() {
            @Override
            public void onCompleted(String recvStr, int eventCode, int mode) {
                LogUtils.log("requestUserFansInfoList ------ onCompleted " + "recvStr:" + recvStr + ",eventCode:" + eventCode + ",mode:" + mode);
                // An event code other than 1, or a null or empty body, shows a generic failure
                // toast and leaves the current views unchanged.
                if (eventCode != 1 || recvStr == null || recvStr.length() == 0) {
                    // toast提示错误字段
                    ToastUtils.showToast(JumFansListActivity.this, "请求失败", android.widget.Toast.LENGTH_SHORT, Gravity.CENTER);
                } else {
                    Map<String, Object> mapResult = PluginHttpProtocol.parseFansListInfoRespone(recvStr);
                    Integer intResult = (Integer) mapResult.get("result");
                    // A result of 0 is success; any other value toasts the server's msg text and
                    // keeps the views as they are.
                    if ( intResult.intValue() == 0) {
                        List fansBeanList = (List) mapResult.get("fanslist");
                        // Both branches set the visibility of both views, so after a successful
                        // response exactly one of the list and the no-data view is visible.
                        if (fansBeanList != null && fansBeanList.size() > 0) {
                            // 展示信息列表
                            rvMonitorList.setVisibility(View.VISIBLE);
                            layoutNoData.setVisibility(View.GONE);
                            JumFansAdapter adapter = (JumFansAdapter) rvMonitorList.getAdapter();
                            if (adapter != null) {
                                adapter.setBeanDataList(fansBeanList);
                            }
                        } else {
                            // 显示空信息提示
                            rvMonitorList.setVisibility(View.GONE);
                            layoutNoData.setVisibility(View.VISIBLE);
                        }


                    } else {
                        String message = (String) mapResult.get("msg");
                        ToastUtils.showToast(JumFansListActivity.this, message, android.widget.Toast.LENGTH_SHORT, Gravity.CENTER);
                    }
                }
            }
        });
    }


}
