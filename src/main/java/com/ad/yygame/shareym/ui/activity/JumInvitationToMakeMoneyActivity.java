/*
 * Shows an invite-friends reward screen. It loads the user's avatar, asks the server for the
 * invited friends and for the activity rule text with its start and end times, and fetches the
 * task detail named by the launching intent's "data" extra. The rule-info callback fills startTime
 * and endTime, which both the countdown and the claim button read later. A claim also needs
 * taskDetail, which only the task-detail callback sets. The countdown runs on a Timer whose ticks
 * post messages to tickHandler, which decrements the time fields and redraws the day, hour and
 * minute digits; onDestroy stops both.
 */
package com.ad.yygame.shareym.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.net.http.ApiCallback;
import com.ad.yygame.shareym.net.http.ApiClient;
import com.ad.yygame.shareym.net.http.JsonParser;
import com.ad.yygame.shareym.app.JumApplication;
import com.ad.yygame.shareym.util.Logger;
import com.ad.yygame.shareym.util.StringUtils;
import com.ad.yygame.shareym.util.ToastUtil;
import com.ad.yygame.shareym.core.AccountManager;
import com.ad.yygame.shareym.core.ShareHelper;
import com.ad.yygame.shareym.core.TaskReporter;
import com.ad.yygame.shareym.data.bean.JumAccountDetailsBean;
import com.ad.yygame.shareym.data.bean.JumOTCTaskExhibitDetailBean;
import com.ad.yygame.shareym.data.bean.JumTaskInfoBean;
import com.ad.yygame.shareym.data.bean.JumUserFansBean;
import com.ad.yygame.shareym.ui.popup.SharePopupWindow;
import com.ad.yygame.shareym.ui.view.CircleImageView;
import com.alibaba.fastjson.JSONObject;
import com.b.a.l;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 邀请赚钱
 */

public class JumInvitationToMakeMoneyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Reward labels for the first three invitee slots; each is made visible only when a fan fills
     * its slot.
     */
    private TextView reward1Text;
    private TextView reward2Text;
    private TextView reward3Text;
    private TextView inviteeName1Text;
    private TextView inviteeName2Text;
    private TextView inviteeName3Text;
    /**
     * avatar0 shows the current user's head picture; avatar1 to avatar3 show invitees in the order
     * the server lists them.
     */
    private CircleImageView avatar0;
    private CircleImageView avatar1;
    private CircleImageView avatar2;
    private CircleImageView avatar3;
    /**
     * inviteButton opens the share popup and is relabelled "已领取" once the reward is claimed;
     * claimButton performs the claim. After a third fan loads, only one of the two is visible.
     */
    private Button inviteButton;
    private Button claimButton;
    private TextView ruleText;

    private LinearLayout returnLayout;
    private ImageButton backButton;

    /**
     * Created only when the activity end time is still ahead, so it can stay null; onDestroy
     * checks for that before cancelling.
     */
    private Timer countdownTimer;

    /**
     * Set by the requestTaskDetail callback; stays null if the intent had no usable data or the
     * request failed, and the claim path reads it.
     */
    private JumOTCTaskExhibitDetailBean taskDetail = null;

    /**
     * Remaining time split into units. computeRemaining fills these, and tickCountdown decrements
     * them once per tick; seconds are counted but never drawn.
     */
    public long days = 0, hours = 0, minutes = 0, seconds = 0;
    /**
     * Each unit is shown as a pair of views, one for the tens digit and one for the units digit.
     */
    private TextView dayTensText = null;
    private TextView dayUnitsText = null;
    private TextView hourTensText = null;
    private TextView hourUnitsText = null;
    private TextView minuteTensText = null;
    private TextView minuteUnitsText = null;

    /**
     * JSON text of a JumTaskInfoBean passed by the starting screen, used to choose which task
     * detail to request.
     */
    private String intentData = null;
    /**
     * startTime and endTime are "yyyy-MM-dd HH:mm:ss" strings set by parseTaskCount; taskName is
     * appended to the task name when claiming.
     */
    private String startTime = null;
    private String endTime = null;
    private String taskName = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jum_ui_activity_invite_make_moeny);
        // Views must be bound before initData, because its callbacks write into them.
        initViews();

        if (getIntent() != null && getIntent().hasExtra("data")) {
            intentData = getIntent().getStringExtra("data");
        }
        initData();
        // A null intentData makes loadTaskInfo return without requesting anything.
        loadTaskInfo(intentData);

    }

    @Override
    protected void onDestroy() {
        // Stops the timer thread so it posts no further ticks.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        // Drops tick messages already queued, so none redraws views after the activity is gone.
        tickHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Binds every view and routes both back controls and both buttons to onClick.
     */
    public void initViews(){

        reward1Text = findViewById(R.id.makemoney1);
        reward2Text = findViewById(R.id.makemoney2);
        reward3Text = findViewById(R.id.makemoney3);
        inviteeName1Text = findViewById(R.id.invite_people1);
        inviteeName2Text = findViewById(R.id.invite_people2);
        inviteeName3Text = findViewById(R.id.invite_people3);

        inviteButton = findViewById(R.id.invit_btn);
        claimButton = findViewById(R.id.invit_btn1);
        returnLayout = findViewById(R.id.return_btn);
        backButton = findViewById(R.id.returnbtn1);
        ruleText = findViewById(R.id.guizi_text);

        avatar0 = findViewById(R.id.ivimg0);
        avatar1 = findViewById(R.id.ivimg1);
        avatar2 = findViewById(R.id.ivimg2);
        avatar3 = findViewById(R.id.ivimg3);

        dayTensText = findViewById(R.id.day1);
        dayUnitsText = findViewById(R.id.day2);
        hourTensText = findViewById(R.id.hour1);
        hourUnitsText = findViewById(R.id.hour2);
        minuteTensText = findViewById(R.id.min11);
        minuteUnitsText = findViewById(R.id.min2);


        returnLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        inviteButton.setOnClickListener(this);
        claimButton.setOnClickListener(this);

    }

    /**
     * Shows the local avatar first, then sends two independent requests whose callbacks may
     * complete in either order.
     */
    public void initData(){
        String accountId = AccountManager.getInstance().getAccountId();

            // The head picture URL is stored URL-encoded, so it is decoded as UTF-8 before
            // loading; decoding may still give an empty string, hence the second check.
            JumAccountDetailsBean accountInfo = AccountManager.getInstance().getAccountDetails();
            if (accountInfo != null) {
                try {
                    String url = accountInfo.getHeadpic();
                    if (StringUtils.isNotEmpty(url)) {
                        url = URLDecoder.decode(accountInfo.getHeadpic(), "UTF-8");
                        if (StringUtils.isNotEmpty(url)) {
                            l.a(this).a(url).d().a(avatar0);
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                Logger.log( "JumAppSettingActivity --- initData--- account info is null");
            }


        // 用户某任务的邀请好友列表详情接口
        ApiClient.requestUserFansInfoList(this, accountId, new ApiCallback() {
            @Override
            public void onCompleted(final String recvValue, final int event, final int mode) {
                Logger.log("requestUserFansInfoList ------ onCompleted recvStr:" + recvValue + ",eventCode:" + event + ",mode:" + mode);

                // Only event 1 with a non-empty body is handled; any other outcome leaves the
                // invitee slots unchanged.
                if (event == 1 && recvValue != null && recvValue.length() != 0) {
                    Map<String, Object> map = JsonParser.parseUserFansList(recvValue);
                    // A result of 0 means success; other result codes are ignored here without any
                    // message.
                    Integer result = (Integer) map.get("result");

                    if (result == 0) {

                        List<JumUserFansBean> fansList = (List<JumUserFansBean>) map.get("fanslist");
                        String incomStr = (String) map.get("income");
                        // Any income value other than "0" counts as already claimed, including a
                        // missing income, because "0".equals(null) is false.
                        boolean isReceived = false;
                        if(!"0".equals(incomStr)){
                            isReceived = true;
                        }

                        // Only indices 0 to 2 match a branch. With five fans, for example, entries
                        // 3 and 4 pass through the loop and change nothing.
                        if (fansList != null && fansList.size() > 0) {
                            for (int i = 0; i < fansList.size(); i++) {
                                try {
                                    if (i == 0) {
                                        inviteeName1Text.setText(fansList.get(i).getUsrname());
                                        // Each slot has a fixed reward label: 4, 4.5 and 5 yuan
                                        // for the first, second and third invitee.
                                        reward1Text.setText("已拆4元");
                                        reward1Text.setVisibility(View.VISIBLE);
                                        String url = fansList.get(i).getHeadpic();
                                        if (StringUtils.isNotEmpty(url)) {
                                            url = URLDecoder.decode(fansList.get(i).getHeadpic(), "UTF-8");
                                            if (StringUtils.isNotEmpty(url)) {
                                                l.a(JumInvitationToMakeMoneyActivity.this).a(url).d().a(avatar1);
                                            }
                                        }
                                    } else if (i == 1) {
                                        inviteeName2Text.setText(fansList.get(i).getUsrname());
                                        reward2Text.setText("已拆4.5元");
                                        reward2Text.setVisibility(View.VISIBLE);
                                        String url = fansList.get(i).getHeadpic();
                                        if (StringUtils.isNotEmpty(url)) {
                                            url = URLDecoder.decode(fansList.get(i).getHeadpic(), "UTF-8");
                                            if (StringUtils.isNotEmpty(url)) {
                                                l.a(JumInvitationToMakeMoneyActivity.this).a(url).d().a(avatar2);
                                            }
                                        }
                                    } else if (i == 2) {
                                        inviteeName3Text.setText(fansList.get(i).getUsrname());
                                        reward3Text.setText("已拆5元");
                                        reward3Text.setVisibility(View.VISIBLE);
                                        // The claim/invite button swap happens only when a third
                                        // fan exists; with fewer fans both buttons keep their
                                        // layout visibility.
                                        if(isReceived){
                                            claimButton.setVisibility(View.GONE);
                                            inviteButton.setVisibility(View.VISIBLE);
                                            inviteButton.setText("已领取");
                                        }else{
                                            claimButton.setVisibility(View.VISIBLE);
                                            inviteButton.setVisibility(View.GONE);
                                        }
                                        String url = fansList.get(i).getHeadpic();
                                        if (StringUtils.isNotEmpty(url)) {
                                            url = URLDecoder.decode(fansList.get(i).getHeadpic(), "UTF-8");
                                            if (StringUtils.isNotEmpty(url)) {
                                                l.a(JumInvitationToMakeMoneyActivity.this).a(url).d().a(avatar3);
                                            }
                                        }
                                    }
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        });

        // 获取活动规则文案及起止时间，未结束时开始倒计时
        ApiClient.requestInviteActivityInfo(this, accountId, new ApiCallback() {
            @Override
            public void onCompleted(String recvStr, final int event, int mode) {
                Logger.log("requestUserFansInfoList ------ onCompleted recvStr:" + recvStr + ",eventCode:" + event + ",mode:" + mode);
                String money = "";
                if (event == 1 && recvStr != null && recvStr.length() != 0) {
                    // parseTaskCount also stores startTime, endTime and taskName as side effects,
                    // and returns "" on failure so the countdown setup below is skipped.
                    money = parseTaskCount(event, recvStr);
                    if(!"".equals(money)){
                        ruleText.setText(money);
                        Date now = new Date();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        try {
                            // If endTime is null or not in the expected pattern, parse throws, the
                            // catch swallows it and no countdown starts.
                            Date endDate = sdf.parse(endTime);
                            // The countdown starts when the end is now or later, so an end equal
                            // to now gives an all-zero countdown that stops on its first tick.
                            if(endDate.getTime() >= now.getTime()){
                                countdownTimer = new Timer();
                                // Must run before startCountdown, because the first tick fires
                                // with no delay and reads these fields.
                                computeRemaining(endDate,now);
                                startCountdown();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        });


    }

    /**
     * Parses the intent JSON and requests the task detail; a malformed string is caught and only
     * printed.
     */
    public void loadTaskInfo(String infoStr) {

        if (infoStr != null) {
            try {
                JumTaskInfoBean taskInfo = JSONObject.parseObject(infoStr, JumTaskInfoBean.class);
                if (taskInfo == null) {
                    return;
                }
                // entertype is passed as collectionId and advid as rewardTaskid.
                requestTaskDetail(taskInfo.getTaskid(), taskInfo.getEntertype(), taskInfo.getAdvid());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void requestTaskDetail(final String taskId, final String collectionId, final String rewardTaskid) {

        String accountId = AccountManager.getInstance().getAccountId();

        // Uses the constant 10032, the same value onClick later passes to TaskReporter.reportTask.
        ApiClient.requestTaskExhibitDetails(this, accountId, taskId, collectionId, String.valueOf(10032), new ApiCallback() {
            @Override
            public void onCompleted(String recvStr, final int event, final int mode) {
                Logger.log("requestTaskExhibitDetails ------ onCompleted recvStr:" + recvStr + ",eventCode:" + event + ",mode:" + mode);

                if (event == 1 && recvStr != null && recvStr.length() != 0) {
                    Map<String, Object> map = JsonParser.parseTaskExhibitDetails(recvStr);
                    Integer result = (Integer) map.get("result");
                    // On result 0 the "exhibitdetails" bean is stored; any other result shows the
                    // server's msg as a toast.
                    if (result == 0) {
                        JumOTCTaskExhibitDetailBean detailBean = null;
                        if (map.containsKey("exhibitdetails")) {
                            detailBean = (JumOTCTaskExhibitDetailBean) map.get("exhibitdetails");
                        }
                        if (detailBean == null) {
                            return;
                        }
                        setTaskDetail(detailBean);
                    } else {
                        String msg = (String) map.get("msg");
                        ToastUtil.show(JumInvitationToMakeMoneyActivity.this.getApplicationContext(), msg, Toast.LENGTH_SHORT, Gravity.CENTER);
                    }
                }
            }
        });

    }

    /**
     * Returns the server's "count" string, which the caller shows as rule text. On a non-zero
     * result it toasts the msg through the application context and returns "", leaving the time
     * fields unchanged.
     */
    private String parseTaskCount(final int event, String recvStr) {
        String count = "";
        if (event == 1 && recvStr != null && recvStr.length() != 0) {
            Map<String, Object> map = JsonParser.parseInviteActivityInfo(recvStr);
            Integer result = (Integer) map.get("result");
            if (result == 0) {
                count = (String) map.get("count");
                startTime = (String) map.get("starttime");
                endTime = (String) map.get("endtime");
                taskName = (String) map.get("textname");
            }else{
                String msg = (String) map.get("msg");
                ToastUtil.show(JumApplication.getInstance(), msg, Toast.LENGTH_SHORT, Gravity.CENTER);
            }
        }
        return count;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.invit_btn:
                SharePopupWindow menu = SharePopupWindow.create(this, new ShareHelper.ShareListener() {
                    @Override
                    public void onShareResult(int result, com.umeng.socialize.c.d type) {

                    }
                });
                AccountManager.getInstance().getInviteCode();
                String itemImageUrl = AccountManager.getInstance().getShareUrl();

                // Share content is built only when a share URL exists; otherwise the popup
                // receives null content.
                menu.setShareContent(!StringUtils.isEmpty(itemImageUrl)
                        ? ShareHelper.createShareContent(this, getResources().getString(R.string.shareinfocontent), getResources().getString(R.string.apkname), itemImageUrl, R.mipmap.ic_launchershare)
                        : null);
                menu.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                return;
            case R.id.invit_btn1:
                try {
                    Date now = new Date();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // The end time is checked again at click time, so an activity that ends while
                    // the screen is open shows "活动已结束" instead of claiming.
                    Date endDate = sdf.parse(endTime);
                    if(endDate.getTime() < now.getTime()){
                        ToastUtil.show(this, "活动已结束", Toast.LENGTH_SHORT, Gravity.CENTER);

                    }else{
                        // The decoded task name gets taskName appended, and the remark becomes
                        // "start至end"; both are written into taskDetail itself before reporting.
                        String taskNameStr = URLDecoder.decode(taskDetail.getTaskname(), "utf-8") + taskName;
                        taskDetail.setTaskname(taskNameStr);
                        taskDetail.setRemark(startTime + "至" + endTime);
                        // After reporting, the buttons switch to the claimed state that initData
                        // would show. Any exception earlier in the block, such as a null
                        // taskDetail or endTime, is caught and leaves the screen unchanged.
                        TaskReporter.reportTask(this, taskDetail, "1", taskNameStr, "0", 10032);
                        ToastUtil.show(this, "恭喜你成功领取了5元奖励", Toast.LENGTH_SHORT, Gravity.CENTER);
                        claimButton.setVisibility(View.GONE);
                        inviteButton.setVisibility(View.VISIBLE);
                        inviteButton.setText("已领取");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case R.id.returnbtn1:
            case R.id.return_btn:
                finish();
                return;
        }
    }

    /**
     * Pads values 0 to 9 with a leading zero; for example 7 gives "07" and 12 stays "12".
     */
    private String formatTwoDigits(long hours) {
        String out = hours >= 10 ? "" + hours : "0" + hours;
        return out;
    }

    // 开始倒计时
    private void startCountdown() {
        // Posts a what=1 message every 1000 ms, starting at once. The Timer runs on its own
        // thread, so view updates go through tickHandler.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.what = 1;
                tickHandler.sendMessage(message);
            }
        };
        countdownTimer.schedule(task, 0, 1000);
    }

    /**
     * Created while the activity is constructed, so the no-argument Handler binds to the main
     * looper, and handleMessage can touch views.
     */
    private Handler tickHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                tickCountdown();
                // A value above 9 is split into characters: the first goes to the tens view and
                // each later one overwrites the units view, so 15 shows 1 and 5. Values 0 to 9 get
                // a leading "0".
                if (days > 9) {
                    char[] daysStr = ("" + days).toCharArray();
                    for (int i = 0; i < daysStr.length; i++) {
                        if (i == 0) {
                            dayTensText.setText(daysStr[i] + "");
                        } else {
                            dayUnitsText.setText(daysStr[i] + "");
                        }
                    }
                } else {
                    dayTensText.setText("0");
                    dayUnitsText.setText(days + "");
                }

                if (hours > 9) {
                    char[] hoursStr = ("" + hours).toCharArray();
                    for (int i = 0; i < hoursStr.length; i++) {
                        if (i == 0) {
                            hourTensText.setText(hoursStr[i] + "");
                        } else {
                            hourUnitsText.setText(hoursStr[i] + "");
                        }
                    }
                } else {
                    hourTensText.setText("0");
                    hourUnitsText.setText(hours + "");
                }

                if (minutes > 9) {
                    char[] minutesStr = ("" + minutes).toCharArray();
                    for (int i = 0; i < minutesStr.length; i++) {
                        if (i == 0) {
                            minuteTensText.setText(minutesStr[i] + "");
                        } else {
                            minuteUnitsText.setText(minutesStr[i] + "");
                        }
                    }
                } else {
                    minuteTensText.setText("0");
                    minuteUnitsText.setText(minutes + "");
                }

                // Cancels the timer on the first tick that leaves every unit at zero, including
                // the tick where tickCountdown clamps a negative day count back to zero.
                if (seconds == 0 && days == 0 && hours == 0 && minutes == 0) {
                    countdownTimer.cancel();
                }

            }

        }

        ;
    };

    /**
     * Borrows down the units like a clock; for example, 1d 0h 0m 0s becomes 0d 23h 59m 59s. Once
     * days would go negative, every unit is pinned at zero.
     */
    private void tickCountdown() {
        seconds--;
        if (seconds < 0) {
            minutes--;
            seconds = 59;

            if (minutes < 0) {
                minutes = 59;
                hours--;

                if (hours < 0) {
                    hours = 23;
                    days--;

                    if (days < 0) {
                        days = 0;
                        hours = 0;
                        minutes = 0;
                        seconds = 0;
                    }
                }
            }
        }
    }

    /**
     * Splits the millisecond gap by integer division; for example, 90,061,000 ms gives 1 day, then
     * 3,661,000 ms left gives 1 hour, then 61,000 ms gives 1 minute and 1 second. Leftover
     * milliseconds below a second are dropped, and the caller only calls this with end at or after
     * now.
     */
    public void computeRemaining(Date endDate, Date nowDate) {

        long diff = endDate.getTime() - nowDate.getTime();
        days = diff / (24 * 60 * 60 * 1000);
        long leftDays = diff % (24 * 60 * 60 * 1000);
        hours = leftDays / (60 * 60 * 1000);
        long leftHours = leftDays % (60 * 60 * 1000);
        minutes = leftHours / (60 * 1000);
        long leftMinutes = leftHours % (60 * 1000);
        seconds = leftMinutes / 1000;
    }

    /**
     * A null bean is ignored, so any earlier taskDetail is kept.
     */
    private void setTaskDetail(JumOTCTaskExhibitDetailBean bean) {
        if (bean == null) {
            return;
        }
        taskDetail = bean;

    }
}
