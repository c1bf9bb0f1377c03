/*
 * Shows an app-update dialog and downloads the new package. requestLatestVersion queries the
 * server and turns a reply that carries data into a Bundle. It then shows the dialog at once, or
 * after the reply's duration in seconds; if this activity is not on top at that moment, the dialog
 * is parked in the delay state for showDelayVersionCheckDialog to show later. One instance is held
 * in a static field, which createVersionCheckDialog replaces and onDestroyView clears. Tapping
 * update starts JumOTCDownloadManager, whose callbacks drive the progress views and up to two
 * automatic retries; a forced update offers exiting the app instead of cancelling.
 */
package com.ad.yygame.shareym.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.core.JumCoreManager;
import com.ad.yygame.shareym.core.JumOTCDownloadManager;
import com.ad.yygame.shareym.core.JumOTCoinAccountMgr;
import com.ad.yygame.shareym.net.http.JumNetworkExecuter;
import com.ad.yygame.shareym.net.http.PluginHttpListener;
import com.ad.yygame.shareym.net.http.PluginHttpProtocol;
import com.ad.yygame.shareym.ui.activity.BaseJumActivity;
import com.ad.yygame.shareym.ui.activity.JumActivityCollector;
import com.ad.yygame.shareym.utils.LogUtils;
import com.ad.yygame.shareym.utils.StringUtils;
import com.ad.yygame.shareym.utils.ToastUtils;
import com.ad.yygame.shareym.utils.ToolsUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;

import org.json.JSONObject;

public class VersionCheckFragment extends BaseFragment implements View.OnClickListener , JumOTCDownloadManager.OTCDownlodCallback{

    public final static int VERSION_DIALOG_SHOWN = 0;   //显示正常
    public final static int VERSION_DIALOG_DELAY_SHOWN = 1; //显示延迟， 继续检测最新版本

    /**
     * Besides the two constants, onDestroyView sets this to -1, which the retry runnable reads as
     * the dialog being destroyed.
     */
    private int mVersionDialogShowState = VERSION_DIALOG_SHOWN;
    private LinearLayout layoutUpdate = null;
    private LinearLayout llUpdateConent = null;
    private LinearLayout layoutUpdateDownloadView = null;
    private ProgressBar progressBar = null;
    private TextView tvCancel = null;
    private TextView tvDownloaDing = null;
    private TextView tvDownloadValue = null;
    private TextView tvUpdate = null;
    private TextView tvUpdateContent = null;
    private TextView tvForceUpdatetip = null;


    private long mDownloadID = 0;
    private Timer myDLTimer = null;
    /**
     * Guards the update button: true from the start of a download or retry until success or the
     * final failure.
     */
    private boolean isDownloading = false;
    private String newVersionContent = null;

    private String currentFileUrl = null;

    private String downloadUrl = null;
    private boolean isForceUpdate = false;

    private String latestversion = null;


    /**
     * Counts automatic restarts after STATUS_FAILED; it is reset to 0 on each manual update tap
     * and capped so at most two retries follow the first attempt.
     */
    private int downloadRetryTimes = 0;

    /**
     * The single tracked dialog, shared by the static helpers so a delayed dialog can be shown
     * later from another activity.
     */
    private static VersionCheckFragment versionCheckDialog = null;
    /**
     * Created lazily on the first download and reused; it is stopped before each restart and on a
     * non-forced cancel.
     */
    private JumOTCDownloadManager jumDownloadManager = null;


    /**
     * 创建最新版本检测单例
     * @param bundle
     * @return
     */
    public static VersionCheckFragment createVersionCheckDialog(Bundle bundle){

        // Any dialog still attached is dismissed before it is replaced, so only the newest
        // instance is tracked.
        if( versionCheckDialog != null ){
            if( versionCheckDialog.isAdded() ){
                versionCheckDialog.dismiss();
            }
            versionCheckDialog = null;
        }


        versionCheckDialog = new VersionCheckFragment();
        if( bundle != null ){
            versionCheckDialog.setArguments(bundle);
        }

        return versionCheckDialog;

    }

    public VersionCheckFragment( ) {
        super();
        isForceUpdate = false;
        mVersionDialogShowState = VERSION_DIALOG_SHOWN;
    }


    @Override
    public void onCreate( Bundle savedInstanceState ){
        super.onCreate( savedInstanceState );
        setStyle( STYLE_NO_TITLE, R.style.BottomDialog );

        Bundle bundle = getArguments();
        if( bundle != null) {
            // Only the string "1" turns on forced update; a missing key defaults to "0", so "true"
            // or "" also leaves it off.
            isForceUpdate = bundle.getString( "forceupdate", "0" ).equals( "1" );
            downloadUrl = bundle.getString("dlurl", "");
            newVersionContent = bundle.getString( "versioncontent", "" );
            latestversion = bundle.getString("latestversion","");
        }

    }



    @Override
    public void onStart() {
        super.onStart();
        //设置宽度铺满
        Window window = getDialog().getWindow();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = window.getAttributes();
        // Stretches the dialog window to the full screen width while its height follows the
        // content.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState){

        // Replaces the default dialog background so only the inflated layout is drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        getDialog().getWindow().setWindowAnimations( R.style.animate_dialog);


        //自定义的view
        View view = layoutInflater.inflate(R.layout.dialog_version_check, container, false);

        // Views must be looked up before binddata fills them.
        initView( view );

        binddata();

        return view;
    }

    private void initView( View view ){

        layoutUpdate = (LinearLayout) view.findViewById(R.id.layoutUpdate);
        llUpdateConent = (LinearLayout) view.findViewById(R.id.ll_updatecontent);
        layoutUpdateDownloadView = (LinearLayout) view.findViewById(R.id.layoutUpdateDownloadView);
        tvDownloadValue = (TextView) view.findViewById(R.id.tvDownloadValue);
        tvUpdate = (TextView) view.findViewById(R.id.tvUpdate);
        tvCancel = (TextView) view.findViewById(R.id.tvCancel);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        tvDownloaDing = (TextView) view.findViewById(R.id.tvDownloaDing);
        tvUpdateContent = (TextView) view.findViewById(R.id.tvUpdateContent);
        tvForceUpdatetip = (TextView) view.findViewById(R.id.tvForceUpdateTip);

        tvCancel.setOnClickListener( this );
        tvUpdate.setOnClickListener( this );

    }

    /**
     *  绑定资源
     *  1.最新版本内容
     *  2.是否需要强制更新
     */
    private void binddata(){

        // With no release notes from the server, a default text naming the latest version is shown
        // instead.
        if (  !StringUtils.isBlank(newVersionContent)){
            tvUpdateContent.setText(newVersionContent);
        }else {
            String defmsg = "已经有最新版本了： "+latestversion+"\n请下载更新！";
            tvUpdateContent.setText(defmsg);
        }

        // INVISIBLE rather than GONE keeps the tip's space in the layout when it is hidden.
        if( isForceUpdate ){
            tvForceUpdatetip.setVisibility(View.VISIBLE);
        }else {
            tvForceUpdatetip.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * 本Fragment销毁的时候，弹框显示状态重置
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clearing the static reference makes showDelayVersionCheckDialog do nothing, and the -1
        // state stops pending download retries from restarting.
        versionCheckDialog = null;
        mVersionDialogShowState = -1;
    }


    /**
     * 显示检测到最新版本弹框
     * @param context
     */
    public static void showDelayVersionCheckDialog(BaseJumActivity context     ){

        // Only a dialog parked in the delay state is shown; the state then returns to
        // VERSION_DIALOG_SHOWN, so a second call does nothing.
        if( versionCheckDialog != null &&
                versionCheckDialog.getVersionDialogShowState() == VERSION_DIALOG_DELAY_SHOWN ){
            versionCheckDialog.checkLatestVersion( context );
            versionCheckDialog.setVersionDialogShowState( VERSION_DIALOG_SHOWN );
        }
    }


    /**
     *
     * @return 获取弹框显示状态
     */
    public int getVersionDialogShowState(){
        return mVersionDialogShowState;
    }


    /**
     *
     * @param showtypestate 设置弹框显示状态
     */
    public void setVersionDialogShowState( int showtypestate ){
        mVersionDialogShowState = showtypestate;
    }


    /**
     * 最新版本，显示弹框更新界面
     */
    public void checkLatestVersion( BaseJumActivity context){

        // A null activity leaves the dialog unshown; the tag names it in the activity's fragment
        // manager.
        if( context != null ) {
            show(context.getSupportFragmentManager(), "checkVerison");
        }
    }


    @Override
    public void onClick(View view) {

        switch(view.getId()){
            case R.id.tvCancel:

                //如果是强制更新，点击取消，弹框确认是否退出应用

                if( isForceUpdate ){
                    String msg = "此次为必需更新，否则将影响运行！";
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                   builder.setTitle("确认要退出么？").setNegativeButton("执意退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            VersionCheckFragment.this.dismiss();
                            JumActivityCollector.finishAll();
                            System.exit(0);
                        }
                    });
                    builder.setPositiveButton("继续更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    builder.setMessage(msg);
                    builder.show();

                }else {

                    // Any download started from this dialog is stopped before it closes.
                    if( jumDownloadManager != null ){
                        jumDownloadManager.stopDownload();
                    }

                    dismiss();
                }
                break;

            case R.id.tvUpdate:

                // Repeated taps during a download only show a toast.
                if( isDownloading ){
                    Toast.makeText(getContext(), "正在下载", Toast.LENGTH_SHORT).show();
                }else {

                    // Switches the dialog from release notes to the progress view and resets the
                    // retry count before starting a fresh download.
                    if (StringUtils.isNotBlank(downloadUrl)) {

                        isDownloading = true;
                        layoutUpdateDownloadView.setVisibility(View.VISIBLE);
                        llUpdateConent.setVisibility(View.INVISIBLE);
                        tvDownloaDing.setText("正在下载");

                        downloadRetryTimes = 0;

                        // An existing manager is stopped before it is reused for the new download.
                        if( jumDownloadManager == null ){
                            jumDownloadManager = new JumOTCDownloadManager();
                        }else {
                            jumDownloadManager.stopDownload();
                        }

                        jumDownloadManager.startDownloadApkAndInstall(getActivity(), downloadUrl, this);

                    }else {
                        Toast.makeText(getContext(), "服务器出错，请重新加载", Toast.LENGTH_SHORT).show();
                    }
                }

                break;

        }
    }

    /**
     * 请求最新版本
     * @param context
     * @param isforegroundcheck true：应用商店审核模式下也检测最新版本
     * @param isshouldreminduser 检测最新版本是否需要提示用户（Toast）
     */
    public static void requestLatestVersion( final BaseJumActivity context, boolean isforegroundcheck, final boolean isshouldreminduser){

        // The user id, the version name and its integer form are all sent with the request.
        String userid = JumOTCoinAccountMgr.getInstance().getApp_userid();
        final String versionname = ToolsUtils.getVersionStr(context); //获取当前版本名
        int currentVersionCode = ToolsUtils.convertVersionStr2Int( versionname );


        JumNetworkExecuter.requestLatestVersion(context, userid, versionname, currentVersionCode, new PluginHttpListener() {
            @Override
            public void onCompleted(String recvStr, int i, int i1) {

                LogUtils.log("requestLatestVersion ------ onCompleted recvStr:"+recvStr+",eventCode:"+i+",mode:"+i1);

                // Only event code 1 with a non-empty body is handled; any other callback is only
                // logged.
                if (i == 1) {

                    if( recvStr != null && recvStr.length() != 0 ){

                        JSONObject result = PluginHttpProtocol.parseResponeToJson( recvStr );
                        if( result != null ){
                            int status = result.optInt("status");
                            int resultcode = result.optInt("resultcode");
                            JSONObject data = result.optJSONObject("data");

                            // status 0 and resultcode 0 with a data object mean a newer version;
                            // the same codes without data mean the app is current; anything else
                            // shows the reply's msg.
                            if( status == 0 && resultcode == 0 && data != null ){
                                String latestversion = data.optString("version");
                                final String dlurl = data.optString("url");
                                String versionContent = data.optString("versioninfo");
                                String forceupdate = data.optString("force");
                                String duration = data.optString("duration");

                                // These keys match the ones onCreate reads back from the
                                // arguments.
                                Bundle bundle = new Bundle();
                                bundle.putString("latestversion", latestversion);
                                bundle.putString("dlurl", dlurl);
                                bundle.putString("versioncontent", versionContent);
                                bundle.putString("forceupdate",forceupdate );

                                // 应用商店审核模式
                                if( !isforegroundcheck &&  JumCoreManager.getInstance().getOtcAppRunMode() == 1){
                                    // When isforegroundcheck is false and the run mode is 1, the
                                    // reply is dropped with no dialog or toast.
                                    LogUtils.log("requestLatestVersion ------ onCompleted ---- appstore verify mode return ");
                                    return;
                                }

                                // A duration other than blank or "0" is a delay in seconds; for
                                // example, "30" posts the dialog after 30 * 1000L = 30000 ms. It
                                // must be a decimal integer, or parseInt throws.
                                if( !StringUtils.isBlank(duration) && duration.equals("0") == false ){
                                    int delaysec = Integer.parseInt(duration);

                                    //延迟弹框显示
                                    Handler handler = new Handler();
                                    // A Handler made with no arguments is bound to the calling
                                    // thread's Looper, so the runnable runs on that thread.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {

                                            // The user may have left this activity during the
                                            // delay, so the dialog is shown only when the top
                                            // activity is this exact activity class in this
                                            // package; otherwise it is parked in the delay state
                                            // for showDelayVersionCheckDialog.
                                            VersionCheckFragment versionCheckFragment = createVersionCheckDialog(bundle);
                                            ComponentName componentName = ToolsUtils.getTopActivityComponentName( context );
                                            if( componentName.getPackageName().equalsIgnoreCase( context.getPackageName() )){
                                                if(componentName.getClassName().equalsIgnoreCase(context.getClass().getName())) {
                                                    versionCheckFragment.checkLatestVersion( context );
                                                }else {
                                                    versionCheckFragment.setVersionDialogShowState( VERSION_DIALOG_DELAY_SHOWN );
                                                }
                                            }else {
                                                versionCheckFragment.setVersionDialogShowState( VERSION_DIALOG_DELAY_SHOWN );
                                            }
                                        }
                                    }, delaysec * 1000L);

                                }else { //立刻显示
                                    // With no delay, the dialog is created and shown on the
                                    // requesting activity at once.
                                    VersionCheckFragment versionCheckFragment = createVersionCheckDialog(bundle);
                                    versionCheckFragment.checkLatestVersion( context );
                                }

                            }else if( status == 0 && resultcode == 0 && data == null ){
                                String msg = "已经是最新版本了";
                                // The up-to-date and error messages appear only when
                                // isshouldreminduser is true, so silent checks show nothing.
                                if( isshouldreminduser ){
                                    ToastUtils.showToast(context, msg, Toast.LENGTH_SHORT, Gravity.CENTER );
                                }
                            }else {
                                String msg = result.optString("msg");
                                if( isshouldreminduser ){
                                    ToastUtils.showToast(context, msg, Toast.LENGTH_SHORT, Gravity.CENTER );
                                }
                            }
                        }
                    }
                }
            }
        });
    }


    /**
     * 下载进度处理回调
     * @param downLoadId    下载Id
     * @param statusCode    下载状态
     * @param percent       百分比
     * @param savedFilePath 保存的文件名
     */
    @Override
    public void handleDownloadProgress(Long downLoadId, final int statusCode, final int percent, final String savedFilePath) {

        // Progress can arrive after the fragment has left its activity; with no activity there are
        // no views to update, so the event is dropped.
        Activity activity = getActivity();
        if( activity == null ){
            return;
        }

        switch (statusCode) {
            case DownloadManager.STATUS_RUNNING:
                // Running updates with a non-positive id are ignored; view changes are posted to
                // the UI thread because views may only be touched there.
                if (downLoadId > 0) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.log("handleDownloadProgress ---- progress: "+percent);
                            progressBar.setProgress(percent);
                            tvDownloadValue.setText( percent+"%" );
                        }
                    });
                }
                break;

            case DownloadManager.STATUS_SUCCESSFUL:
                mDownloadID = -1;

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.log("handleDownloadProgress ---- 下载成功");
                        // Clearing isDownloading and enabling the update button let a later tap
                        // start a new download.
                        isDownloading = false;
                        tvDownloadValue.setText("100%");
                        tvDownloaDing.setText("下载完成");
                        progressBar.setProgress(100);
                        tvUpdate.setEnabled(true);
                    }
                });

                break;
            case DownloadManager.STATUS_FAILED:

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.log("handleDownloadProgress ---- 下载失败" + "----cancel Timer");

                        // A retry is scheduled 6000 ms after a failure while fewer than two have
                        // run. Failure one (count 0) and failure two (count 1) each restart;
                        // failure three (count 2) shows the failed state, so at most three
                        // attempts are made.
                        if( downloadRetryTimes < 2 ) {


                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    // The dialog may be destroyed during the six-second wait;
                                    // onDestroyView's -1 state stops the restart.
                                    if( mVersionDialogShowState == -1 ){
                                        //本版本检测弹框已经销毁， 直接返回
                                        LogUtils.log("handleDownloadProgress ---- 重新下载  "+"--- version dialog has been destoryed ");
                                        return ;
                                    }

                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    String curtime = simpleDateFormat.format( new Date());

                                    LogUtils.log("handleDownloadProgress ---- 重新下载  "+"downloadRetryTimes: "+downloadRetryTimes+"----time:"+curtime);

                                    // Same restart as the update button, except that the retry
                                    // count is increased instead of reset.
                                    if( jumDownloadManager == null ){
                                        jumDownloadManager = new JumOTCDownloadManager();
                                    }else {
                                        jumDownloadManager.stopDownload();
                                    }
                                    jumDownloadManager.startDownloadApkAndInstall(VersionCheckFragment.this.getActivity(), downloadUrl, VersionCheckFragment.this);
                                    isDownloading = true;
                                    downloadRetryTimes++;

                                }
                            }, 6000);



                        }else {

                            // After the last retry the progress view resets to 0% with a failure
                            // label and isDownloading is cleared, so the update button can start
                            // over.
                            isDownloading = false;
                            tvDownloadValue.setText("0%");
                            tvDownloaDing.setText("下载失败");
                            progressBar.setProgress(0);
                            tvUpdate.setEnabled(true);
                        }
                    }
                });

                break;
        }

    }
}
