/*
 * Shows the withdrawal page: the user's coin balance, a two-column grid of withdrawal options and
 * a two-column grid of recommended walls. onCreate builds the views and their empty adapters
 * first, then starts two network requests. Each response callback looks its adapter up again
 * through getAdapter and hands it sorted data, so the adapters must exist before either request is
 * made. The balance comes from the JumOTCoinAccountMgr singleton on every onResume, not from a
 * response. Any failure of the withdrawal-option request shows a toast and closes the page, while
 * the wall request at most toasts a server message.
 */
package com.ad.yygame.shareym.ui.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.core.JumOTCoinAccountMgr;
import com.ad.yygame.shareym.data.bean.JumAccountDetailsBean;
import com.ad.yygame.shareym.data.bean.JumPickedCashModeBean;
import com.ad.yygame.shareym.data.bean.JumTaskInfoBean;
import com.ad.yygame.shareym.net.http.JumNetworkExecuter;
import com.ad.yygame.shareym.net.http.PluginHttpListener;
import com.ad.yygame.shareym.net.http.PluginHttpProtocol;
import com.ad.yygame.shareym.ui.adapter.ExchangeCenterWithdrawMenuItemAdapter;
import com.ad.yygame.shareym.ui.adapter.HomeRecommendWallsAdapter;
import com.ad.yygame.shareym.utils.LogUtils;
import com.ad.yygame.shareym.utils.StringUtils;
import com.ad.yygame.shareym.utils.ToastUtils;
import com.ad.yygame.shareym.utils.ToolsUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 页面提现
 */
public class JumExchangeCenterActivity extends BaseJumActivity implements View.OnClickListener {

    private ImageView ivGoBack = null;
    private TextView tvCenterTitle = null;
    private TextView tvExchangeRecds = null;
    private TextView tvAvailRemainSum = null;
    /**
     * Grid of withdrawal options, filled by requestAvailPickcashModeInfo once its response
     * arrives.
     */
    private RecyclerView rvRemainSumExchange = null;
    /**
     * Grid of recommended walls, filled by requestRecommendWallInfo once its response arrives.
     */
    private RecyclerView rvActivityBenefits = null;

    private ArrayList<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();


    /**
     * initViews must run before the two requests, because both response callbacks cast and use the
     * adapters it installs on the recycler views.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jum_ui_activity_exchange_center);
        initViews();
        requestAvailPickcashModeInfo();
        requestRecommendWallInfo();
    }


    @Override
    protected void onResume() {
        super.onResume();
          // The balance is read again on each resume, so a value changed in the shared account
          // manager while another activity was in front is shown on return.
          this.bindData();
    }


    /**
     * Shows the gold string from the account details bean, parsed as a double and formatted by
     * ToolsUtils; without account details the text falls back to 0.00.
     */
    private void bindData() {
        // 显示红包余额
        JumAccountDetailsBean bean = JumOTCoinAccountMgr.getInstance().getUserAccountDetailsBean();
        if (bean != null) {
            String strGold = bean.getGold(); // 金额，单位金币
            // The gold value must be a parseable number: Double.parseDouble throws
            // NumberFormatException on other text and NullPointerException on null.
            tvAvailRemainSum.setText(ToolsUtils.getTwoDecimalDoubleString(Double.parseDouble(strGold)));
        } else {
            tvAvailRemainSum.setText("0.00");
        }
    }



    private void initViews() {
        ivGoBack = (ImageView) findViewById(R.id.img_back);
        tvCenterTitle = (TextView) findViewById(R.id.txt_title);
        tvExchangeRecds = (TextView) findViewById(R.id.text_other);
        tvAvailRemainSum = (TextView) findViewById(R.id.tvKeyong);
        rvRemainSumExchange = (RecyclerView) findViewById(R.id.gridView1);
        rvActivityBenefits = (RecyclerView) findViewById(R.id.activityBenefitRecycleView);
        tvCenterTitle.setText("提现");
        tvExchangeRecds.setText("提现记录");
        tvExchangeRecds.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        ivGoBack.setOnClickListener(this);
        tvExchangeRecds.setOnClickListener(this);

        // Both grids use two columns per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        rvRemainSumExchange.setLayoutManager(gridLayoutManager);

        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(this, 2);
        rvActivityBenefits.setLayoutManager(gridLayoutManager2);

        // Both adapters start with no data; the network callbacks fetch them back with getAdapter
        // and supply the lists.
        ExchangeCenterWithdrawMenuItemAdapter adapter = new ExchangeCenterWithdrawMenuItemAdapter(this, null);
        rvRemainSumExchange.setAdapter(adapter);

        HomeRecommendWallsAdapter rvAdapter = new HomeRecommendWallsAdapter(this, null);
        rvActivityBenefits.setAdapter(rvAdapter);
}


    @Override
    public void onClick(View v) {
        // The back image closes the page and the records text opens JumPickCashRecordListActivity;
        // any other id does nothing.
        int id = v.getId();
        switch (id) {
            case R.id.img_back: {
                this.finish();
            }
            break;
            case R.id.text_other: {
                Intent intent = new Intent();
                intent.setClass(this.getApplicationContext(), JumPickCashRecordListActivity.class);
                startActivity(intent);
            }
                break;
        }
    }

    /**
     * Fetches the withdrawal modes for the current app user id and fills the option grid. The
     * do/while(false) block runs once. Each break jumps to the shared failure handling after the
     * loop, and the single success path returns before reaching it.
     */
    private void requestAvailPickcashModeInfo() {
        JumNetworkExecuter.getUserPickcashModeRequest(this, JumOTCoinAccountMgr.getInstance().getApp_userid(), new PluginHttpListener() {
            @Override
            public void onCompleted(String recvStr, int eventCode, int mode) {
                LogUtils.log("getUserPickcashModeRequest ------ onCompleted " + "recvStr:" + recvStr + ",eventCode:" + eventCode + ",mode:" + mode);
                String message;
                do {
                    // A network event code other than 1, or a null or empty body, counts as a
                    // failed request with a generic message.
                    if (eventCode != 1 || recvStr == null || recvStr.length() == 0) {
                        message = "服务器请求失败，请重试";
                        break;
                    }

                    Map<String, Object> mapResult = PluginHttpProtocol.parsePickcashModeListRespone(recvStr);
                    Integer intResult = (Integer) mapResult.get("result");
                    // A result of 0 means success; any other value takes the server's msg text as
                    // the toast message.
                    if ( intResult.intValue() == 0) {
                        Map<String, Object> mapData = new HashMap<String, Object>();
                        List<JumPickedCashModeBean> availCashModeList = (List<JumPickedCashModeBean>) mapResult.get("pickcashmode");

                        if ( availCashModeList != null && availCashModeList.size() != 0) {
                            // Sorts ascending by the numeric pickmode, with a blank pickmode
                            // counted as 0. For pickmodes "3", blank and "1" the order becomes
                            // blank, "1", "3". A non-numeric pickmode makes parseInt throw
                            // NumberFormatException.
                            Collections.sort(availCashModeList, new Comparator<JumPickedCashModeBean>() {
                                @Override
                                public int compare(JumPickedCashModeBean o1, JumPickedCashModeBean o2) {
                                    int index1 = 0;
                                    int index2 = 0;
                                    if (!StringUtils.isBlank(o1.getPickmode())) {
                                        index1 = Integer.parseInt(o1.getPickmode());
                                    }
                                    if (!StringUtils.isBlank(o2.getPickmode())) {
                                        index2 = Integer.parseInt(o2.getPickmode());
                                    }
                                    if (index1 > index2) {
                                        return 1;
                                    } else if (index1 < index2) {
                                        return -1;
                                    }
                                    return 0;
                                }
                            });

                            List<Map<String, String>> listMap = new ArrayList<Map<String, String>>();
                            for ( JumPickedCashModeBean pickCashModeBean : availCashModeList) {
                                // Entries missing either pickmode or id are dropped after sorting.
                                // If every entry is dropped, the grid receives an empty list and
                                // the page stays open with no toast.
                                if (!StringUtils.isBlank(pickCashModeBean.getPickmode())
                                        && !StringUtils.isBlank(pickCashModeBean.getId())) { // 像有pickmode, id的提现方式
                                    Map<String, String> map = new HashMap<String, String>();
                                    map = JumPickedCashModeBean.convertToMap(pickCashModeBean);
                                    listMap.add(map);
                                }
                            }

                            ExchangeCenterWithdrawMenuItemAdapter adapter = (ExchangeCenterWithdrawMenuItemAdapter) rvRemainSumExchange.getAdapter();
                            adapter.setDataMapList(listMap);
                            // Returning here skips the toast and finish below, which belong to the
                            // failure paths only.
                            return;
                        } else {
                            // A missing or empty mode list is treated like a failed request and
                            // also closes the page.
                            message = "服务器请求失败，请重试";
                            break;
                        }
                    } else {
                        message = (String) mapResult.get("msg");
                        break;
                    }
                } while ( false );

                // Every failure path ends here and shows its message, and then the withdrawal
                // page closes.
                ToastUtils.showToast(JumExchangeCenterActivity.this.getApplicationContext(), message, Toast.LENGTH_SHORT, Gravity.CENTER);
                finish(); // 当前页面关闭
            }
        });
    }

    private void requestRecommendWallInfo() {
        // Loads the recommended walls for module index 10006 for the current user and gives the
        // sorted list to the wall grid. A failed request shows nothing. A nonzero result is
        // toasted inside parseAndSortResponseInfo.
        JumNetworkExecuter.requestRecommendWallInfoByModuleIndex(this, JumOTCoinAccountMgr.getInstance().getApp_userid(),
                String.valueOf(10006), new PluginHttpListener() {
                    @Override
                    public void onCompleted(String recvStr, int eventCode, int mode) {
                        LogUtils.log("requestRecommendWallInfoByModuleIndex ------ onCompleted " + "recvStr:" + recvStr + ",eventCode:" + eventCode + ",mode:" + mode);

                        // The tag is fixed and non-blank, so a non-null result always carries a
                        // non-empty sorted list under "recommendwall".
                        Map<String, Object> mapResult = parseAndSortResponseInfo(eventCode, recvStr, "recommendwall");
                        if (mapResult != null) {
                            List list = (List) mapResult.get("recommendwall");
                            {
                                HomeRecommendWallsAdapter adapter = (HomeRecommendWallsAdapter) rvActivityBenefits.getAdapter();
                                if ( adapter != null) {
                                    adapter.setBeanDataList(list);
                                }
                            }
                        }
                    }
                });
    }

    // 数据解析，并排序
    protected Map<String, Object> parseAndSortResponseInfo(int eventCode, String recvStr, final String sortTag) {
        // Parses a task-info response and returns a new map holding only the list under sortTag,
        // sorted ascending by each bean's numeric sort field, with blank counted as 0. It returns
        // null when the event code is not 1, when the body is empty, when the result is nonzero
        // (after toasting the server msg), or when the tagged list is missing or empty. A blank
        // sortTag yields an empty map.
        if (eventCode != 1 || recvStr == null || recvStr.length() == 0) {
        } else {
            Map<String, Object> mapResult = PluginHttpProtocol.parseTaskInfoRespone(recvStr);
            Integer intResult = (Integer) mapResult.get("result");
            if ( intResult.intValue() == 0) {
                Map<String, Object> mapData = new HashMap<String, Object>();

                if (StringUtils.isNotBlank(sortTag)) {
                    List<JumTaskInfoBean> list = (List<JumTaskInfoBean>) mapResult.get(sortTag); // 应用墙数据
                    if (list == null || list.size() == 0) {
                        return null;
                    }
                    // Values compare as integers, not strings: sort values "10", "2" and blank end
                    // up ordered blank, "2", "10".
                    Collections.sort(list, new Comparator<JumTaskInfoBean>() {
                        @Override
                        public int compare(JumTaskInfoBean o1, JumTaskInfoBean o2) {
                            int index1 = 0;
                            int index2 = 0;
                            if (!StringUtils.isBlank(o1.getSort())) {
                                index1 = Integer.parseInt(o1.getSort());
                            }
                            if (!StringUtils.isBlank(o2.getSort())) {
                                index2 = Integer.parseInt(o2.getSort());
                            }
                            if (index1 > index2) {
                                return 1;
                            } else if (index1 < index2) {
                                return -1;
                            }
                            return 0;
                        }
                    });
                    mapData.put(sortTag, list);
                }
                return mapData;
            } else {
                String message = (String) mapResult.get("msg");
                ToastUtils.showToast(getApplicationContext(), message, android.widget.Toast.LENGTH_SHORT, Gravity.CENTER);
            }
        }
        return null;
    }


    /**
     * Builds menu entries from three parallel resource arrays, one map per index with the keys
     * itemIcon, itemName and itemTaskIdx. The icon array sets the count, so the name and
     * task-index arrays must be at least as long. An icon entry without a resource is stored as
     * "0".
     */
    private List<Map<String, String>> initWithdrawMenuData() {
        List<Map<String, String>> retList = new ArrayList<Map<String, String>>();
        Resources res = getResources();

        TypedArray typeArrayIcons = res.obtainTypedArray(R.array.exchange_center_withdraw_menu_icon);
        TypedArray typeArrayTitles = res.obtainTypedArray(R.array.exchange_center_withdraw_menu_name);
        TypedArray typeArrayTaskIdxes = res.obtainTypedArray(R.array.exchange_center_withdraw_menu_optindex);

        int length = typeArrayIcons.length();
        for (int i = 0; i < length; i++) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("itemIcon", String.valueOf(typeArrayIcons.getResourceId(i, 0)));
            map.put("itemName", typeArrayTitles.getString(i));
            map.put("itemTaskIdx", typeArrayTaskIdxes.getString(i));
            retList.add(map);
        }
        // Each TypedArray must be recycled after use; every value was already read out into the
        // maps as a string.
        typeArrayIcons.recycle();
        typeArrayTitles.recycle();
        typeArrayTaskIdxes.recycle();
        return retList;
    }


}
