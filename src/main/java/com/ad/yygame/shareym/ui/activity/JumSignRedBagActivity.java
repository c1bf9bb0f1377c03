/*
 * Shows a seven-day sign-in grid and a treasure box that reopens every four hours, both driven by
 * server state fetched on each resume. onResume calls requestAndrefresh, which fires two requests;
 * both replies go through parseRedbagStateInfo. That method sorts each reply by reward type: type
 * "0" updates the signed-day count and the daily claim state, and type "2" updates the box bean
 * and its countdown. Taps on the sign image open the award dialog only once the daily state has
 * arrived. Tapping the open-box layout reports the claim, shows the box dialog and starts a
 * JumCountDownTimer, whose callbacks update the countdown text and ask for the box state again
 * when it ends. onClick and parseRedbagStateInfo each cancel any running timer before starting a
 * new one.
 */
package com.ad.yygame.shareym.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.core.JumOTCTaskFeedbackOperation;
import com.ad.yygame.shareym.core.JumOTCoinAccountMgr;
import com.ad.yygame.shareym.data.bean.JumRedbagRewardsInfoBean;
import com.ad.yygame.shareym.data.bean.JumTaskInfoBean;
import com.ad.yygame.shareym.net.http.JumNetworkExecuter;
import com.ad.yygame.shareym.net.http.PluginHttpListener;
import com.ad.yygame.shareym.net.http.PluginHttpProtocol;
import com.ad.yygame.shareym.ui.adapter.BaseRecycleViewAdapter;
import com.ad.yygame.shareym.ui.dialog.JumGetAwardSuccDialog;
import com.ad.yygame.shareym.ui.dialog.JumOpenBaoxiangDialog;
import com.ad.yygame.shareym.ui.view.JumOtcBanner;
import com.ad.yygame.shareym.utils.JumCountDownTimer;
import com.ad.yygame.shareym.utils.LogUtils;
import com.ad.yygame.shareym.utils.StringUtils;
import com.ad.yygame.shareym.utils.ToastUtils;
import com.ad.yygame.shareym.utils.ToolsUtils;
import com.bumptech.glide.Glide;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JumSignRedBagActivity extends BaseJumActivity implements View.OnClickListener, JumCountDownTimer.JumCountDownTimerCB {

    /**
     * Module index handed to JumOtcBanner.createBanner when the banner is built in initViews.
     */
    public static final int JUM_DEF_MODULE_INDEX = 10001;

    private ImageView ivTitleBarBack = null;
    private TextView tvTitleContent = null;

    private ImageView ivSignGifBtn = null;

    // 已经签到的用户展示列表
    private RecyclerView rvPersonSignedList = null;

    // 宝箱开启布局
    private RelativeLayout rlOpenBaoXiang = null;
    private RelativeLayout rlNoOpenBaoXiang = null;
    private TextView tvOpenBXCountTime = null;

    // 宝箱打开规则说明
    private TextView tvSignRedBagDes = null;

    // 签到用户列表
    private UserSignedRedBagAdapter userSignedRedBagAdapter = null;

    // 宝箱开启规则目前定义是4个小时
    private static final int DEFAULT_BAOXIANG_OPENNING_INTERVAL = 4*60*60*1000;
    /**
     * The single countdown shared by onClick, parseRedbagStateInfo and the timer callbacks;
     * onTimerFinish and onDestroy reset it to null.
     */
    private JumCountDownTimer countDownTimer = null;

    // 用户已经连续签到的天数,一周签到
    private int userAlreadySignedDayCount = 0;

    /**
     * -1 until a daily sign reply is parsed, 0 when today's reward is unclaimed, and 1 when it is
     * claimed or once the award dialog has been shown; onClick treats -1 as a failed start and
     * closes the page.
     */
    private int mDailySignedRewardsState = -1;

    /**
     * Set only when the daily reward is unclaimed; openSignDialog does nothing while it is null.
     */
    private JumRedbagRewardsInfoBean mDailySignRewardsBean = null;
    /**
     * Non-null means the box can be claimed now; parseRedbagStateInfo sets it to null when the
     * server reports the box as received and the four hours have not yet passed.
     */
    private JumRedbagRewardsInfoBean mTreasureBoxRewardsBean = null;

    // banner
    private List<JumTaskInfoBean> bannerInfoBeanList = null;
    /**
     * Refreshed together with the two state requests in requestAndrefresh.
     */
    private JumOtcBanner otcBanner = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jum_ui_activity_sign_redbag);
        Intent intent = getIntent();
        if (intent != null) {
            intent.hasExtra("data");
        }
        // Views are built once here, but no data is loaded yet; the first state requests go out in
        // onResume.
        initViews();
    }

    private void initViews() {
        ivTitleBarBack = (ImageView) findViewById(R.id.img_back);
        tvTitleContent = (TextView) findViewById(R.id.txt_title);
        tvTitleContent.setText("签到红包");


        ivSignGifBtn = (ImageView) findViewById(R.id.signGif);
        rvPersonSignedList = (RecyclerView) findViewById(R.id.rvPersonSign);

        rlOpenBaoXiang = (RelativeLayout) findViewById(R.id.layoutOpenBaoXiang);
        rlNoOpenBaoXiang = (RelativeLayout) findViewById(R.id.layoutNoOpenBaoXiang);
        tvOpenBXCountTime = (TextView) findViewById(R.id.tvCountTime);
        tvSignRedBagDes = (TextView) findViewById(R.id.tvSignRedBagDes);
        // The open-box layout shows by default until a box reply says the box is still locked.
        rlNoOpenBaoXiang.setVisibility(View.GONE);
        rlOpenBaoXiang.setVisibility(View.VISIBLE);

        tvSignRedBagDes.setText("每4小时后开启一次，可随机获取积分");
        Glide.with(this).load(R.mipmap.sign).centerCrop().into(ivSignGifBtn);

        // userAlreadySignedDayCount is still 0 at this point, so all seven days draw as unsigned
        // until the daily reply arrives.
        userSignedRedBagAdapter = new UserSignedRedBagAdapter(this, userAlreadySignedDayCount);
        rvPersonSignedList.setAdapter(userSignedRedBagAdapter);
        // Seven columns match the seven cells from getItemCount, so the week fits in one row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 7);
        rvPersonSignedList.setLayoutManager(layoutManager);

        // banner
        otcBanner = JumOtcBanner.createBanner(this, (ViewGroup) findViewById(R.id.rl_content), JUM_DEF_MODULE_INDEX, 2);
        List<String> otcADList = new ArrayList<String>();
        otcADList.add(String.valueOf(R.mipmap.xinshou_banner2));

        // Each click is routed to onClick, which tells these views apart by view id.
        rlOpenBaoXiang.setOnClickListener(this);
        ivSignGifBtn.setOnClickListener(this);
        ivTitleBarBack.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_back) {
            finish();
        } else if (id == R.id.signGif) {
            // -1 means no daily sign reply with result 0 has been parsed yet, so there is no
            // reward to claim.
            if (mDailySignedRewardsState == -1) {
                ToastUtils.showToast(this, "初始化失败，请重新进入红包页面", Toast.LENGTH_SHORT);
                this.finish();
                return;
            }

            if (mDailySignedRewardsState == 1) {
                // 今天已经领取签到奖励了
                ToastUtils.showToast(this, "今日已经领取签到奖励，明日再来！", Toast.LENGTH_SHORT);
            } else {
                // Reached only in state 0, which parseRedbagStateInfo sets together with
                // mDailySignRewardsBean.
                openSignDialog();
            }
        } else if (id == R.id.layoutOpenBaoXiang) {
            // A null bean means the box is not claimable, or its reply never arrived; either way
            // the page is closed.
            if (mTreasureBoxRewardsBean == null) {
                ToastUtils.showToast(getApplicationContext(), "宝箱初始化失败！", Toast.LENGTH_SHORT);
                this.finish();
            } else {
                // The claim is reported with type "1" and result code "0" before the dialog is
                // shown.
                uploadRedbagOperationFeedback(mTreasureBoxRewardsBean, "1", "领取宝箱奖励", "0");
                JumOpenBaoxiangDialog.createDialog(this, mTreasureBoxRewardsBean.getAwards(), "").show();
                // Switches to the locked layout and starts a fresh full four-hour countdown. The
                // old timer is cancelled first so that two timers do not both write the countdown
                // text.
                rlOpenBaoXiang.setVisibility(View.GONE);
                rlNoOpenBaoXiang.setVisibility(View.VISIBLE);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new JumCountDownTimer(DEFAULT_BAOXIANG_OPENNING_INTERVAL, 1, this);
                countDownTimer.start();

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both states are fetched again on every resume, so the page follows the server after the
        // user returns to it.
        requestAndrefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the running timer when the screen is destroyed and drops the reference.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = null;
    }

    private void requestAndrefresh() {
        // The two replies may arrive in either order; parseRedbagStateInfo uses the reward type,
        // not the request, to decide what to update.
        requestDailySignRewardState();
        requestTreasureBoxState();

        if (otcBanner != null)
            otcBanner.refreshBannerData();
    }

    @Override
    public void onTimerFinish() {
        LogUtils.log("JumSignRedBagActivity --- onTimerFinish ---");
        // 倒计时结束
        tvOpenBXCountTime.setText("04:00:00");
        rlOpenBaoXiang.setVisibility(View.VISIBLE);
        rlNoOpenBaoXiang.setVisibility(View.GONE);
        requestTreasureBoxState();
        // Cleared so that later claims and replies see no running timer to cancel.
        countDownTimer = null;
    }

    @Override
    public void onTimerTick(long millisUntilFinished) {
        // Milliseconds are cut down to whole seconds before formatting; for example, 3,599,999 ms
        // becomes 3599 s.
        String timeForCountdown = ToolsUtils.secToTimeFormat((int)(millisUntilFinished/1000));
        tvOpenBXCountTime.setText(timeForCountdown);
    }


    /**
     * Holds the day label and the check icon of one grid cell.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView tvSignCounts;
        public ImageView ivSignImg;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tvSignCounts = (TextView) itemView.findViewById(R.id.tvSignCounts);
            ivSignImg = (ImageView) itemView.findViewById(R.id.ivSignImg);
        }
    }

    /**
     * Draws a fixed grid of seven days and marks day N as signed when N is at most
     * currentSignedDateIndex.
     */
    class UserSignedRedBagAdapter extends BaseRecycleViewAdapter {
        private final int MAX_SIGNED_DATE = 7;
        private int currentSignedDateIndex = 0;

        public UserSignedRedBagAdapter(Context mCtx, int userSignCounts) {
            this.mCtx = mCtx;
            this.currentSignedDateIndex = userSignCounts;
        }

        /**
         * Called from parseRedbagStateInfo when a new signed-day count arrives; it redraws every
         * cell.
         */
        public void userSignedDayCountChanged(int userSignCounts) {
            this.currentSignedDateIndex = userSignCounts;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jum_ui_item_sign_redbag, parent, false);
            RecyclerView.ViewHolder viewHolder = new ItemViewHolder(view);
            viewHolderOnClickListener(view, viewHolder);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ItemViewHolder) {
                ItemViewHolder itemHolder = (ItemViewHolder) holder;
                // The 0-based position becomes a 1-based day. With 3 signed days, days 1–3 get
                // sign_ok in red-orange and days 4–7 get sign_no_ok in black0.
                position = position+1;
                String today = "第" + position + "天";
                itemHolder.tvSignCounts.setText(today);
                if (position > currentSignedDateIndex) {
                    // 未签到的状态
                    itemHolder.tvSignCounts.setTextColor(getResources().getColor(R.color.black0));
                    itemHolder.ivSignImg.setImageResource(R.mipmap.sign_no_ok);
                } else {
                    // 签到了之后的状态
                    itemHolder.ivSignImg.setImageResource(R.mipmap.sign_ok);
                    itemHolder.tvSignCounts.setTextColor(Color.parseColor("#fff9563c"));
                }
            }
        }

        private void viewHolderOnClickListener(View view, final RecyclerView.ViewHolder viewHolder) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = viewHolder.getPosition();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Always seven cells, whatever the signed count; a count of 7 or more marks every day
            // as signed.
            return MAX_SIGNED_DATE;
        }
    }


    private void requestDailySignRewardState() {
        // The request is made for the current app user id, and the reply goes to the shared
        // parser.
        JumNetworkExecuter.requestUserDailySignState(this, JumOTCoinAccountMgr.getInstance().getApp_userid(), new PluginHttpListener() {
            @Override
            public void onCompleted(String recvStr, int eventCode, int mode) {
                LogUtils.log("requestUserDailySignState ------ onCompleted recvStr:"+recvStr+",eventCode:"+eventCode+",mode:"+mode);
                parseRedbagStateInfo(eventCode, recvStr);
            }
        });
    }


    private void requestTreasureBoxState() {
        // Same flow as the daily request, but for the normal treasure box; its reply is also
        // parsed by parseRedbagStateInfo.
        JumNetworkExecuter.requestUserNormalTreasureBoxState(this, JumOTCoinAccountMgr.getInstance().getApp_userid(), new PluginHttpListener() {
            @Override
            public void onCompleted(String recvStr, int eventCode, int mode) {
                LogUtils.log("requestUserNormalTreasureBoxState ----- onCompleted recvStr:"+recvStr+",eventCode:"+eventCode+",mode:"+mode);
                parseRedbagStateInfo(eventCode, recvStr);
            }
        });
    }


    private void parseRedbagStateInfo(int type, String recvStr) {
        // Only eventCode 1 with a non-empty body is handled; any other reply is dropped without a
        // message.
        if (type == 1 && recvStr != null && recvStr.length() != 0) {
            JumRedbagRewardsInfoBean redbagBean = null;
            Map<String, Object> mapResp = PluginHttpProtocol.parseRedbagRewardsInfoRespone(recvStr);
            int result = (Integer) mapResp.get("result");
            // A non-zero result shows the server's msg and stops. A result of 0 without redbaginfo
            // leaves redbagBean null, so nothing changes.
            if (result == 0) {
                if (mapResp.containsKey("redbaginfo")) {
                    redbagBean = (JumRedbagRewardsInfoBean) mapResp.get("redbaginfo");
                }
            } else {
                String msg = (String) mapResp.get("msg");
                ToastUtils.showToast(getApplicationContext(), msg, Toast.LENGTH_SHORT, Gravity.CENTER);
                return;
            }


            if (redbagBean != null) {
                String rewardsType = redbagBean.getRewardtype();
                String receivedState = redbagBean.getReceivedStatus();

                // Reward type "0" is the daily sign reward; type "2" below is the treasure box;
                // any other type is ignored.
                if (StringUtils.isNotBlank(rewardsType) && rewardsType.equals("0")) {
                    // 签到奖励
                    String signedDaycnt = redbagBean.getSigneddaycnt();
                    if (StringUtils.isNotBlank(signedDaycnt)) {
                        userAlreadySignedDayCount = Integer.parseInt(signedDaycnt);
                        if (userSignedRedBagAdapter != null) {
                            userSignedRedBagAdapter.userSignedDayCountChanged(userAlreadySignedDayCount);
                        }
                    }
                    // 签到状态
                    if ("0".equals(receivedState)) {
                        // 未领取
                        mDailySignRewardsBean = redbagBean;
                        mDailySignedRewardsState = 0;
                    } else {
                        mDailySignedRewardsState = 1;
                    }
                } else if (StringUtils.isNotBlank(rewardsType) && rewardsType.equals("2")) {
                    // Status "1" means the box was already received, so the time left before it
                    // reopens is worked out from its receive time.
                    if ("1".equals(receivedState)) {
                        // 已领取
                        mTreasureBoxRewardsBean = null;
                        // 已经领取了宝箱，则计算倒计时时间
                        try {
                            String dateString = redbagBean.getReceivetime();
                            // The receive time is parsed in the device's default time zone.
                            // Example: received at 10:00 and checked at 11:30 gives 5,400,000 ms
                            // elapsed, leaving 9,000,000 ms, so the locked layout shows with a
                            // 2.5-hour timer.
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date date = simpleDateFormat.parse(dateString);
                            long startTime = date.getTime();
                            long endTime = new Date().getTime();
                            Long countInterval = endTime - startTime;
                            // Four hours or more have passed, so the received box counts as
                            // claimable again and its bean is reused.
                            if (DEFAULT_BAOXIANG_OPENNING_INTERVAL - countInterval > 0) {
                                rlOpenBaoXiang.setVisibility(View.GONE);
                                rlNoOpenBaoXiang.setVisibility(View.VISIBLE);
                                if (countDownTimer != null) {
                                    countDownTimer.cancel();
                                }
                                countDownTimer = new JumCountDownTimer(DEFAULT_BAOXIANG_OPENNING_INTERVAL - countInterval, 1, this);
                                countDownTimer.start();
                            } else {
                                // 可以领取宝箱了
                                mTreasureBoxRewardsBean = redbagBean;
                                rlOpenBaoXiang.setVisibility(View.VISIBLE);
                                rlNoOpenBaoXiang.setVisibility(View.GONE);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A box not yet received is claimable at once; the layouts are not changed
                        // here.
                        mTreasureBoxRewardsBean = redbagBean;
                    }
                }
            }
        }
    }



    /**
     *  打开签到领取奖励的dialog
     */
    private void openSignDialog() {
        // Without an unclaimed daily reward bean there is nothing to show, so the call returns
        // silently.
        if (mDailySignRewardsBean == null)
            return;

        try {
            JSONObject json = new JSONObject();
            // The dialog gets its text as a JSON string holding a description, the award amount as
            // price, and action "1".
            json.put("description", "恭喜获得签到奖励");
            json.put("price", mDailySignRewardsBean.getAwards());
            json.put("action", "1");

            Dialog dlgGetAward = JumGetAwardSuccDialog.createDialog(this, json.toString(), mDailySignRewardsBean);
            dlgGetAward.setOwnerActivity(this);
            dlgGetAward.show();
            // The state is marked claimed as soon as the dialog shows, so a second tap only shows
            // the "already claimed" message until a later reply changes it.
            mDailySignedRewardsState = 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     *
     * 上报签到红包奖励事件
     *
     * @param signInRewardsBean
     * @param operationType
     * @param operationName
     * @param operationResultCode
     */
    private void uploadRedbagOperationFeedback(JumRedbagRewardsInfoBean signInRewardsBean, String operationType,
                                               String operationName, String operationResultCode) {
        // Builds a feedback bean from the reward bean and the operation fields, then hands it to
        // JumOTCTaskFeedbackOperation to upload.
        JumOTCTaskFeedbackOperation.uploadOperationFeedback(this, JumOTCTaskFeedbackOperation.genJumOTCTaskOptFeedbackBean(this, signInRewardsBean, operationType, operationName, operationResultCode));
    }


}
