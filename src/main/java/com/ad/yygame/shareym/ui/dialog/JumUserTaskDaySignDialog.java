/*
 * Presents one daily sign-in task step from a string map: app name, task text, step text and an
 * image loaded with Glide. It also has a button that either launches the task's installed app or
 * starts downloading it. createDialog stores the map. bindData, run from onCreate, copies the map
 * into the views and works out isOverDay, appPkgname and appPkgUrl, which onClick reads later. A
 * successful launch reports a feedback operation built from further map keys and closes the
 * dialog; otherwise the dialog stays open.
 */
package com.ad.yygame.shareym.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.core.JumOTCTaskFeedbackOperation;
import com.ad.yygame.shareym.core.service.JumOtcDownLoadService;
import com.ad.yygame.shareym.data.bean.JumParsedSignTaskStepBean;
import com.ad.yygame.shareym.utils.DeviceUtils;
import com.ad.yygame.shareym.utils.StringUtils;
import com.ad.yygame.shareym.utils.ToastUtils;
import com.ad.yygame.shareym.utils.ToolsUtils;
import com.bumptech.glide.Glide;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class JumUserTaskDaySignDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept for the installed-app check, the app launch and the download service. It is the same
     * context passed to the constructor.
     */
    private Context mContext = null;

    public JumUserTaskDaySignDialog(Context context) {
        super(context, R.style.MyDialogStyleMiddle);
        mContext = context;
    }

    public JumUserTaskDaySignDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    protected JumUserTaskDaySignDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    private static JumUserTaskDaySignDialog mDialog;

    /**
     * Builds a dialog without a map, so bindData returns at once and the views keep their layout
     * defaults.
     */
    public static JumUserTaskDaySignDialog createDialog(Context context, JumParsedSignTaskStepBean taskStepBean) {
        if(mDialog != null) {
            mDialog.dismiss();
        }

        mDialog = new JumUserTaskDaySignDialog(context);
        return mDialog;
    }

    public static JumUserTaskDaySignDialog createDialog(Context context, Map<String, String> beanMap) {
        if(mDialog != null) {
            mDialog.dismiss();
        }

        mDialog = new JumUserTaskDaySignDialog(context);
        mDialog.setBeanMap(beanMap);
        return mDialog;
    }

    /**
     * Keys read from this map are stepdate, pkgname, pkgurl, stepdesp, name, content, imgurl,
     * advid, exhibittype, taskid, order and stepprice. Set it before the first show, because
     * onCreate, which runs bindData, runs at that point.
     */
    Map<String, String> beanMap = null;
    public void setBeanMap(Map<String, String> bMap) {
        beanMap = bMap;
    }


    /******************************************
     * 控件绑定
     ********************************************
     */
    private ImageView ivTaskFlagIcon = null;
    private TextView tvGameName = null;
    private TextView tvTaskDesc = null;
    private TextView tvTaskStepDesp = null;
    private ImageView ivCloseIcon = null;

    private Button btnGo2App = null;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.jum_ui_dialog_task_day_signed);

        initView();
        bindData();
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mDialog == this) {
            mDialog = null;
        }
    }

    /******************************
     * 控件绑定
     *****************************
     */
    private void initView() {
        btnGo2App = (Button) findViewById(R.id.btn_GotoApp);
        ivCloseIcon = (ImageView) findViewById(R.id.ivCloseIcon);
        ivCloseIcon.setColorFilter(getContext().getResources().getColor(R.color.colorPrimary));
        ivTaskFlagIcon = (ImageView) findViewById(R.id.ivTaskFlagIcon);
        tvGameName = (TextView) findViewById(R.id.tvGameName);
        tvTaskDesc = (TextView) findViewById(R.id.tvTaskDesc);
        tvTaskStepDesp = (TextView) findViewById(R.id.tvTaskStepDesp);

        btnGo2App.setOnClickListener(this);
        ivCloseIcon.setOnClickListener(this);
    }

    private void bindData() {
        // Without a map nothing is bound: isOverDay stays false and the package name and URL stay
        // null. A tap on the button then falls through to the no-download-address toast.
        if (beanMap == null) return;

        // The containsKey guards turn a missing key into null, which the later isNotBlank checks
        // treat as having no value.
        String stepDate = beanMap.containsKey("stepdate") ? beanMap.get("stepdate") : null;
        appPkgname =  beanMap.containsKey("pkgname") ? beanMap.get("pkgname") : null;
        appPkgUrl =  beanMap.containsKey("pkgurl") ? beanMap.get("pkgurl") : null;

        String taskStepDesp = beanMap.containsKey("stepdesp") ? beanMap.get("stepdesp") : null;
        String gameName = beanMap.get("name");
        String taskDesp = beanMap.get("content");
        String imageUrl = beanMap.get("imgurl");

        tvTaskStepDesp.setText(taskStepDesp);
        tvGameName.setText(gameName);
        tvTaskDesc.setText(taskDesp);

        // Glide shows default_img while the image loads and the launcher icon if loading fails.
        // centerCrop makes the image fill the icon view.
        Glide.with(getContext()).load(imageUrl).placeholder(R.mipmap.default_img).error(R.mipmap.ic_launcher).centerCrop().into(ivTaskFlagIcon);

        if(StringUtils.isNotBlank(stepDate)) {
            try {
                // Parsing and then reformatting with the same pattern drops any time part, so only
                // calendar days are compared. A step date on any day other than the device's
                // current day, earlier or later, sets isOverDay.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                Date userStepDate = format.parse(stepDate);

                Date today = new Date();

                if(!format.format(userStepDate).equals(format.format(today))) {
                    isOverDay = true;
                }

            } catch (ParseException e) {
                // An unparseable date leaves isOverDay false, so the button still tries to open or
                // download the app.
                e.printStackTrace();
            }

        }

        // An installed package gets the continue label and anything else gets the install label,
        // matching the branch gotoApp will take on a tap.
        if(StringUtils.isNotBlank(appPkgname) && ToolsUtils.checkApkExist(mContext, appPkgname)) {
            btnGo2App.setText("继续体验");
        } else {
            btnGo2App.setText("安装");
        }

    }

    /**
     * These fields are written only by bindData and read by onClick and gotoApp. When isOverDay is
     * true, the button shows a toast instead of acting.
     */
    private boolean isOverDay = false;
    private String appPkgname = null;
    private String appPkgUrl = null;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_GotoApp:
                // A step dated for another day only shows a toast and keeps the dialog open.
                if(isOverDay) {
                    ToastUtils.showToast(getContext(), "任务还没开始哦！");
                } else {
                    boolean success = gotoApp(mContext, appPkgname, appPkgUrl);

                    // The dialog closes only after a launch. After a download starts or the toast
                    // shows, it stays open for another tap.
                    if(success) {
                        dismiss();
                    }
                }
                break;
            case R.id.ivCloseIcon:
                dismiss();
                break;
        }
    }

    /**
     * Returns true only when pkgName is installed and its launch intent has been started; that
     * path also reports the sign-in feedback. Otherwise it starts the download service for pkgUrl,
     * or shows a toast when there is no URL, and returns false.
     */
    private boolean gotoApp(Context context, String pkgName, String pkgUrl) {
        if(StringUtils.isNotBlank(pkgName)) {
            boolean isExist = ToolsUtils.checkApkExist(context, pkgName);
            if(isExist) {
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
                context.startActivity(intent);

                // Feedback is sent after startActivity, with operation type 3, a sign-in command
                // label and a reward flag of 0.
                uploadTaskFeedback(mContext,"3", "应用签到", "0");
                return true;
            }
        }

        if(StringUtils.isNotBlank(pkgUrl)) {
            JumOtcDownLoadService.startActionDownload(context, pkgUrl);
        } else {
            ToastUtils.showToast(context, "暂无下载地址，请联系客服");
        }
        return false;
    }


    /**********************************************
     * 任务操作反馈
     **********************************************
     */
    private void uploadTaskFeedback(Context context, String optType, String optCmd, String taskHasReward) {
        // Every field comes from beanMap. gotoApp reaches this method only when the map supplied
        // an installed package name, so the map has already been set.
        String advid = beanMap.containsKey("advid") ? beanMap.get("advid") : null;
        String exhibitType = beanMap.containsKey("exhibittype") ? beanMap.get("exhibittype") : null;
        String taskId = beanMap.containsKey("taskid") ? beanMap.get("taskid") : null;
        String gameName = beanMap.containsKey("name") ? beanMap.get("name") : null;
        String stepOrder = beanMap.containsKey("order") ? beanMap.get("order") : null;
        String stepPrice = beanMap.containsKey("stepprice") ? beanMap.get("stepprice") : null;

        // The fixed 10002 is passed as the second field, and the device IP address is sent along
        // with the step data.
        JumOTCTaskFeedbackOperation.uploadOperationFeedback(context,
                JumOTCTaskFeedbackOperation.genJumOTCTaskOptFeedbackBean(
                        advid,
                        String.valueOf(10002),
                        exhibitType,
                        taskId, gameName,
                        optType, optCmd, stepOrder, stepPrice, DeviceUtils.getIPAddress(context), taskHasReward));
    }
}
