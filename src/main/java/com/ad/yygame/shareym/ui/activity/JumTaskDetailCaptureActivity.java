/*
 * Shows one screenshot-verification task and walks the user through claiming it, opening or
 * downloading the named app store, uploading screenshots and submitting them for review. onCreate
 * reads the task JSON from the "data" extra, and bindData starts two parallel requests. One
 * response fills the views and the screenshot adapter; the other restores captureTaskOptState from
 * the server's latest operation record. Clicks, the countdown callbacks and the submit response
 * all move captureTaskOptState and then call updateTaskDetailOptButton, which sets the main
 * button, the reupload button and the countdown timer. Screenshot results come back through
 * onActivityResult, which keeps isFinishedTaskCaptureImageUpload in step with the adapter rows.
 */
package com.ad.yygame.shareym.ui.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.core.JumOTCTaskFeedbackOperation;
import com.ad.yygame.shareym.core.JumOTCoinAccountMgr;
import com.ad.yygame.shareym.core.service.JumOtcDownLoadService;
import com.ad.yygame.shareym.data.bean.JumOTCTaskExhibitDetailBean;
import com.ad.yygame.shareym.data.bean.JumOTCTaskFeedbackBean;
import com.ad.yygame.shareym.data.bean.JumTaskInfoBean;
import com.ad.yygame.shareym.net.http.JumNetworkExecuter;
import com.ad.yygame.shareym.net.http.PluginHttpListener;
import com.ad.yygame.shareym.net.http.PluginHttpProtocol;
import com.ad.yygame.shareym.ui.adapter.JumTaskInfoCaptureItemAdapter;
import com.ad.yygame.shareym.ui.dialog.JumUploadTaskCaptureImgWarnDialog;
import com.ad.yygame.shareym.ui.dialog.WaitProgressBarDialog;
import com.ad.yygame.shareym.utils.JumCountDownTimer;
import com.ad.yygame.shareym.utils.LogUtils;
import com.ad.yygame.shareym.utils.StringUtils;
import com.ad.yygame.shareym.utils.ToastUtils;
import com.ad.yygame.shareym.utils.ToolsUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * Acts as the click listener for the five clickable views and as the countdown callback, so both
 * routes read and change the same state fields below.
 */
public class JumTaskDetailCaptureActivity extends BaseJumActivity implements View.OnClickListener, JumCountDownTimer.JumCountDownTimerCB
{
    private ImageView ivDetailBack;
    private TextView tTaskName = null;
    private TextView tvTaskDesc = null;
    private TextView tvTaskPoint = null;
    private ImageView ivDetailIcon = null;

    private TextView tvGuanJianCi = null;
    private ImageView ivRamartIcon = null;
    private TextView tvOptDesc = null;
    private TextView tvDownloadOrOpenTask = null;

    private RecyclerView rvGaoEJieTu = null;
    private TextView tvDetailAction = null;
    private TextView tvReuploadAction = null;

    private ArrayList<HashMap<String, String>> listData = new ArrayList<>();

    private String taskInfoStr = null;

    /**
     * Set only once the detail response arrives; until then, null is what the claim and submit
     * paths pass to the feedback calls.
     */
    private JumOTCTaskExhibitDetailBean taskExhibitDetailInfoBean = null;

    private ClipboardManager clipboardManager = null;

    /**
     * Both are filled from the step whose sort is "2". A blank package name skips the launch
     * attempt and goes straight to the download path.
     */
    private String mAppstorePkgname = null;
    private String mAppstoreDLUrl = null;

    /**
     * True only when every screenshot row holds a "captureimg" key. It is raised only in
     * onActivityResult and can be lowered at the start of each click.
     */
    private boolean isFinishedTaskCaptureImageUpload = false;

    private int captureTaskOptState  = -1;  //-1: 初始未领取 //0: 已领取任务 //1: 任务取消或者超时 2:提交图片审核中 3:任务完成 4:审核未通过

    /**
     * 30 * 60 * 1000 = 1,800,000 ms, the 30-minute window after claiming in which screenshots must
     * be submitted; the 1800000 literals passed at submit equal it.
     */
    private final long TASK_UPLOAD_CAPTURE_MAX_COUNTDOWN_TIME = (30 * 60 * 1000);
    /**
     * Remaining milliseconds of that window, refreshed on each tick and from the server's claim
     * time, so a failed submit can restart the countdown from where it stopped.
     */
    private long availCountdownTime = TASK_UPLOAD_CAPTURE_MAX_COUNTDOWN_TIME;
    private JumCountDownTimer countTimer = null;

    private long mDownloadID = 0;
    private Timer myDLTimer = null;

    private WaitProgressBarDialog waitingDialog = null;

    /**
     * State saved just before a submit moves captureTaskOptState to 2, and put back by
     * restoreStateAfterFailedSubmit.
     */
    private int stateBeforeSubmit = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jum_ui_activity_taskdetail_capture_f);

        // Without the extra, taskInfoStr stays null and bindData sends no request, leaving the
        // layout's empty views.
        if (getIntent() != null && getIntent().hasExtra("data")) {
            taskInfoStr = getIntent().getStringExtra("data");
        }

        initViews();
        bindData(taskInfoStr);
    }

    private void initViews() {
        ivDetailBack = (ImageView) findViewById(R.id.ivDetailBack);
        tTaskName = (TextView) findViewById(R.id.txtTaskName);
        tvTaskDesc = (TextView) findViewById(R.id.txtDesc);
        tvTaskPoint = (TextView) findViewById(R.id.txtTaskPoint);
        ivDetailIcon = (ImageView)findViewById(R.id.ivDetailIcon);
        tvGuanJianCi = (TextView)findViewById(R.id.tvGuanJianCi);
        ivRamartIcon = (ImageView)findViewById(R.id.ivRamartIcon);
        tvOptDesc = (TextView)findViewById(R.id.tvDesc);
        tvDownloadOrOpenTask = (TextView)findViewById(R.id.tvDownloadOrOpenTask);

        rvGaoEJieTu = (RecyclerView) findViewById(R.id.rvGaoEJieTu);
        tvDetailAction = (TextView)findViewById(R.id.tvDetailAction);
        tvReuploadAction = (TextView)findViewById(R.id.tvReuploadAction);

        rvGaoEJieTu.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no rows; bindDetailsData later gives it the sample screenshot
        // list. The callback lets the adapter ask whether a row may be tapped.
        JumTaskInfoCaptureItemAdapter adapter = new JumTaskInfoCaptureItemAdapter(this, null, new JumTaskInfoCaptureItemAdapter.ItemClickLisener() {
            @Override
            public boolean onAllowItemClick(int pos) {
                boolean isAllowItemClick = true;
                // Only unclaimed (-1), in review (2) and finished (3) block taps. Claimed (0),
                // timed out (1) and rejected (4) allow them, so a rejected task can be given new
                // screenshots.
                if (captureTaskOptState < 0) {
                    isAllowItemClick = false;
                    ToastUtils.showToast(JumTaskDetailCaptureActivity.this, "请先领取任务");
                } else if (captureTaskOptState == 2){
                    isAllowItemClick = false;
                    ToastUtils.showToast(JumTaskDetailCaptureActivity.this, "等待审核中，暂不用上传图片");
                } else if (captureTaskOptState == 3) {
                    isAllowItemClick = false;
                    ToastUtils.showToast(JumTaskDetailCaptureActivity.this, "任务已完成");
                }

                return isAllowItemClick;
            }
        });

        rvGaoEJieTu.setAdapter(adapter);

        tvGuanJianCi.setOnClickListener(this);
        ivDetailBack.setOnClickListener(this);
        tvDownloadOrOpenTask.setOnClickListener(this);
        tvDetailAction.setOnClickListener(this);
        tvReuploadAction.setOnClickListener(this);

        setAdapter(listData);
    }

    @Override
    public void onClick(View view) {
        // A row whose screenshot was deleted clears the all-uploaded flag set in onActivityResult.
        List<Map<String, String>> captureRows = ((JumTaskInfoCaptureItemAdapter) rvGaoEJieTu.getAdapter()).getDataMapList();
        // Because the loop uses &=, it can only clear the flag, never set it; a null row list
        // leaves it unchanged.
        for (int i = 0; captureRows != null && i < captureRows.size(); i++) {
            isFinishedTaskCaptureImageUpload &= captureRows.get(i).containsKey("captureimg");
        }
        switch (view.getId()) {
            case R.id.ivDetailBack:
                finish();
                break;
            case R.id.tvDetailAction:
                // The button is disabled in states 2, 3 and 4, so only -1 and 0 act here. The
                // claim moves the state to 0 at once, without waiting for the feedback upload.
                if (captureTaskOptState == -1) { //领取任务
                    captureTaskOptState = 0;
                    uploadTaskOperationFeedback(taskExhibitDetailInfoBean, "1", "领取任务", "1");
                    // Passing the full 30 minutes starts a fresh countdown, since
                    // updateTaskDetailOptButton only creates a timer when none exists.
                    updateTaskDetailOptButton(captureTaskOptState, TASK_UPLOAD_CAPTURE_MAX_COUNTDOWN_TIME);
                } else if (captureTaskOptState == 0 ) {
                    // Submitting needs both an active claim and a screenshot on every row. In the
                    // dialog, result 1 is the confirm path; any other result does nothing.
                    if (isFinishedTaskCaptureImageUpload) {
                        JumUploadTaskCaptureImgWarnDialog.createDialog(this, new JumUploadTaskCaptureImgWarnDialog.JumUploadWarningResultCB() {
                            @Override
                            public void onResult(int result) {
                                if (result == 1)
                                {
                                    // The returned feedback bean is reused as the verify request's
                                    // payload, tying the screenshots to this step "3" record.
                                    JumOTCTaskFeedbackBean feedbackBean = uploadTaskOperationFeedback(taskExhibitDetailInfoBean, "3", "提交图片审核", "2");
                                    uploadTaskVerifyInfo(feedbackBean);

                                    // Saving the state before switching to 2 lets a failed
                                    // response put back state 0 with its remaining time. State 2
                                    // also cancels the countdown, and the 1800000 is ignored
                                    // because only state 0 reads the time.
                                    stateBeforeSubmit = captureTaskOptState;
                                    captureTaskOptState = 2;
                                    updateTaskDetailOptButton(captureTaskOptState, 1800000);
                                }
                            }
                        }).show();
                    } else {
                        ToastUtils.showToast(this, "请先按照要求提交任务截图");
                    }
                }

                break;
            case R.id.tvDownloadOrOpenTask:
                boolean isSuccess = false;
                // An installed store app is opened through its launch intent; otherwise the
                // download path below runs.
                if (StringUtils.isNotBlank(mAppstorePkgname) && ToolsUtils.checkApkExist(this, mAppstorePkgname)) {    //打开应用市场
                    Intent intent = null;
                    PackageManager packageManager = getPackageManager();
                    intent=packageManager.getLaunchIntentForPackage(mAppstorePkgname);
                    startActivity(intent);
                    isSuccess = true;

                    // Store-step feedback is sent only before submission, that is in states -1, 0
                    // and 1.
                    if (captureTaskOptState < 2) {
                        uploadTaskOperationFeedback(taskExhibitDetailInfoBean, "2", "打开市场", "1");
                    }
                }

                // Reached when no package name is set or the app is not installed. The toast shows
                // whether or not a download URL exists.
                if (!isSuccess) {
                    ToastUtils.showToast(getApplicationContext(), "下载市场APP", Gravity.CENTER|Gravity.CENTER, 0);
                    if (StringUtils.isNotBlank(mAppstoreDLUrl)) {
                        JumOtcDownLoadService.startActionDownload(this, mAppstoreDLUrl);
                        // The main action keeps the enabled state its task state gives it.
                        tvDetailAction.setEnabled(captureTaskOptState < 2);
                        if (captureTaskOptState < 2) {
                            uploadTaskOperationFeedback(taskExhibitDetailInfoBean, "2", "下载市场", "1");
                        }
                    } else {
                        ToastUtils.showToast(this, "暂无下载地址，请重新刷新任务或者联系客服");
                    }
                }
                break;
            case R.id.tvGuanJianCi:
                String text = tvGuanJianCi.getText().toString();
                // clipboardManager is assigned in bindData, which onCreate always calls, so it is
                // set before any click can arrive.
                clipboardManager.setText(text);
                ToastUtils.showToast(getApplicationContext(), "关键词已经复制到剪切板", Gravity.CENTER|Gravity.CENTER, 0);
                break;
            case R.id.tvReuploadAction:
            // Reached only in state 4, the only state that shows this button. It repeats the
            // submit flow, so a failed response restores state 4 and makes its reupload button
            // visible again.
            if (isFinishedTaskCaptureImageUpload) {
                JumUploadTaskCaptureImgWarnDialog.createDialog(this, new JumUploadTaskCaptureImgWarnDialog.JumUploadWarningResultCB() {
                    @Override
                    public void onResult(int result) {
                        if (result == 1)
                        {
                            JumOTCTaskFeedbackBean feedbackBean = uploadTaskOperationFeedback(taskExhibitDetailInfoBean, "3", "提交图片审核", "2");
                            uploadTaskVerifyInfo(feedbackBean);

                            stateBeforeSubmit = captureTaskOptState;
                            captureTaskOptState = 2;
                            updateTaskDetailOptButton(captureTaskOptState, 1800000);
                        }
                    }
                }).show();
            } else {
                ToastUtils.showToast(this, "请先按照要求提交任务截图");
            }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer and dismissing the dialog stops tick callbacks from writing to a
        // destroyed activity's views and avoids a dialog left attached to a finished window.
        if (countTimer != null) {
            countTimer.cancel();
        }
        countTimer = null;
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
        waitingDialog = null;
        super.onDestroy();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1000 with RESULT_OK and non-null data counts. The "index" extra picks
        // the row and defaults to 0.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK && data != null) {
            String result = data.getStringExtra("result");
            int index = data.getIntExtra("index", 0);


            JumTaskInfoCaptureItemAdapter adapter = (JumTaskInfoCaptureItemAdapter)rvGaoEJieTu.getAdapter();
            if (adapter != null && adapter.getDataMapList() != null){
                List<Map<String, String>> data1 = adapter.getDataMapList();

                // The flag is rebuilt from all rows. For example, with three rows where rows 0 and
                // 2 already hold images, a result for index 1 makes all three hold the key and
                // sets it true. An index outside the list updates no row, and an empty list leaves
                // it true.
                boolean isFinished = true;
                for (int i = 0; i < data1.size(); i++) {
                    Map<String, String> item = data1.get(i);
                    if (i == index) {
                        item.put("captureimg", result);
                    }

                    if (!item.containsKey("captureimg")) {
                        isFinished = false;
                    }
                }

                isFinishedTaskCaptureImageUpload = isFinished;
                // Redraws every row so the new image shows.
                adapter.notifyDataSetChanged();
            }


        }
    }

    private void bindData(String listDataStr){

        // Any parse failure is caught and logged, and then no request is sent.
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

        if (listDataStr != null) {
            try {
                JumTaskInfoBean dataB = JSONObject.parseObject(listDataStr, JumTaskInfoBean.class);
                if (dataB == null) {
                    return;
                }

                String taskid = dataB.getTaskid();
                String type = dataB.getEntertype();
                String advid = dataB.getAdvid();

                // Starts both the detail and the latest-state requests; the views fill in only as
                // their responses arrive.
                requestTaskDetails(taskid, type, advid);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the bean for later feedback calls, then URL-decodes each text field as UTF-8 before
     * use. An encoding exception skips every step after the failing decode.
     */
    private void bindDetailsData(JumOTCTaskExhibitDetailBean bean) {
        if (bean == null) {
            return;
        }

        taskExhibitDetailInfoBean = bean;

        JSONObject.toJSONString(bean);
        try {
            String taskName = URLDecoder.decode(bean.getTitle(), "UTF-8");
            tTaskName.setText(taskName);

            String taskContent =  URLDecoder.decode(bean.getContent(), "UTF-8");
            tvTaskDesc.setText(taskContent);

            String icon = URLDecoder.decode(bean.getIcon(), "UTF-8");

            Glide.with(this).load(icon).centerCrop().into(ivDetailIcon);
            Glide.with(this).load(icon).centerCrop().into(ivRamartIcon);

            String taskPrice = bean.getTprice();
            tvTaskPoint.setText(taskPrice);

            // The step list is a URL-encoded JSON array whose entries are picked by their "sort"
            // value. A later entry with the same sort overwrites an earlier one, and other sort
            // values are ignored.
            String stepListStr = URLDecoder.decode(bean.getSteplist(), "UTF-8");

            JSONArray taskStepsList = JSON.parseArray(stepListStr);
            if (taskStepsList != null) {
                for (int i = 0; i < taskStepsList.size(); i++) {
                    JSONObject aobj = taskStepsList.getJSONObject(i);
                    String tStepsSort = aobj.getString("sort");
                    if (StringUtils.isNotBlank(tStepsSort) && tStepsSort.equals("1")) { //获得关键词
                        String keywordStr = aobj.getString("stepcontent");
                        tvGuanJianCi.setText(keywordStr);
                    } else if (StringUtils.isNotBlank(tStepsSort) && tStepsSort.equals("2")) { //下载市场或打开市场, 显示任务描述
                        String tStepName = aobj.getString("stepname");
                        String tStepContent = aobj.getString("stepcontent");
                        String appMarketURL = aobj.getString("apurl");
                        String appMarketPkgname = aobj.getString("appkgn");

                        mAppstorePkgname = appMarketPkgname;
                        mAppstoreDLUrl = appMarketURL;

                        tvDownloadOrOpenTask.setText(tStepName);
                        // The step content is rendered as HTML.
                        tvOptDesc.setText(Html.fromHtml(tStepContent));
                    }
                }
            }


            // Each sample screenshot becomes one row map holding only "capturedemoimg"; the user's
            // own image is added under "captureimg" later in onActivityResult.
            String taskCaptureImageDemoListStr = URLDecoder.decode(bean.getImgshot(), "UTF-8");
            JSONArray tCaptureDemoArray = JSON.parseArray(taskCaptureImageDemoListStr);

            List<Map<String, String>> dataList = new ArrayList<>();
            if (tCaptureDemoArray != null) {
                for (int i = 0; i < tCaptureDemoArray.size(); i++) {
                    JSONObject obj = tCaptureDemoArray.getJSONObject(i);
                    String ossUrlImage = obj.getString("imgurl");

                    Map<String, String> map = new HashMap<>();
                    map.put("capturedemoimg", ossUrlImage);
                    dataList.add(map);
                }
            }

            JumTaskInfoCaptureItemAdapter adapter = (JumTaskInfoCaptureItemAdapter)rvGaoEJieTu.getAdapter();
            // An empty or missing list leaves the adapter's existing rows in place.
            if (adapter != null && dataList.size() > 0) {
                adapter.setDataMapList(dataList);
            }


            // Refreshes the button for the current state, which the latest-state response may
            // already have set. A time of 0 cannot replace a running countdown, because a timer is
            // only made when none exists.
            updateTaskDetailOptButton(captureTaskOptState, 0);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public void setAdapter(ArrayList<HashMap<String, String>> listData) {
    }

    /**
     * Hides reupload first, so only state 4 shows it. Any state but 0 stops the countdown. State 1
     * has no branch and leaves the label and enabled state as they were.
     */
    private void updateTaskDetailOptButton(int taskState, long taskAvailCountTime) {
        tvReuploadAction.setVisibility(View.GONE);

        if (taskState != 0 ) {
            if (countTimer != null) {
                countTimer.cancel();
            }
            countTimer = null;
        }

        if (taskState == -1) {//默认状态,也是任务过期状态
            tvDetailAction.setText("领取任务");
            tvDetailAction.setEnabled(true);
        } else if (taskState == 0) {//已领取状态 ,需判断任务领取是否失效
            // The label is not set here; onTimerTick writes "提交(...)" on each tick. The time
            // argument matters only when no timer is running.
            String timeStr = ToolsUtils.secToTimeFormatmmss((int) taskAvailCountTime / 1000);
            if (countTimer == null) {
                countTimer = new JumCountDownTimer(taskAvailCountTime, 1, this);
                countTimer.start();
            }

            tvDetailAction.setEnabled(true);
        } else if (taskState == 2) {
            tvDetailAction.setText("等待审核");
            tvDetailAction.setEnabled(false);
        } else if (taskState == 3) {
            tvDetailAction.setText("任务完成");
            tvDetailAction.setEnabled(false);
        } else if (taskState == 4) {
            tvDetailAction.setText("审核未通过,请重新提交");
            tvDetailAction.setEnabled(false);
            tvReuploadAction.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onTimerFinish() {
        // Only a claimed or timed-out task expires back to unclaimed; a task in review or beyond
        // keeps its state.
        if (captureTaskOptState == 0 || captureTaskOptState == 1) {
            captureTaskOptState = -1;
            updateTaskDetailOptButton(captureTaskOptState, 0);
        }

        if (countTimer != null) {
            countTimer.cancel();
        }
        countTimer = null;
    }

    @Override
    public void onTimerTick(long millisUntilFinished) {
        // Seconds are rounded up so the label does not read zero while time remains: 59,500 ms
        // gives 59 + 1 = 60 seconds.
        String timeStr = ToolsUtils.secToTimeFormatmmss((int) millisUntilFinished / 1000 + 1);
        tvDetailAction.setText("提交" + "(" + timeStr + ")");
        // Kept so a failed submit can resume the countdown from this point.
        availCountdownTime = millisUntilFinished;
    }


    public void requestTaskDetails(String taskid, String type, String advid) {
        String mUserId = JumOTCoinAccountMgr.getInstance().getApp_userid();

        // One dialog covers both requests; only the latest-state callback dismisses it.
        if (waitingDialog == null) {
            waitingDialog = WaitProgressBarDialog.createDialog(this);
        }
        waitingDialog.show();

        JumNetworkExecuter.requestTaskExhibitDetails(this, mUserId, taskid, type, String.valueOf(10024), new PluginHttpListener() {
            @Override
            public void onCompleted(String content, int httpCode, int whichHttpTaskId) {
                LogUtils.log("requestTaskExhibitDetails ------ onCompleted recvStr:" + content + ",eventCode:" + httpCode + ",mode:" + whichHttpTaskId);

                // httpCode 1 is treated as a received response. Any other code, an empty body or a
                // non-zero result leaves the views unfilled.
                if (httpCode == 1) {
                    if (content == null || content.length() == 0)
                        return;

                    Map<String, Object> mapResult = PluginHttpProtocol.parseTaskExhibitDetailsRespone(content);
                    if ((Integer) mapResult.get("result") == 0) {
                        JumOTCTaskExhibitDetailBean oDetailBean = null;
                        if (mapResult.containsKey("exhibitdetails")) {
                            oDetailBean = (JumOTCTaskExhibitDetailBean) mapResult.get("exhibitdetails");
                        }

                        // The isDestroyed check keeps a late response from binding views after the
                        // activity has closed.
                        if (oDetailBean != null && !isDestroyed()) {
                            bindDetailsData(oDetailBean);
                        }
                    } else {
                        String msg = (String) mapResult.get("msg");
                    }
                }
            }
        });

        JumNetworkExecuter.requestTaskLatestOperationInfo(this, mUserId, taskid,type, "4", advid, new PluginHttpListener() {
            @Override
            public void onCompleted(String content, int httpCode, int whichHttpTaskId) {
                LogUtils.log("requestTaskLatestOperationInfo ------ onCompleted recvStr:" + content + ",eventCode:" + httpCode + ",mode:" + whichHttpTaskId);

                // Dismissed first, whatever the outcome, so the spinner does not outlive this
                // response.
                if (waitingDialog != null && waitingDialog.isShowing()) {
                    waitingDialog.dismiss();
                }
                waitingDialog = null;

                if (httpCode == 1) {
                    if (content == null || content.length() == 0)
                        return;

                    Map<String, Object> mapResult = PluginHttpProtocol.parseLatestTaskOptHistoryRespone(content);
                    if ((Integer) mapResult.get("result") == 0) {
                        JumOTCTaskFeedbackBean oFeedbackBean = null;
                        if (mapResult.containsKey("taskoptstate")) {
                            oFeedbackBean = (JumOTCTaskFeedbackBean) mapResult.get("taskoptstate");
                        }

                        if (oFeedbackBean != null) {
                            String tStepIdx = oFeedbackBean.getStepidx();
                            String tOptStatus = oFeedbackBean.getStatus();
                            String tOptAwardStatus = oFeedbackBean.getRewardissuestatus();
                            String tOptVerifyStatus = oFeedbackBean.getVerifystatus();

                            // A latest record for step "1" means a claim, and its time decides
                            // whether the 30-minute window is still open.
                            if (StringUtils.isNotBlank(tStepIdx) && tStepIdx.equals("1")) { //领取任务, 判断是否失效,领取状态
                                try {
                                    String tOptDateTime = oFeedbackBean.getOptdatetime();
                                    // The time is parsed in the device's default time zone and
                                    // compared with the current time.
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    Date giveUpChallengeDate = sdf.parse(tOptDateTime);

                                    Date date = new Date();
                                    Long distance = date.getTime() - giveUpChallengeDate.getTime();

                                    // Example: claimed 10 minutes ago gives a distance of 600,000
                                    // ms. That is below 1,800,000, so the state becomes 0 with
                                    // 1,200,000 ms (20 minutes) left.
                                    if (distance >= (TASK_UPLOAD_CAPTURE_MAX_COUNTDOWN_TIME)) {
                                        captureTaskOptState = -1;
                                        availCountdownTime = TASK_UPLOAD_CAPTURE_MAX_COUNTDOWN_TIME;
                                    } else {
                                        captureTaskOptState = 0;
                                        availCountdownTime = TASK_UPLOAD_CAPTURE_MAX_COUNTDOWN_TIME - distance;
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    captureTaskOptState = -1;
                                    availCountdownTime = TASK_UPLOAD_CAPTURE_MAX_COUNTDOWN_TIME;
                                }

                                updateTaskDetailOptButton(captureTaskOptState, availCountdownTime);
                            } else if (StringUtils.isNotBlank(tOptVerifyStatus)) { //判断审核状态
                                if (tOptVerifyStatus.equals("0")) { //待审核
                                    captureTaskOptState = 2;
                                } else if (tOptVerifyStatus.equals("1")) { //任务结束
                                    captureTaskOptState = 3;
                                } else if (tOptVerifyStatus.equals("2")) { //审核失败
                                    captureTaskOptState = 4;
                                }

                                updateTaskDetailOptButton(captureTaskOptState, 0);
                            }
                        }
                    } else {
                        String msg = (String) mapResult.get("msg");
                    }
                }
            }
        });
    }


    /**
     * Returns whatever the adapter builds from the uploaded images, or null when no adapter is
     * set.
     */
    private String getVerifyContent() {
        String imagesUrls = null;
        JumTaskInfoCaptureItemAdapter adapter = (JumTaskInfoCaptureItemAdapter)rvGaoEJieTu.getAdapter();
        if (adapter != null) {
            imagesUrls = adapter.addUploadedImageToVerifyContent();
        }

        return imagesUrls;
    }

    private void uploadTaskVerifyInfo(JumOTCTaskFeedbackBean feedbackBean) {
        // The verify content is read when the request is built, so it holds the screenshots
        // present at confirm time.
        JumNetworkExecuter.uploadUserTaskVerifyInfoRequest(this, JumOTCoinAccountMgr.getInstance().getApp_userid(),feedbackBean, getVerifyContent(), new PluginHttpListener() {
            @Override
            public void onCompleted(String content, int httpCode, int whichHttpTaskId) {
                LogUtils.log("uploadUserTaskVerifyInfoRequest ------ onCompleted recvStr:" + content + ",eventCode:" + httpCode + ",mode:" + whichHttpTaskId);

                if (httpCode == 1 && content != null && content.length() > 0) {
                    org.json.JSONObject tJsonObj = PluginHttpProtocol.parseResponeToJson(content);
                    if (tJsonObj != null) {
                        int status = tJsonObj.optInt("status");
                        String msg = tJsonObj.optString("msg");
                        int resultCode = tJsonObj.optInt("resultcode");

                        // Both status and resultcode must be 0 for success. Every other outcome,
                        // including an unparsable body, returns to the pre-submit state.
                        if (status == 0 && resultCode == 0) {
                            captureTaskOptState = 2;
                            updateTaskDetailOptButton(captureTaskOptState, 0);

                            ToastUtils.showToast(JumTaskDetailCaptureActivity.this, "任务提交成功");
                        } else {
                            ToastUtils.showToast(JumTaskDetailCaptureActivity.this, "任务提交失败");
                            restoreStateAfterFailedSubmit();
                        }
                    } else {
                        restoreStateAfterFailedSubmit();
                    }
                } else {
                    ToastUtils.showToast(JumTaskDetailCaptureActivity.this, "任务提交请求失败");
                    restoreStateAfterFailedSubmit();
                }
            }
        });

    }

    /**
     * Restarts from availCountdownTime, the last tick's value. The submit cancelled the timer, so
     * returning to state 0 creates a new one, for example with 600,000 ms if that was the
     * remaining time.
     */
    private void restoreStateAfterFailedSubmit() {
        captureTaskOptState = stateBeforeSubmit;
        updateTaskDetailOptButton(captureTaskOptState, availCountdownTime);
    }

    /**
     * Builds a feedback record for the given step from the task details and sends it, with no
     * result handling here. The record is returned so submit can attach it to the verify upload.
     * Steps used in this class: "1" claim, "2" store open or download, "3" submit.
     */
    private JumOTCTaskFeedbackBean uploadTaskOperationFeedback(JumOTCTaskExhibitDetailBean bean, String optStep, String optDesc, String optResult) {

        JumOTCTaskFeedbackBean feedbackBean = JumOTCTaskFeedbackOperation.genJumOTCTaskOptFeedbackBeanViaTaskExhibitDetailInfo(this, bean, optStep, optDesc, optResult, 10024);
        JumOTCTaskFeedbackOperation.uploadOperationFeedback(this, feedbackBean);

        return feedbackBean;
    }

}
