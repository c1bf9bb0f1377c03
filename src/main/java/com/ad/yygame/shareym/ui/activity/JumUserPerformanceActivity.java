/*
 * Shows the signed-in user's earnings and usage statistics on one screen. onCreate inflates the
 * layout, and initViews fills every amount with "0.00" and every count with "0".
 * requestUserUsringReportInfo then asks the server for the report of the user id held by
 * JumOTCoinAccountMgr. The listener parses the reply with PluginHttpProtocol and, when the result
 * is 0, passes the report bean to bindDetailsData, which overwrites the placeholders. A failed
 * request or a nonzero result shows a toast and closes the screen. In the title bar, the back icon
 * finishes the activity and the right-hand text opens JumTaskListActivity.
 */
package com.ad.yygame.shareym.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.core.JumOTCoinAccountMgr;
import com.ad.yygame.shareym.data.bean.JumAccountUseReportDetailsBean;
import com.ad.yygame.shareym.net.http.JumNetworkExecuter;
import com.ad.yygame.shareym.net.http.PluginHttpListener;
import com.ad.yygame.shareym.net.http.PluginHttpProtocol;
import com.ad.yygame.shareym.ui.view.CircleImageView;
import com.ad.yygame.shareym.utils.LogUtils;
import com.ad.yygame.shareym.utils.StringUtils;
import com.ad.yygame.shareym.utils.ToastUtils;
import com.ad.yygame.shareym.utils.ToolsUtils;
import com.bumptech.glide.Glide;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

public class JumUserPerformanceActivity extends BaseJumActivity implements View.OnClickListener {

    public static final int JUM_DEF_MODULE_INDEX = 10017;

    private ImageView ivBack = null;
    private TextView tvTitleView = null;
    private TextView tvTitleRightAct = null;

    private TextView tvTotalIncomeValue = null;
    private CircleImageView civUserHeadImage = null;
    private TextView tvUserNickName = null;

    private TextView tvRedBagIncomeValue = null;
    private TextView tvTaskIncomeValue = null;
    private TextView tvInviteIncomeValue = null;

    private TextView tvUsingDaysCount = null;
    private TextView tvExchangedCount = null;
    private TextView tvCompletedTaskCount = null;
    private TextView tvFansCount = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every findViewById call depends on it.
        setContentView(R.layout.jum_ui_activity_user_performance);
        initViews();
        requestUserUsringReportInfo();
    }

    private void initViews() {
        ivBack = (ImageView) findViewById(R.id.img_back);
        tvTitleView = (TextView) findViewById(R.id.txt_title);
        tvTitleView.setText("我的成就");
        tvTitleRightAct = (TextView) findViewById(R.id.text_other);
        tvTitleRightAct.setText("成就任务");

        tvTotalIncomeValue = (TextView) findViewById(R.id.tvTotalIncome);
        // These placeholders stay on screen until a reply is bound, and they remain if a
        // successful reply carries no report.
        tvTotalIncomeValue.setText("0.00");
        civUserHeadImage = (CircleImageView) findViewById(R.id.imgHead);
        civUserHeadImage.setColorFilter(Color.parseColor("#ffffff"));
        tvUserNickName = (TextView) findViewById(R.id.tvUserName);

        tvRedBagIncomeValue = (TextView) findViewById(R.id.tvRedBagIncome);
        tvRedBagIncomeValue.setText("0.00");
        tvTaskIncomeValue = (TextView) findViewById(R.id.tvTaskIncome);
        tvTaskIncomeValue.setText("0.00");
        tvInviteIncomeValue = (TextView) findViewById(R.id.tvInviteIncome);
        tvInviteIncomeValue.setText("0.00");

        tvUsingDaysCount = (TextView)findViewById(R.id.tvUsingDays);
        tvUsingDaysCount.setText("0");
        tvExchangedCount = (TextView)findViewById(R.id.tvExchangeCount);
        tvExchangedCount.setText("0");
        tvCompletedTaskCount = (TextView)findViewById(R.id.tvCompletedTaskCnt);
        tvCompletedTaskCount.setText("0");
        tvFansCount = (TextView)findViewById(R.id.tvFansCount);
        tvFansCount.setText("0");

        // Only the back icon and the right-hand title text get click handling; every other view id
        // falls to the default branch of onClick.
        ivBack.setOnClickListener(this);
        tvTitleRightAct.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.text_other:
                Intent intent = new Intent();
                // The task list receives the same label as the one shown on the title button,
                // passed as its "title" extra.
                intent.setClass(this, JumTaskListActivity.class);
                intent.putExtra("title", "成就任务");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Each amount that is blank stays at "0.00"; any other amount is parsed as a double and shown
     * through ToolsUtils.getTwoDecimalDoubleString. The four counts are shown exactly as received,
     * and the nickname and head image are updated only when present. The catch handles only
     * UnsupportedEncodingException, so a non-numeric amount raises NumberFormatException from
     * Double.parseDouble out of this method.
     */
    private void bindDetailsData(JumAccountUseReportDetailsBean accuseinfo){
        if(accuseinfo == null)
            return;
        try{
            if(StringUtils.isNotBlank(accuseinfo.getIncomeredbag()))
                tvRedBagIncomeValue.setText(ToolsUtils.getTwoDecimalDoubleString(Double.parseDouble(accuseinfo.getIncomeredbag())));
            else
                tvRedBagIncomeValue.setText("0.00");

            if(StringUtils.isNotBlank(accuseinfo.getIncomeredbag()))
                tvRedBagIncomeValue.setText(ToolsUtils.getTwoDecimalDoubleString(Double.parseDouble(accuseinfo.getIncomeredbag())));
            else
                tvRedBagIncomeValue.setText("0.00");

            if(StringUtils.isNotBlank(accuseinfo.getTaskincome()))
                tvTaskIncomeValue.setText(ToolsUtils.getTwoDecimalDoubleString(Double.parseDouble(accuseinfo.getTaskincome())));
            else
                tvTaskIncomeValue.setText("0.00");

            if(StringUtils.isNotBlank(accuseinfo.getIncomefanstribute()))
                tvInviteIncomeValue.setText(ToolsUtils.getTwoDecimalDoubleString(Double.parseDouble(accuseinfo.getIncomefanstribute())));
            else
                tvInviteIncomeValue.setText("0.00");

            // Counts get no parsing and no blank default, so whatever string the server sends for
            // each one is displayed as it is.
            tvUsingDaysCount.setText(accuseinfo.getLivingdays());
            tvExchangedCount.setText(accuseinfo.getPickcashcount());
            tvCompletedTaskCount.setText(accuseinfo.getTaskcount());
            tvFansCount.setText(accuseinfo.getFanscount());

            if(StringUtils.isNotBlank(accuseinfo.getUsrname())) {
                // The nickname arrives URL-encoded, so decoding turns, for example, "a%20b" or
                // "a+b" into "a b"; a blank name leaves the view unchanged.
                String usrNickName = URLDecoder.decode(accuseinfo.getUsrname(),"UTF-8");
                tvUserNickName.setText(usrNickName);
            }

            if(StringUtils.isNotBlank(accuseinfo.getGoldtotal()))
                tvTotalIncomeValue.setText(ToolsUtils.getTwoDecimalDoubleString(Double.parseDouble(accuseinfo.getGoldtotal())));
            else
                tvTotalIncomeValue.setText("0.00");

            if(StringUtils.isNotBlank(accuseinfo.getHeadpic())){
                String headpicurl = URLDecoder.decode(accuseinfo.getHeadpic(),"UTF-8");
                // The decoded URL is loaded by Glide with a center crop; if the load fails, the
                // bundled default head image is shown instead.
                Glide.with(this).load(headpicurl).centerCrop().error(R.mipmap.otc_user_head_img_p8).into(civUserHeadImage);
            }
        }catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * The report is requested once, from onCreate, for whichever user id the account manager holds
     * at that moment.
     */
    private void requestUserUsringReportInfo(){
        JumNetworkExecuter.requestUserPerfermanceInfo(this,
                JumOTCoinAccountMgr.getInstance().getApp_userid(), new PluginHttpListener() {
                    @Override
                    public void onCompleted(String recvStr, int eventCode, int mode) {
                        LogUtils.log("requestUserFansInfoList ------ onCompleted recvStr:" + recvStr+",eventCode:"+eventCode+",mode:"+mode);
                        // Only eventCode 1 with a non-empty body counts as a reply; every other
                        // outcome shows a toast and closes the screen.
                        if(eventCode!=1 || recvStr==null||recvStr.length()==0){
                            ToastUtils.showToast(JumUserPerformanceActivity.this,"请求失败", Toast.LENGTH_SHORT, Gravity.CENTER);
                            finish();
                        }else{
                            Map<String,Object> recvResult = PluginHttpProtocol.parseAccountUserReportInfoRespone(recvStr);
                            // The parser must put a "result" entry in the map, because this cast
                            // unboxes it directly.
                            int result = (int) recvResult.get("result");
                            if(result == 0){
                                JumAccountUseReportDetailsBean accuseinfo = null;
                                if(recvResult.containsKey("accuseinfo")){
                                    accuseinfo = (JumAccountUseReportDetailsBean) recvResult.get("accuseinfo");
                                }
                                // A successful reply without accuseinfo leaves the screen open
                                // with the zero placeholders; one that arrives after the screen is
                                // destroyed is not bound.
                                if(accuseinfo != null && !isDestroyed()) {
                                    bindDetailsData(accuseinfo);
                                }
                            }else{
                                // For a nonzero result, the server's own message is shown through
                                // the application context, so the toast still appears after
                                // finish() closes the screen.
                                String msg = (String) recvResult.get("msg");
                                ToastUtils.showToast(getApplicationContext(),msg,Toast.LENGTH_SHORT,Gravity.CENTER);
                                finish();
                            }
                        }
                    }
                });

    }


}
