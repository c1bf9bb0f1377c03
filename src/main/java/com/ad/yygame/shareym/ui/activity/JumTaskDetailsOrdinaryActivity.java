/*
 * Shows one app-install task and walks the user through downloading it, launching it and, for
 * screenshot tasks, submitting screenshots for review. onCreate passes the intent's "data" JSON to
 * bindData, which starts requestTaskDetails. A successful reply is bound by bindDetailsData and
 * then chained into requestTaskVerifyInfo, which maps the server's review status onto
 * taskProgressState. The main action button either launches the installed package or starts a
 * download service and polls DownloadManager through mHandler and a Timer. The upload button, once
 * every screenshot row has an image and the warning dialog is confirmed, reports a feedback record
 * and uploads the verify content. taskProgressState is written by the network callbacks, the
 * download poller (through runOnUiThread) and the submit flow, and updateTaskDetailOptButton and
 * the adapter's click gate read it.
 */
package com.ad.yygame.shareym.ui.activity;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.core.JumOTCTaskFeedbackOperation;
import com.ad.yygame.shareym.core.JumOTCoinAccountMgr;
import com.ad.yygame.shareym.core.service.JumOtcDownLoadService;
import com.ad.yygame.shareym.data.bean.JumOTCTaskExhibitDetailBean;
import com.ad.yygame.shareym.data.bean.JumOTCTaskFeedbackBean;
import com.ad.yygame.shareym.data.bean.JumTaskInfoBean;
import com.ad.yygame.shareym.data.bean.JumTaskVerifyInfoBean;
import com.ad.yygame.shareym.net.http.JumNetworkExecuter;
import com.ad.yygame.shareym.net.http.PluginHttpListener;
import com.ad.yygame.shareym.net.http.PluginHttpProtocol;
import com.ad.yygame.shareym.ui.adapter.JumTaskInfoCaptureItemAdapter;
import com.ad.yygame.shareym.ui.dialog.JumUploadTaskCaptureImgWarnDialog;
import com.ad.yygame.shareym.utils.LogUtils;
import com.ad.yygame.shareym.utils.StringUtils;
import com.ad.yygame.shareym.utils.ToastUtils;
import com.ad.yygame.shareym.utils.ToolsUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class JumTaskDetailsOrdinaryActivity extends BaseJumActivity implements View.OnClickListener {

    private TextView tTaskName = null;

    /**
     * 任务包大小
     */
    private TextView tvTaskSize = null;

    /**
     * 积分
     */
    private TextView tvTaskPoint = null;

    /**
     * 图标
     */
    private ImageView ivDetailIcon = null;

    /**
     * 设备信息说明：作者
     */
    private TextView tvTaskdetailsAuthor = null;

    /**
     * 设备信息说明：安全
     */
    private TextView tvTaskdetailsSafty = null;

    /**
     * 参与活动 - 下载安装
     */
    private TextView tvTaskStep1 = null;
    /**
     * Always given a fixed label once the step list has at least one entry.
     */
    private TextView tvInstallInfo = null;
    /**
     * Shows the first step's price as "+<price>元".
     */
    private TextView tvFirstInstallationMoney = null;

    /**
     * 参与活动 - 注册
     */
    private TextView tvPostDeepFirst = null;
    /**
     * Shows the first step's "stepcontent" text.
     */
    private TextView tvInstallHowDo = null;
    private TextView tvTaskStep2 = null;
    /**
     * Shows the second step's price as "+<price>元" when the step list has at least two entries.
     */
    private TextView tvFirstSign = null;

    /**
     * 参与活动 - 其它
     */
    private TextView tvTaskStep3 = null;
    /**
     * Shows what is left of the total reward after subtracting the first two step prices, not the
     * third step's own price.
     */
    private TextView tvOtherSign = null;

    /**
     * Visible only for screenshot tasks; parseImgshotProfile swaps it with ll_nocaptureInfo.
     */
    private LinearLayout ll_captureInfo = null;
    /**
     * Holds one row per demo image. Its adapter's rows are also where onActivityResult stores the
     * captured image paths.
     */
    private RecyclerView rvTaskCaptureImg = null;

    /**
     * Shown only in state 3 of a screenshot task, in place of the upload button.
     */
    private TextView tvuploadsucctips = null;

    /**
     * 参与活动 - 任务说明
     */
    private TextView tvTaskIntro_capture = null;

    /**
     * 截图说明
     */
    private TextView tvCaptureDesp = null;

    /**
     * 示范图片
     */
    private LinearLayout ll_nocaptureInfo  = null;
    private ImageView ivTaskPicture1 = null;
    private ImageView ivTaskPicture2 = null;
    private TextView tvTaskIntro_normal = null;


    /**
     * 底部按钮
     */
    private View rlDownloadApp = null;
    /**
     * Main action: download, progress display or launch, depending on taskProgressState.
     */
    private TextView tvDetailAction = null;
    /**
     * Upload button. It is only made visible for screenshot tasks in states 0 to 2, and it is
     * hidden again at the start of every updateTaskDetailOptButton call.
     */
    private TextView tvUploadAction = null;


    private ImageView ivGoBack = null;
    private Button btn_login = null;

    /**
     * Raw JSON from the intent's "data" extra. It stays null when the extra is absent, and then
     * bindData does nothing.
     */
    private String curTaskInfo = null;
    /**
     * Set by parseImgshotProfile. It must be known before updateTaskDetailOptButton runs, because
     * it decides whether the upload button appears at all.
     */
    private boolean isIncludeScreenShot = false;
    /**
     * Kept from the detail response so that later launch, download and submit clicks can attach it
     * to their feedback reports.
     */
    private JumOTCTaskExhibitDetailBean ordinaryTaskExhibitDetailBean = null;
    /**
     * Both come from the first step entry ("appkgn" and "apurl"). They stay null until the detail
     * response has been bound.
     */
    private String curTaskPackageName = null;
    private String curTaskPackageDLURL = null;

    /**
     * onDestroy removes the download only while this is positive. The poller sets it to -1 on
     * completion so that a finished file is kept.
     */
    private long mDownloadID = 0;

    /**
     * The current progress-polling timer. It is cancelled when progress reaches 100 or in
     * onDestroy.
     */
    private Timer myDLTimer = null;

    /**
     * 是否已经上传截图验证信息
     */
    private boolean isFinishedTaskCaptureImageUpload = false;

    /**
     * 如果 progress = 100 是已经下载完了，安装
     * -1: downloading;
     * -2: 默认状态；
     * 0:  下载完成，已经安装;
     * 1:  提交审核；
     * 2:  审核未通过，重新提交；
     * 3:  审核完成；
     * <p>
     * -1 / -2 / 0 / 1 / 2 / 3;
     */
    private int taskProgressState = -2;

    /**
     * Bound to the looper of the thread that builds the activity. Message 100 drives download
     * polling until a download id becomes available.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {

                // The id is read from SharedPreferences under "taskid", defaulting to 0. A value
                // of 0 means no download is recorded yet, so updateViewsWhenDownloading asks for
                // another check.
                long taskId = getSharedPreferences("OTC_DOWNLOAD_SP_FILE", 0)
                        .getLong("taskid", 0);
                updateViewsWhenDownloading(taskId);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up views, and initViews must run before
        // bindData because the network callbacks write into those views.
        setContentView(R.layout.jum_ui_activity_task_detail_ordinary_capture);
        if (null != this.getIntent()) {
            if (this.getIntent().hasExtra("data")) {
                curTaskInfo = this.getIntent().getStringExtra("data");
            }
        }
        initViews();
        bindData(curTaskInfo);
    }

    /**
     * Looks up all views and wires the click listeners. It installs the capture adapter with empty
     * data and a first click gate that only requires the task package to be installed.
     * parseImgshotProfile later fills the rows, and requestTaskVerifyInfo later replaces the gate
     * with a stricter one.
     */
    private void initViews() {
        tTaskName = (TextView) findViewById(R.id.txtTaskName);
        tvTaskSize = (TextView) findViewById(R.id.txtTaskSize);
        tvTaskPoint = (TextView) findViewById(R.id.txtTaskPoint);

        tvTaskdetailsSafty = (TextView) findViewById(R.id.tv_taskdetails_safty);
        tvTaskdetailsAuthor = (TextView) findViewById(R.id.tv_taskdetails_author);

        tvTaskStep1 = (TextView) findViewById(R.id.tvN1);
        tvInstallInfo = (TextView) findViewById(R.id.tvInstall);
        tvPostDeepFirst = (TextView) findViewById(R.id.tvPostDeep);
        tvFirstInstallationMoney = (TextView) findViewById(R.id.tvFirstInstallationMoney);
        tvInstallHowDo = (TextView) findViewById(R.id.tvInstallHowDo);
        tvTaskStep2 = (TextView) findViewById(R.id.tvN2);
        tvFirstSign = (TextView) findViewById(R.id.tvFirstSign);
        tvTaskStep3 = (TextView) findViewById(R.id.tvN3);
        tvOtherSign = (TextView) findViewById(R.id.tvOtherSign);

        // capture screen shot
        ll_captureInfo = (LinearLayout) findViewById(R.id.ll_imgeCapture);
        rvTaskCaptureImg = (RecyclerView) findViewById(R.id.rvTaskJieTu);
        tvCaptureDesp = (TextView) findViewById(R.id.tvCaptureDesp);
        tvTaskIntro_capture = (TextView) findViewById(R.id.tvDetailInstro_capture);

        rvTaskCaptureImg.setLayoutManager(new LinearLayoutManager(this));
        final JumTaskInfoCaptureItemAdapter adapter =
                new JumTaskInfoCaptureItemAdapter(this, null,
                        new JumTaskInfoCaptureItemAdapter.ItemClickLisener() {
                            @Override
                            public boolean onAllowItemClick(int position) {

                                // Returning false blocks the row click, and the toast asks the
                                // user to download the task first.
                                if (!ToolsUtils.checkApkExist(JumTaskDetailsOrdinaryActivity.this, curTaskPackageName)) {
                                    ToastUtils.showToast(JumTaskDetailsOrdinaryActivity.this, "请先下载任务");
                                    return false;
                                }

                                return true;
                            }
                        });
        rvTaskCaptureImg.setAdapter(adapter);


        // normal not capture screen shot
        ll_nocaptureInfo = (LinearLayout) findViewById(R.id.llImages_nocapture);
        ivTaskPicture1 = (ImageView) findViewById(R.id.imageDetail1);
        ivTaskPicture2 = (ImageView) findViewById(R.id.imageDetail2);
        tvTaskIntro_normal = (TextView) findViewById(R.id.tvDetailInstro_normal);

        tvDetailAction = (TextView) findViewById(R.id.tvDetailAction);
        tvUploadAction = (TextView) findViewById(R.id.tvReuploadAction);
        tvuploadsucctips = (TextView) findViewById(R.id.tvuploadsucctips);
        rlDownloadApp = findViewById(R.id.rlDownApp);

        ivDetailIcon = (ImageView) findViewById(R.id.ivDetailIcon);

        ivGoBack = (ImageView) findViewById(R.id.img_back);
        TextView txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText("任务详情");

        ivGoBack.setOnClickListener(this);
        tvPostDeepFirst.setOnClickListener(this);
        tvDetailAction.setOnClickListener(this);
        tvUploadAction.setOnClickListener(this);
    }

    /**
     * 传入参数JSON除了task id之外，只包含几个有限的字段, 其他字段需要再request一次
     *
     * @param taskInofJson
     */
    private void bindData(final String taskInofJson) {

        // A null payload means the activity was opened without the "data" extra, so no details are
        // requested and the page stays empty.
        if (taskInofJson == null) return;

        try {
            // Any parse failure is caught by the generic catch below and only printed, which
            // leaves the screen unfilled. Only the task id and entertype are forwarded to the
            // detail request.
            JumTaskInfoBean taskInfo = JSONObject.parseObject(taskInofJson, JumTaskInfoBean.class);
            if (taskInfo == null) {
                return;
            }

            //Here we need get all the task detail info from the server, and fill the details data for user here.
            requestTaskDetails(taskInfo.getTaskid(), taskInfo.getEntertype(), taskInfo.getAdvid());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills every view from the detail response and keeps the bean for later feedback reports.
     * UnsupportedEncodingException and NumberFormatException are caught here, so a missing or
     * non-numeric price stops the binding, while a null encoded field propagates to the caller.
     */
    private void bindDetailsData(JumOTCTaskExhibitDetailBean exhibitDetailBean) {

        // Stops binding and keeps whatever was shown before.
        if (exhibitDetailBean == null) return;

        // Stored before any decoding, so the feedback reports still have the bean even if a later
        // field throws.
        ordinaryTaskExhibitDetailBean = exhibitDetailBean;

        try {
            tvDetailAction = (TextView) findViewById(R.id.tvDetailAction);

            // The text fields arrive URL-encoded. Decoding turns %XX sequences and "+" into
            // characters; for example, "Hello%20World" becomes "Hello World".
            String taskName = java.net.URLDecoder.decode(exhibitDetailBean.getName(), "UTF-8");

            tTaskName.setText(taskName);

            String taskSafty = java.net.URLDecoder.decode(exhibitDetailBean.getSaft(), "UTF-8");
            tvTaskdetailsSafty.setText(taskSafty);

            String taskAuthor = java.net.URLDecoder.decode(exhibitDetailBean.getAuthor(), "UTF-8");
            tvTaskdetailsAuthor.setText(taskAuthor);

            // The package size is shown exactly as the server sent it, without decoding.
            String taskSize = exhibitDetailBean.getPkgsize();
            tvTaskSize.setText(taskSize);

            //Here need to decimal converting
            String taskPoint = getRealGainPoint(exhibitDetailBean.getTprice());
            // taskPoint is also parsed as a number below for the remainder calculation, so a null
            // total leaves it "" and fails there with NumberFormatException.
            tvTaskPoint.setText(taskPoint);

            // when parse steplist
            String steplistText = java.net.URLDecoder.decode(exhibitDetailBean.getSteplist(), "UTF-8");

            // Each step object supplies "stepcontent" and "stepprice"; the first one also supplies
            // "appkgn" and "apurl". An empty or unparsable array skips all step views.
            JSONArray steplist = JSON.parseArray(steplistText);
            if (steplist != null && steplist.size() > 0) {
                tvInstallInfo.setText("首次安装使用");
                JSONObject stepObj = steplist.getJSONObject(0);
                String stepcontent = stepObj.getString("stepcontent");
                tvInstallHowDo.setText(stepcontent);

                //Here need decimal converting
                String stepprice = stepObj.getString("stepprice");
                tvFirstInstallationMoney.setText(addPreffixAndSuffix(stepprice, true, true));

                curTaskPackageName = stepObj.getString("appkgn");
                curTaskPackageDLURL = stepObj.getString("apurl");

                //Here need decimal converting.
                String refundPrice = String.valueOf(
                        ToolsUtils.getTwoDecimalDoubleString(
                                Double.parseDouble(taskPoint) - Double.parseDouble(stepprice)));

                // This only forces -2 when the package is missing. If the package is installed,
                // the state keeps its current value until requestTaskVerifyInfo answers.
                if (!ToolsUtils.checkApkExist(this, curTaskPackageName)) {
                    taskProgressState = -2;
                }

                // Worked example: with a total of 5 and step prices 1.5 and 2, the remainder is 5
                // − 1.5 = 3.5 after the first step and 3.5 − 2 = 1.5 after the second, each time
                // passed through the two-decimal formatter.
                if (steplist.size() > 1) {
                    stepcontent = steplist.getJSONObject(1).getString("stepprice");
                    tvFirstSign.setText(addPreffixAndSuffix(stepcontent, true, true));
                    refundPrice = String.valueOf(
                            ToolsUtils.getTwoDecimalDoubleString(
                                    Double.parseDouble(refundPrice) - Double.parseDouble(stepcontent))
                    );
                }

                // A third step only switches the remainder label on. Its displayed value is the
                // remainder computed above.
                if (steplist.size() > 2) {
                    stepprice = steplist.getJSONObject(2).getString("stepprice");
                    tvOtherSign.setText(addPreffixAndSuffix(refundPrice, true, true));
                }

            }

            // parseImgshotProfile sets isIncludeScreenShot, so it must run before
            // updateTaskDetailOptButton below.
            String imgshot = java.net.URLDecoder.decode(exhibitDetailBean.getImgshot(), "UTF-8");
            parseImgshotProfile(imgshot);

            String taskIconUrl = exhibitDetailBean.getIcon();
            loadImageView(taskIconUrl, ivDetailIcon);

            String taskIntro = java.net.URLDecoder.decode(exhibitDetailBean.getContent(), "UTF-8");
            tvTaskIntro_normal.setText(taskIntro);
            tvTaskIntro_capture.setText(taskIntro);

            // At this point the state is normally -2 (nothing known yet) or a value kept from an
            // earlier update. The second argument matters only in state -1.
            updateTaskDetailOptButton(taskProgressState, 0 /* dummy progress */);


        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a progress state onto the two bottom buttons and the success tips. It always hides the
     * upload button and the tips first, so each state starts from the same base. States not listed
     * here leave the main button's text and enabled flag unchanged.
     */
    private void updateTaskDetailOptButton(int progressState, int current_progress) {

        tvUploadAction.setVisibility(View.GONE);
        tvuploadsucctips.setVisibility(View.GONE);

        // Kept outside the else-if chain below, which covers -1 and 0 to 3.
        if (progressState == -2) {
            tvDetailAction.setText("下载安装");
            tvDetailAction.setEnabled(true);
        }

        if (progressState == -1) {
            // For example, a progress of 42 shows "进度 (42%) ". The button is disabled so that a
            // second download cannot start while one is running.
            tvDetailAction.setText("进度 (" + current_progress + "%) ");
            tvDetailAction.setEnabled(false);

        } else if (progressState == 0) {
            tvDetailAction.setText("进入游戏");
            tvDetailAction.setEnabled(true);

            // Upload buttons exist only for screenshot tasks. Non-screenshot tasks just show the
            // launch button from state 0 onward.
            if (isIncludeScreenShot) {
                tvUploadAction.setText("提交");
                tvUploadAction.setEnabled(true);
                tvUploadAction.setVisibility(View.VISIBLE);
            }


        } else if (progressState == 1) {
            tvDetailAction.setText("进入游戏");
            tvDetailAction.setEnabled(true);
            if (isIncludeScreenShot) {
                // The button is visible but disabled while the review is pending.
                tvUploadAction.setText("等待审核");
                tvUploadAction.setEnabled(false);
                tvUploadAction.setVisibility(View.VISIBLE);
            }

        } else if (progressState == 2) {
            tvDetailAction.setText("进入游戏");
            tvDetailAction.setEnabled(true);
            if (isIncludeScreenShot) {
                tvUploadAction.setText("审核未通过重新上传");
                tvUploadAction.setEnabled(true);
                tvUploadAction.setVisibility(View.VISIBLE);
            }

        } else if (progressState == 3) {
            tvDetailAction.setText("进入游戏");
            tvDetailAction.setEnabled(true);
            if (isIncludeScreenShot) {
                // Review passed: the upload button is hidden and tvuploadsucctips is shown
                // instead.
                tvUploadAction.setText("完成任务");
                tvUploadAction.setEnabled(false);
                tvuploadsucctips.setVisibility(View.VISIBLE);
                tvUploadAction.setVisibility(View.GONE);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 is the request code for a captured screenshot. The reply carries the local image
        // path under "result" and the row position under "index", with 0 used when the index is
        // missing.
        if (requestCode == 1000) { // take photo request code result
            if (resultCode == RESULT_OK && data != null) {
                String localImgPath = data.getStringExtra("result");
                int index = data.getIntExtra("index", 0);

                JumTaskInfoCaptureItemAdapter adapter = (JumTaskInfoCaptureItemAdapter) rvTaskCaptureImg.getAdapter();
                if (adapter != null) {
                    if (adapter.getDataMapList() != null) {
                        List<Map<String, String>> dataMapList = adapter.getDataMapList();
                        boolean isGlobalFinished = true;
                        // Stores the new path in the row at index, then checks every row. For
                        // example, with three rows where rows 0 and 2 already hold "captureimg"
                        // and index 1 arrives, all rows are filled and the flag becomes true. A
                        // row still missing a capture leaves it false.
                        for (int i = 0; i < dataMapList.size(); i++) {

                            Map<String, String> dataMap = dataMapList.get(i);
                            if (i == index) {
                                dataMap.put("captureimg", localImgPath);

                            }

                            if (!dataMap.containsKey("captureimg")) {
                                isGlobalFinished = false;
                            }
                        }

                        isFinishedTaskCaptureImageUpload = isGlobalFinished;


                        // Redraws all rows so the newly captured image appears.
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View root) {
        switch (root.getId()) {
            case R.id.img_back:
                finish();
                break;

            case R.id.tvDetailAction: {      //切换下载安装状态
                try {
                    String pkgName = curTaskPackageName;

                    // The package name comes from the first step entry. Any exception in this
                    // branch, including one from launching, is caught below and only printed.
                    if (ToolsUtils.checkApkExist(this, pkgName)) {

                        //进入此游戏
                        Intent it = getPackageManager().getLaunchIntentForPackage(pkgName);
                        startActivity(it);

                        // upload operation record
                        JumOTCTaskFeedbackOperation.uploadTaskOperationFeedback(
                                this,ordinaryTaskExhibitDetailBean,
                                "2",
                                "进入应用",
                                "1",
                                10021);

                    } else {

                        //下载此游戏
                        String downLoadUrl = curTaskPackageDLURL;
                        // A blank URL stops the flow with a toast, and no feedback is reported.
                        if (StringUtils.isBlank(downLoadUrl)) {
                            ToastUtils.showToast(this, "下载地址为空，请联系客服");
                            return;
                        }

                        JumOtcDownLoadService.startActionDownload(this, downLoadUrl);
                        // The button is disabled until the poller updates the state. One second
                        // later, message 100 starts the polling loop in
                        // updateViewsWhenDownloading.
                        tvDetailAction.setEnabled(false);

                        // start polling download progress
                        mHandler.sendEmptyMessageDelayed(100, 1000);

                        // upload operation record
                        JumOTCTaskFeedbackOperation.uploadTaskOperationFeedback(
                                this, ordinaryTaskExhibitDetailBean,
                                "1",
                                "下载应用",
                                "1",
                                10021);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }

            // States -2, -1 and 3 are rejected with a toast. State 1 passes this range check,
            // although its upload button is disabled.
            case R.id.tvReuploadAction: {
                // check progress state and capture images before uploading
                if (taskProgressState < 0 || taskProgressState > 2) {
                    ToastUtils.showToast(this, "数据出错，请重新刷新");
                    return;
                }

                // Every screenshot row must hold a capture first. A row whose capture was
                // deleted clears the flag set in onActivityResult.
                List<Map<String, String>> captureRows = ((JumTaskInfoCaptureItemAdapter) rvTaskCaptureImg.getAdapter()).getDataMapList();
                // The AND can only turn the flag off. For example, after a deleted capture leaves
                // one row without "captureimg", submission stops. If the adapter has no rows list,
                // the flag from onActivityResult stands unchanged.
                for (int i = 0; captureRows != null && i < captureRows.size(); i++) {
                    isFinishedTaskCaptureImageUpload &= captureRows.get(i).containsKey("captureimg");
                }
                if (!isFinishedTaskCaptureImageUpload) {
                    ToastUtils.showToast(this, "请先按照要求提交任务截图");
                    return;
                }

                // The dialog goes on only when its callback reports flag 1. Any other value
                // cancels without side effects.
                JumUploadTaskCaptureImgWarnDialog dialog =
                        JumUploadTaskCaptureImgWarnDialog.createDialog(this,
                                new JumUploadTaskCaptureImgWarnDialog.JumUploadWarningResultCB() {
                                    @Override
                                    public void onResult(int flag) {
                                        // The order matters: the feedback bean built here becomes
                                        // the payload of uploadTaskVerifyInfo, which records the
                                        // state before it is set to 1 below. A failed upload can
                                        // therefore restore the earlier state, for example 0 or 2.
                                        if (flag == 1) {

                                            JumOTCTaskFeedbackBean feedbackBean =
                                                    uploadTaskOperationFeedback(
                                                            ordinaryTaskExhibitDetailBean,
                                                            "3",
                                                            "提交图片审核",
                                                            "2");


                                            // upload screen shot url info
                                            uploadTaskVerifyInfo(feedbackBean);


                                            // update view for re-upload
                                            taskProgressState = 1; // 1 : 等到审核
                                            // The button shows "waiting for review" at once,
                                            // before the server replies.
                                            updateTaskDetailOptButton(taskProgressState, 0);
                                        } else {
                                            return;
                                        }
                                    }
                                });

                dialog.show();
                break;
            }


        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != myDLTimer)
            myDLTimer.cancel();

        if (mDownloadID > 0) {
            DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            dm.remove(mDownloadID);
            mDownloadID = 0;
        }


        myDLTimer = null;

    }


    /**
     * Waits for a download id. Zero or a negative id retries through message 100 every second. A
     * positive id starts a Timer with no delay and a 2 ms period that queries DownloadManager off
     * the main thread. Each call creates a new Timer and stores it in myDLTimer.
     */
    private void updateViewsWhenDownloading(final long downlaodId) {
        if (downlaodId <= 0) {
            mHandler.sendEmptyMessageDelayed(100, 1000);
            return;
        }

        myDLTimer = new Timer();
        myDLTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downlaodId);

                DownloadManager downManager = (DownloadManager) (getSystemService(
                        Context.DOWNLOAD_SERVICE));
                final Cursor cursor = downManager.query(query);
                // An empty cursor, for example an unknown id, changes nothing, and the timer keeps
                // running.
                if (null != cursor && cursor.moveToFirst()) {

                    int indexTotalSize = cursor.getColumnIndex(
                            DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                    int indexBytesSoFar = cursor.getColumnIndex(
                            DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);

                    int totalSize = cursor.getInt(indexTotalSize);
                    // Progress is a whole percentage, rounded down. For example, 512,000 of
                    // 1,024,000 bytes gives 50, and 1,019,000 of 1,024,000 gives 99, so only a
                    // complete download counts as finished.
                    final int progress = (int) (
                            ((float) cursor.getInt(indexBytesSoFar)) / ((float) totalSize) * 100);
                    if (progress == 100) {

                        // Cancelling stops further runs. Setting -1 keeps onDestroy from removing
                        // the finished download.
                        myDLTimer.cancel();
                        mDownloadID = -1;

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // State 0 makes the main button read "进入游戏". The click handler
                                // still checks whether the package is installed before launching.
                                taskProgressState = 0;
                                updateTaskDetailOptButton(taskProgressState, 0);

                            }
                        });
                    } else {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.d("test", "JumTaskDetailsOrdinaryActivity ----downlaod progress:" + progress);
                                // The UI update is posted to the main thread because TimerTask
                                // runs on the timer's own thread.
                                taskProgressState = -1;
                                updateTaskDetailOptButton(taskProgressState, progress);

                            }
                        });
                    }
                }

                // The cursor is closed on every run, including runs where it had no rows.
                if (null != cursor) {
                    cursor.close();
                }
            }
        }, 0, 2);
    }

    /**
     * Shows the default image while loading and the launcher icon on error, center-cropped into
     * the target view.
     */
    private void loadImageView(String img_url, ImageView imageView) {

        Glide.with(this)
                .load(img_url)
                .placeholder(R.mipmap.default_img)
                .error(R.mipmap.ic_launcher)
                .centerCrop()
                .into(imageView);
    }

    /**
     * Reads a JSON object with "isScreenshot", "content" and "imglist". Any non-blank
     * "isScreenshot" value, even "0", selects the screenshot layout. A null or unparsable object
     * returns early and leaves the layouts unchanged.
     */
    private void parseImgshotProfile(String imgshotProfile) {
        JSONObject imgshoJson = JSON.parseObject(imgshotProfile);
        if (imgshoJson == null)
            return;

        String isCapture = imgshoJson.getString("isScreenshot");
        String capture_desp = imgshoJson.getString("content");

        // The screenshot branch shows the capture list and its description. The other branch shows
        // the two fixed demo images instead.
        if (StringUtils.isNotBlank(isCapture)) {   // include screen shot


            ll_captureInfo.setVisibility(View.VISIBLE);
            ll_nocaptureInfo.setVisibility(View.GONE);

            tvTaskIntro_capture.setVisibility(View.VISIBLE);
            tvCaptureDesp.setText(capture_desp);
            isIncludeScreenShot = true;

        } else {  // no include screen shot

            ll_captureInfo.setVisibility(View.GONE);
            ll_nocaptureInfo.setVisibility(View.VISIBLE);
            tvTaskIntro_capture.setVisibility(View.GONE);
            isIncludeScreenShot = false;
        }

        // Each "imgurl" becomes a row map with key "capturedemoimg". onActivityResult later adds
        // "captureimg" to those same maps.
        JSONArray imgArray = imgshoJson.getJSONArray("imglist");

        if (imgArray != null) {

            List<Map<String, String>> dataMapList = new ArrayList<Map<String, String>>();
            List<String> imgDps = new ArrayList<String>();
            for (int i = 0; i < imgArray.size(); i++) {
                JSONObject imgObj = imgArray.getJSONObject(i);
                String imgURL = imgObj.getString("imgurl");
                imgDps.add(imgURL);

                Map<String, String> dp = new HashMap<String, String>();
                dp.put("capturedemoimg", imgURL);
                dataMapList.add(dp);

            }
            // Plain tasks use at most the first two URLs, and any others are ignored. Screenshot
            // tasks give every row to the adapter.
            if (!isIncludeScreenShot && imgDps.size() > 0) {

                loadImageView(imgDps.get(0), ivTaskPicture1);

                if (imgDps.size() > 1)
                    loadImageView(imgDps.get(1), ivTaskPicture2);
            } else if (isIncludeScreenShot && dataMapList.size() > 0) {
                JumTaskInfoCaptureItemAdapter adapter =
                        (JumTaskInfoCaptureItemAdapter) rvTaskCaptureImg.getAdapter();

                if (adapter != null) {
                    // fill data
                    adapter.setDataMapList(dataMapList);
                }
            }
        }
    }

    /**
     * A null reward gives "". A non-numeric value throws NumberFormatException, which
     * bindDetailsData catches. For example, "12.5" is parsed and passed through the two-decimal
     * formatter.
     */
    private String getRealGainPoint(String appreward) {

        String result = "";
        if (null != appreward) {

            double dv = Double.parseDouble(appreward);
            result = String.valueOf(ToolsUtils.getTwoDecimalDoubleString(dv));
        }

        return result;
    }

    /**
     * For example, "1.50" with both flags set becomes "+1.50元". With both flags off, the input is
     * returned as it is.
     */
    private String addPreffixAndSuffix(String realStr, boolean addPreffix, boolean addSuffix) {

        String result = realStr;
        if (addPreffix) {
            result = "+" + result;
        }

        if (addSuffix) {
            result += "元";
        }

        return result;
    }

    // Request 1
    public void requestTaskDetails(String task_id, String entertypeId, String advId) {
        // Sends the user id, task id, entertype and the fixed code 10021. Only status 1 with a
        // non-empty body is handled; other replies are dropped without a message. A non-zero
        // result shows the server's "msg" as a toast.
        JumNetworkExecuter.requestTaskExhibitDetails(
                JumTaskDetailsOrdinaryActivity.this,
                JumOTCoinAccountMgr.getInstance().getApp_userid(),
                task_id,                // task id
                entertypeId,            // enterypte id,
                String.valueOf(10021),
                new PluginHttpListener() {
                    @Override
                    public void onCompleted(String recvStr, int status, int errcode) {
                        LogUtils.log("requestTaskExhibitDetails ------ onCompleted recvStr:" + recvStr + ",eventCode:" + status + ",mode:" + errcode);

                        if (status == 1) {
                            if (recvStr != null && recvStr.length() != 0) {
                                Map<String, Object> resultMap = PluginHttpProtocol.parseTaskExhibitDetailsRespone(recvStr);
                                if (((Integer) resultMap.get("result")) == 0) {
                                    JumOTCTaskExhibitDetailBean exhibitDetailBean = resultMap.containsKey("exhibitdetails") ? (JumOTCTaskExhibitDetailBean) resultMap.get("exhibitdetails") : null;
                                    if (exhibitDetailBean != null && !isDestroyed()) {
                                        // Binding runs before the verify request so that
                                        // curTaskPackageName is set when that request's reply
                                        // checks whether the package is installed. The isDestroyed
                                        // check skips replies that arrive after the screen is
                                        // closed.
                                        bindDetailsData(exhibitDetailBean);

                                        // Just Here we need update the viewer after get task detail verify info
                                        requestTaskVerifyInfo(exhibitDetailBean.getTaskid(), exhibitDetailBean.getAdvid());
                                    }
                                } else {
                                    String msg = (String) resultMap.get("msg");
                                    ToastUtils.showToast(getApplicationContext(), msg, Toast.LENGTH_SHORT, Gravity.CENTER);
                                }
                            }
                        }
                    }
                });
    }


    // Request 2
    private void requestTaskVerifyInfo(String task_id, String advId) {

        // Asks for the user's review record for this task with two fixed "3" arguments and turns
        // it into taskProgressState. Verify status "0" becomes 1, "1" becomes 3 and "2" becomes 2.
        // Any other non-blank value keeps the current state, and a blank one skips the update.
        JumNetworkExecuter.getUserTaskVerifyInfoByTaskidRequest(
                JumTaskDetailsOrdinaryActivity.this,
                JumOTCoinAccountMgr.getInstance().getApp_userid(),
                task_id,
                "3",
                "3",
                advId,
                new PluginHttpListener() {
                    @Override
                    public void onCompleted(String recvStr, int status, int errcode) {
                        LogUtils.log("getUserTaskVerifyInfoByTaskidRequest ------ onCompleted recvStr:" + recvStr + ",eventCode:" + status + ",mode:" + errcode);

                        if (status == 1) {
                            if (recvStr != null && recvStr.length() != 0) {
                                Map<String, Object> resultMap = PluginHttpProtocol.parseTaskVerifyDetailsInfoRespone(recvStr);
                                if (((Integer) resultMap.get("result")) == 0) {

                                    JumTaskVerifyInfoBean verifyInfoBean = resultMap.containsKey("verifyinfo") ? (JumTaskVerifyInfoBean) resultMap.get("verifyinfo") : null;
                                    if (verifyInfoBean != null) {

                                        String verifyStatus = verifyInfoBean.getVerifystatus();

                                        if (StringUtils.isNotBlank(verifyStatus)) {
                                            if (verifyStatus.equals("0")) { // 提交审核 已提交
                                                taskProgressState = 1;
                                            } else if (verifyStatus.equals("1")) { // 通过审核 已完成
                                                taskProgressState = 3;
                                            } else if (verifyStatus.equals("2")) { // 被驳回 需重新提交
                                                taskProgressState = 2;
                                            }

                                            // Installation overrides the review result. For
                                            // example, a passed review ("1") with the package
                                            // uninstalled becomes -2, so the main button offers
                                            // the download again.
                                            if (!ToolsUtils.checkApkExist(JumTaskDetailsOrdinaryActivity.this, curTaskPackageName)) {
                                                taskProgressState = -2;
                                            }

                                            updateTaskDetailOptButton(taskProgressState, 0);
                                        }
                                    } else {
                                        // With no review record, the state depends only on
                                        // installation: 0 if the package is installed, otherwise
                                        // -2.
                                        if (ToolsUtils.checkApkExist(JumTaskDetailsOrdinaryActivity.this, curTaskPackageName))
                                            taskProgressState = 0;
                                        else
                                            taskProgressState = -2;

                                        updateTaskDetailOptButton(taskProgressState, 0);
                                    }
                                } else {
                                    String msg = (String) resultMap.get("msg");
                                    ToastUtils.showToast(getApplicationContext(), msg, Toast.LENGTH_SHORT, Gravity.CENTER);
                                }
                            }
                        }

                        // restrict capture item clicks according to the verify state
                        JumTaskInfoCaptureItemAdapter adapter = (JumTaskInfoCaptureItemAdapter) rvTaskCaptureImg.getAdapter();
                        // This replaces the click gate after every reply, whether or not the
                        // request succeeded. Row clicks now also stop in state 3 (passed) and
                        // state 1 (pending), each with its own toast.
                        adapter.setClickListener(new JumTaskInfoCaptureItemAdapter.ItemClickLisener() {
                            @Override
                            public boolean onAllowItemClick(int position) {

                                if (!ToolsUtils.checkApkExist(JumTaskDetailsOrdinaryActivity.this, curTaskPackageName)) {
                                    ToastUtils.showToast(JumTaskDetailsOrdinaryActivity.this, "请先下载任务");
                                    return false;
                                }

                                // these button is invalid for those 2 state: 审核成功 和 审核中
                                if (taskProgressState == 3) {
                                    ToastUtils.showToast(JumTaskDetailsOrdinaryActivity.this, "任务已经审核成功");
                                    return false;
                                }

                                if (taskProgressState == 1) {
                                    ToastUtils.showToast(JumTaskDetailsOrdinaryActivity.this, "任务等待审核中");
                                    return false;
                                }

                                return true;
                            }
                        });

                    }
                });
    }

    /**
     * Builds the verify content from the adapter's uploaded images. It returns null when no
     * adapter is attached.
     */
    private String getVerifyContent() {
        JumTaskInfoCaptureItemAdapter adapter = (JumTaskInfoCaptureItemAdapter) rvTaskCaptureImg.getAdapter();
        if (adapter != null) {

            return adapter.addUploadedImageToVerifyContent();
        }

        return null;
    }

    // request 3
    private void uploadTaskVerifyInfo(JumOTCTaskFeedbackBean feedbackBean) {

        // Captured when the upload starts, before the submit dialog sets state 1. Every failure
        // path restores this value, and only a success keeps state 1.
        final int stateBeforeUpload = taskProgressState;
        // Sends the feedback bean from the submit flow together with the content built from the
        // captured images.
        JumNetworkExecuter.uploadUserTaskVerifyInfoRequest(
                JumTaskDetailsOrdinaryActivity.this,
                JumOTCoinAccountMgr.getInstance().getApp_userid(),
                feedbackBean,
                getVerifyContent(),
                new PluginHttpListener() {
                    @Override
                    public void onCompleted(String recvStr, int status, int errcode) {
                        LogUtils.log("uploadUserTaskVerifyInfoRequest ------ onCompleted recvStr:" + recvStr + ",eventCode:" + status + ",mode:" + errcode);

                        // Success requires status 1, a non-empty body and parsed JSON with both
                        // "status" and "resultcode" equal to 0.
                        if (status == 1 && recvStr != null && recvStr.length() != 0) {
                            org.json.JSONObject resultMap = PluginHttpProtocol.parseResponeToJson(recvStr);
                            if (resultMap != null) {
                                int status1 = resultMap.optInt("status");
                                String msg = resultMap.optString("msg");
                                int resultcode = resultMap.optInt("resultcode");
                                if (status1 == 0 && resultcode == 0) {

                                    // update ui
                                    taskProgressState = 1; // 1 : 等到审核
                                    updateTaskDetailOptButton(taskProgressState, 0);
                                    ToastUtils.showToast(JumTaskDetailsOrdinaryActivity.this, "图片提交成功");
                                } else {
                                    taskProgressState = stateBeforeUpload;
                                    updateTaskDetailOptButton(taskProgressState, 0);
                                    ToastUtils.showToast(JumTaskDetailsOrdinaryActivity.this, "图片提交失败");
                                }
                            } else {
                                taskProgressState = stateBeforeUpload;
                                updateTaskDetailOptButton(taskProgressState, 0);
                            }
                        } else {
                            taskProgressState = stateBeforeUpload;
                            updateTaskDetailOptButton(taskProgressState, 0);
                            ToastUtils.showToast(JumTaskDetailsOrdinaryActivity.this, "图片提交请求失败");
                        }
                    }
                });
    }

    /**
     * Builds a feedback bean from the task details with the fixed code 10021, uploads it, and
     * returns it so that the submit flow can reuse the same bean as the verify upload payload.
     */
    private JumOTCTaskFeedbackBean uploadTaskOperationFeedback(JumOTCTaskExhibitDetailBean ordinaryTaskInfo,
                                                               String msgType,
                                                               String msgTypeDesp,
                                                               String succFailedType) {
        // report data operation capture
        JumOTCTaskFeedbackBean feedbackBean =
                JumOTCTaskFeedbackOperation.genJumOTCTaskOptFeedbackBeanViaTaskExhibitDetailInfo(this,
                        ordinaryTaskInfo,
                        msgType,
                        msgTypeDesp,
                        succFailedType,
                        10021);


        // upload operation record
        JumOTCTaskFeedbackOperation.uploadOperationFeedback(this, feedbackBean);

        return feedbackBean;
    }
}
