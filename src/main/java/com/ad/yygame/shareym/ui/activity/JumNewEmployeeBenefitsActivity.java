/*
 * Shows the new-user benefit tasks. initViews attaches an empty TaskAdapter to a RecyclerView and
 * requests the new-people task list. The callback adds up every task's point value, shows the
 * total with one or two digit images, and hands the list to the adapter. When the request fails or
 * the server returns a non-zero result, the title layout is shown instead.
 */
package com.ad.yygame.shareym.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.net.http.ApiCallback;
import com.ad.yygame.shareym.net.http.ApiClient;
import com.ad.yygame.shareym.net.http.JsonParser;
import com.ad.yygame.shareym.util.Logger;
import com.ad.yygame.shareym.util.ToastUtil;
import com.ad.yygame.shareym.core.AccountManager;
import com.ad.yygame.shareym.data.bean.JumTaskInfoBean;
import com.ad.yygame.shareym.ui.adapter.TaskAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新人福利
 */
public class JumNewEmployeeBenefitsActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout workLayout = null;
    private LinearLayout titleLayout = null;
    private RecyclerView workList = null;
    private ImageButton backButton = null;
    /**
     * Digit images for the point total: numberImage1 holds the first digit and numberImage2 the
     * second, which is hidden for single-digit totals.
     */
    private ImageView numberImage1 = null;
    private ImageView numberImage2 = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jum_ui_activity_newemployeebenefits);
        initViews();
        initData();
    }

    private void initViews(){
        workLayout = findViewById(R.id.worklayout);
        workList = findViewById(R.id.fragment_newpeople_work);
        backButton = findViewById(R.id.return_btn);
        numberImage1 = findViewById(R.id.mNum1);
        numberImage2 = findViewById(R.id.mNum2);

        workList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with null data; showBenefits replaces it when the list arrives.
        TaskAdapter adapter = new TaskAdapter(this, null);
        workList.setAdapter(adapter);

        String accountId = AccountManager.getInstance().getAccountId();
        ApiClient.requestNewPeopleTasks(this, accountId, new ApiCallback() {
            @Override
            public void onCompleted(String recvStr, final int event, final int mode) {
                Logger.log("requestHomeBannerConfig ------ onCompleted recvStr:" + recvStr + ",eventCode:" + event + ",mode:" + mode);
                showBenefits(event, recvStr, new String[]{"banner"});
            }
        });
        backButton.setOnClickListener(this);
    }

    private void initData(){
        AccountManager.getInstance().getAccountId();
    }

    /**
     * Each task's point string is parsed as an integer, so a non-numeric point throws
     * NumberFormatException here.
     */
    private void showBenefits(int event, String infoStr, String[] keyStr) {
        Map<String, Object> map = parseBenefits(event, infoStr, keyStr);
        if (map != null) {

            TaskAdapter adapter = (TaskAdapter)workList.getAdapter();
            List<JumTaskInfoBean> beanList = (List<JumTaskInfoBean>) map.get("newpeople");
            int sumScore = 0;
            for(JumTaskInfoBean bean : beanList){
                String str = bean.getPoint();
                sumScore += Integer.parseInt(str);
            }
            String sumStr = sumScore + "";
            // A total of 35, for example, sets numberImage1 to 3 and numberImage2 to 5, while a
            // total of 7 shows only numberImage1 with 7. Extra digits beyond two keep overwriting
            // numberImage2, so it ends on the last digit.
            if(sumScore >= 10){
                numberImage1.setVisibility(View.VISIBLE);
                numberImage2.setVisibility(View.VISIBLE);
                char[] indexStr = sumStr.toCharArray();
                for(int i = 0; i < indexStr.length; i++){
                    int index = Integer.parseInt("" + indexStr[i]);
                    if(i == 0){
                        TaskAdapter.setNumberImage(index, numberImage1);
                    }else{
                        TaskAdapter.setNumberImage(index, numberImage2);
                    }
                }
            }else{
                numberImage1.setVisibility(View.VISIBLE);
                numberImage2.setVisibility(View.GONE);
                TaskAdapter.setNumberImage(sumScore, numberImage1);
            }

            // The list is handed to the adapter only after the total has been drawn.
            adapter.setData(beanList);
        } else {
            // 请求失败时把title显示出来
            findViewById(R.id.fragmentHomeTitleLayout).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns a map holding only the "newpeople" list when event is 1, the body is non-empty and
     * the result is 0. On other results it toasts the server msg; in every failing case it returns
     * null, which showBenefits treats as failure.
     */
    protected Map<String, Object> parseBenefits(int event, String recvValue, final String[] keyStr) {
        if (event == 1 && recvValue != null && recvValue.length() != 0) {
            Map<String, Object> map = JsonParser.parseTaskList(recvValue);

            Integer result = (Integer) map.get("result");
            if (result == 0) {
                Map<String, Object> resultMap = new HashMap<String, Object>();
                List<JumTaskInfoBean> benefitList = (List<JumTaskInfoBean>) map.get("newpeople");
                resultMap.put("newpeople", benefitList);

                return resultMap;

            } else {
                String msg = (String) map.get("msg");
                ToastUtil.show(this, msg, Toast.LENGTH_SHORT, Gravity.CENTER);
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; other ids fall through and do nothing.
        switch (v.getId()) {
            case R.id.return_btn:
                finish();
                return;

        }
    }
}
