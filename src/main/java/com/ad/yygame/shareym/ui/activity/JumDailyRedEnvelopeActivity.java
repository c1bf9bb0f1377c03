/*
 * Runs the daily red-envelope screen. On creation it works out how long until the next grab window
 * and either runs a countdown or shows the active grab button. On every resume it asks the server
 * whether today's envelope can still be claimed. The server answer sets mDailySignedRewardsState
 * and mDailyRedEnvelopeInfoBean, which onClick reads when the active button is tapped. Timer
 * callbacks switch the screen to the open state when the countdown ends, and a tap in the
 * claimable state opens the reward dialog and then marks the envelope as taken locally, without
 * another request.
 */
package com.ad.yygame.shareym.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.core.JumOTCoinAccountMgr;
import com.ad.yygame.shareym.data.bean.JumRedbagRewardsInfoBean;
import com.ad.yygame.shareym.net.http.JumNetworkExecuter;
import com.ad.yygame.shareym.net.http.PluginHttpListener;
import com.ad.yygame.shareym.net.http.PluginHttpProtocol;
import com.ad.yygame.shareym.ui.dialog.JumGetAwardSuccDialog;
import com.ad.yygame.shareym.ui.view.JumOtcBanner;
import com.ad.yygame.shareym.utils.JumCountDownTimer;
import com.ad.yygame.shareym.utils.LogUtils;
import com.ad.yygame.shareym.utils.StringUtils;
import com.ad.yygame.shareym.utils.ToastUtils;
import com.ad.yygame.shareym.utils.ToolsUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JumDailyRedEnvelopeActivity extends BaseJumActivity implements View.OnClickListener, JumCountDownTimer.JumCountDownTimerCB {

    private ImageView ivBroadcastIcon = null;
    private TextView tvREnvelopSnatchCountDown = null;
    private ImageView ivSnatchFocusGif = null;
    private ImageView ivSnatchDisable = null;
    private ImageView ivGoBack = null;
    private TextView tvRuleContent = null;
    private JumOtcBanner otcBanner = null;

    /**
     * Created only in bindDetailData when the window is still ahead, and cleared in onTimerFinish
     * and onDestroy, so a non-null value means a countdown is running.
     */
    private JumCountDownTimer countDownTimer = null;

    // 默认模块索引
    public static final int JUM_DEF_MODULE_INDEX = 10003;

    /**
     * Holds the server's reward info only while the state is 0 (claimable). openRewardsDialog
     * reads its awards, so it must be set before that dialog opens; it is cleared after a claim.
     */
    private JumRedbagRewardsInfoBean mDailyRedEnvelopeInfoBean = null;

    // 每日红包状态 0-可领取,1-已领取,-1-未知
    private int mDailySignedRewardsState = -1;

    // 当前红包活动是否开启
    private boolean b_redbag_activity_opening = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jum_ui_activity_red_envelop_daily);

        Intent intent = this.getIntent();
        if (intent != null) {
            intent.hasExtra("data");
        }

        this.initViews();

        // The open or closed decision is made once here, from the clock at creation. onResume does
        // not repeat it, so only the timer moves the screen from closed to open.
        this.bindDetailData();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so the claim state is fetched again each time the screen returns
        // to the foreground.
        this.requestDailyRedEnvelopeInfoState();

        if (this.otcBanner != null) {
            this.otcBanner.refreshBannerData();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling stops pending tick and finish callbacks from touching views after the screen
        // is gone.
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }

        countDownTimer = null;
    }

    private void initViews() {
        this.ivGoBack = (ImageView) this.findViewById(R.id.ivBackToHongBao);
        this.tvREnvelopSnatchCountDown = (TextView) this.findViewById(R.id.tvHongBaoTime);
        this.ivBroadcastIcon = (ImageView) this.findViewById(R.id.ivYaoQingTz);
        this.ivSnatchFocusGif = (ImageView) this.findViewById(R.id.gifQiang);
        this.ivSnatchDisable = (ImageView) this.findViewById(R.id.ivQiang);
        this.tvRuleContent = (TextView) this.findViewById(R.id.tvRuleContent);

        LinearLayout layout = (LinearLayout) this.findViewById(R.id.ll_ruleLayout);
        this.otcBanner = JumOtcBanner.createBanner(this, layout, JUM_DEF_MODULE_INDEX, 2);

        // The rules string resource holds HTML markup, so it is rendered through Html.fromHtml
        // rather than set as plain text.
        this.tvRuleContent.setText(Html.fromHtml(this.getResources().getString(R.string.otc_daily_redbag_rules)));

        ivSnatchFocusGif.setOnClickListener(this);
        ivSnatchDisable.setOnClickListener(this);
        ivGoBack.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int tag = v.getId();

        switch (tag) {
            // 返回
            case R.id.ivBackToHongBao:
                this.finish();
                break;

            // 禁用抢状态
            case R.id.ivQiang:
                ToastUtils.showToast(JumDailyRedEnvelopeActivity.this, "活动尚未开启！");
                break;

            // 热点状态抢红包
            case R.id.gifQiang:
                // 未知状态
                if (mDailySignedRewardsState == -1) {
                    ToastUtils.showToast(JumDailyRedEnvelopeActivity.this, "服务延迟，请稍后再试！");
                    // 已抢
                } else if (mDailySignedRewardsState == 1) {
                    tvREnvelopSnatchCountDown.setText("今日红包已抢");
                    ivSnatchFocusGif.setVisibility(View.GONE);
                    ivSnatchDisable.setVisibility(View.VISIBLE);
                    // Disabling the grey image stops further taps, so the "not open" toast no
                    // longer appears once today's envelope is taken.
                    ivSnatchDisable.setEnabled(false);
                    // 可抢
                } else if (mDailySignedRewardsState == 0) {
                    // The dialog must open before the bean is cleared on the next line, because
                    // openRewardsDialog reads the awards from it.
                    this.openRewardsDialog();

                    this.mDailyRedEnvelopeInfoBean = null;
                    // The state is switched to claimed locally, without a server call. The next
                    // onResume request replaces it with the server's value.
                    this.mDailySignedRewardsState = 1;
                    tvREnvelopSnatchCountDown.setText("今日红包已抢");
                    ivSnatchFocusGif.setVisibility(View.GONE);
                    ivSnatchDisable.setVisibility(View.VISIBLE);
                    ivSnatchDisable.setEnabled(false);
                }

                break;
        }
    }

    private void bindDetailData() {
        // Example: at 10:30 the next window is 12:00, so timeDiff is 5,400,000 ms and the label
        // shows 5400 seconds. At 8:15 it is -900,000 ms, and the else branch shows the grab
        // button.
        long timeDiff = this.getRedEnvpBeginTimeDistance();
        if (timeDiff > 0) {
            int secVal = (int) (timeDiff / 1000);
            String timeStr = ToolsUtils.secToTimeFormat(secVal);
            this.tvREnvelopSnatchCountDown.setText(timeStr);

            // Any earlier timer is cancelled first so that only one countdown drives the label.
            if (this.countDownTimer != null) {
                this.countDownTimer.cancel();
            }

            this.countDownTimer = new JumCountDownTimer(timeDiff, 1, this);
            this.countDownTimer.start();

            this.ivSnatchFocusGif.setVisibility(View.GONE);
            this.ivSnatchDisable.setVisibility(View.VISIBLE);
            // The grey image stays enabled during the countdown so that tapping it shows the "not
            // open" toast.
            this.ivSnatchDisable.setEnabled(true);

            b_redbag_activity_opening = false;
        } else {
            this.tvREnvelopSnatchCountDown.setText("活动已经开始");
            this.ivSnatchFocusGif.setVisibility(View.VISIBLE);
            this.ivSnatchDisable.setVisibility(View.GONE);
            b_redbag_activity_opening = true;
        }

        // The animated image is loaded whichever branch ran, so it is ready when the timer
        // finishes and makes it visible.
        Glide.with(this).load(R.mipmap.qiang_focus).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(this.ivSnatchFocusGif);
    }

    // 距下一个红包时段(8点、12点、20点)开始的毫秒数，处于整点时段内时不大于0
    private long getRedEnvpBeginTimeDistance() {
        // Uses the device's local time through the Date getters, so the windows follow the phone's
        // clock and time zone.
        Date date = new Date();
        int dhour = date.getHours();

        Date dateBegin = null;
        long timeDiff = 0;

        long timeStamp = date.getTime();

        if (dhour < 8 && dhour >= 0) {

            dateBegin = new Date(date.getYear(), date.getMonth(), date.getDate(), 8, 0);

        } else if (dhour > 8 && dhour < 12) {

            dateBegin = new Date(date.getYear(), date.getMonth(), date.getDate(), 12, 0);

        } else if (dhour > 12 && dhour < 20) {

            dateBegin = new Date(date.getYear(), date.getMonth(), date.getDate(), 20, 0);

        } else if (dhour > 20 && dhour < 24) {

            Calendar calendar = Calendar.getInstance();
            // From 21:00 the target is 8:00 on the next day. Calendar rolls the date over month
            // and year ends.
            calendar.add(Calendar.DAY_OF_MONTH, 1);

            Date tomorrowDate = calendar.getTime();

            dateBegin = new Date(tomorrowDate.getYear(), tomorrowDate.getMonth(), tomorrowDate.getDate(), 8, 0);

        } else {
            // Reached only at hours 8, 12 and 20. The target is then the start of the current
            // hour, so the difference is zero or negative and the caller treats the window as
            // open.
            dateBegin = new Date(date.getYear(), date.getMonth(), date.getDate(), date.getHours(), 0);
        }

        timeDiff = dateBegin.getTime() - timeStamp;

        return timeDiff;
    }

    @Override
    public void onTimerFinish() {
        this.tvREnvelopSnatchCountDown.setText("活动开始，抓紧动手");
        this.ivSnatchDisable.setVisibility(View.GONE);
        this.ivSnatchFocusGif.setVisibility(View.VISIBLE);
        b_redbag_activity_opening = true;

        // Clearing the reference leaves onDestroy nothing to cancel once the countdown has ended.
        countDownTimer = null;
    }

    @Override
    public void onTimerTick(long millisUntilFinished) {
        // Integer division truncates, so 5,400,999 ms left shows as 5400 seconds.
        int secVal = (int) (millisUntilFinished / 1000);
        String timeStr = ToolsUtils.secToTimeFormat(secVal);

        this.tvREnvelopSnatchCountDown.setText(timeStr);

    }

    private void requestDailyRedEnvelopeInfoState() {
        String app_userid = JumOTCoinAccountMgr.getInstance().getApp_userid();
        // The response is passed straight to parseRedbagStateInfo, which updates the fields and
        // possibly the views.
        JumNetworkExecuter.requestUserDailyRedBagState(this, app_userid, new PluginHttpListener() {
            @Override
            public void onCompleted(String recvStr, int result, int arg1) {
                LogUtils.log("requestUserDailyRedBagState ------ onCompleted recvStr:" + recvStr + ",eventCode:" + result + ",mode:" + arg1);
                parseRedbagStateInfo(result, recvStr);
            }
        });
    }

    private void parseRedbagStateInfo(int result, String recvstr) {
        // Nothing changes unless result is 1 and the body is non-empty. On failure the state keeps
        // its previous value, which is -1 on first load, so a grab tap then shows the "try later"
        // toast.
        if (result == 1) {
            if (recvstr != null && recvstr.length() != 0) {

                Map<String, Object> map = PluginHttpProtocol.parseRedbagRewardsInfoRespone(recvstr);

                // 请求成功
                if ((int) map.get("result") == 0) {
                    JumRedbagRewardsInfoBean redbaginfo = null;
                    if (map.containsKey("redbaginfo")) {
                        redbaginfo = (JumRedbagRewardsInfoBean) map.get("redbaginfo");
                    }

                    if (redbaginfo != null) {
                        String rewardtype = redbaginfo.getRewardtype();
                        String receivedStatus = redbaginfo.getReceivedStatus();

                        // Only reward type "1" is handled. Any other type leaves the state
                        // untouched.
                        if (StringUtils.isNotBlank(rewardtype) && rewardtype.equals("1")) {
                            // A receivedStatus of "0" means claimable. Any other value, including
                            // null, is treated as already claimed.
                            if ("0".equals(receivedStatus)) {
                                this.mDailyRedEnvelopeInfoBean = redbaginfo;
                                this.mDailySignedRewardsState = 0;
                            } else {
                                // 1: 已领取
                                String receivetime = redbaginfo.getReceivetime();

                                this.mDailyRedEnvelopeInfoBean = null;
                                this.mDailySignedRewardsState = 1;

                                // 活动已经开始
                                if (b_redbag_activity_opening) {
                                    this.tvREnvelopSnatchCountDown.setText("今日红包已抢");
                                    this.ivSnatchFocusGif.setVisibility(View.GONE);
                                    this.ivSnatchDisable.setVisibility(View.VISIBLE);
                                    this.ivSnatchDisable.setEnabled(false);
                                }
                            }
                        }
                    }
                } else {
                    // A non-zero server result shows the server's own message as a centred toast.
                    String retMsg = (String) map.get("msg");
                    ToastUtils.showToast(this.getApplicationContext(), retMsg,  Toast.LENGTH_SHORT, Gravity.CENTER);
                }
            }
        }
    }

    private void openRewardsDialog() {
        try {
            JSONObject params = new JSONObject();
            params.put("description", "恭喜获得红包奖励");
            // Requires mDailyRedEnvelopeInfoBean to be non-null, which holds only while the state
            // is 0.
            params.put("price", this.mDailyRedEnvelopeInfoBean.getAwards());
            params.put("action", "0");

            // The dialog receives both the JSON text of description, price and action and the
            // reward bean itself.
            Dialog dialog = JumGetAwardSuccDialog.createDialog(this, params.toString(), this.mDailyRedEnvelopeInfoBean);
            dialog.setOwnerActivity(this);
            dialog.show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
