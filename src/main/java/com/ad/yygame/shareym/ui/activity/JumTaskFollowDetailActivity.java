/*
 * Shows the detail page of a follow-type task and lets the user copy two step values or jump to
 * WeChat. onCreate reads the task JSON passed in the "data" extra. bindData parses that JSON into
 * a JumTaskInfoBean only to get the task id and enter type, then asks the server for the task's
 * detail. When a successful response arrives and the activity still exists, bindDetailsData
 * URL-decodes the title, content, icon and step list, fills the views and stores the bean. The
 * go-to-WeChat click later reports feedback with that stored bean. bindData fetches the clipboard
 * manager before anything else, and onCreate runs it before any click can reach onClick.
 */
package com.ad.yygame.shareym.ui.activity;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.view.Gravity;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.core.JumOTCTaskFeedbackOperation;
import com.ad.yygame.shareym.core.JumOTCoinAccountMgr;
import com.ad.yygame.shareym.data.bean.JumOTCTaskExhibitDetailBean;
import com.ad.yygame.shareym.data.bean.JumTaskInfoBean;
import com.ad.yygame.shareym.net.http.JumNetworkExecuter;
import com.ad.yygame.shareym.net.http.PluginHttpListener;
import com.ad.yygame.shareym.net.http.PluginHttpProtocol;
import com.ad.yygame.shareym.utils.LogUtils;
import com.ad.yygame.shareym.utils.StringUtils;
import com.ad.yygame.shareym.utils.ToastUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 详细任务描述界面，在点击任务列表中具体任务条目的时候，进入此任务详细描述界面
 * 对于关注类任务
 */
public class JumTaskFollowDetailActivity extends BaseJumActivity implements View.OnClickListener {
    /**
     * 顶部返回按钮
     */
    private ImageView ivDetailBack;
    /**
     * Receives the title from the detail response after it is URL-decoded as UTF-8.
     */
    private TextView tTaskName = null;

    private TextView tvTaskDesc = null;

    /**
     * Shows the tprice value exactly as the server sent it, without URL-decoding.
     */
    private TextView tvTaskPoint = null;

    /**
     * Filled by Glide from the decoded icon URL, center-cropped.
     */
    private ImageView ivDetailIcon = null;
    /**
     * 详情描述中关键词，即微信号
     */
    private TextView tvGuanJianCi = null;
    /**
     * 详情描述中接口，即校验暗号
     */
    private TextView tvCipherInfo = null;
    /**
     * 底部按钮，去完成任务
     */
    private TextView tvGoAction = null;
    /**
     * 关注任务中，关于关注后模拟点击返回警告信息框
     */
    private TextView tvWechatFollowWarning = null;
    private String followTaskDetailsInfo = null;  //任务详情数据的JSON字符串
    private String followTaskInfo = null;          //从任务列表传递过来的任务信息
    /**
     * Null until a detail response is bound; the go-to-WeChat click passes whatever this holds at
     * click time to the feedback upload.
     */
    private JumOTCTaskExhibitDetailBean followTaskDetailBean = null;  //从服务器获取到的任务详情数据

    private ArrayList<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();

    private ClipboardManager clipboardManager = null; //操作复制到剪切板的api


    /**
     * If the "data" extra is absent, followTaskInfo stays null, so bindData only fetches the
     * clipboard service and sends no request.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jum_ui_activity_taskdetail_follow);
        if (getIntent() != null && getIntent().hasExtra("data")) {
            this.followTaskInfo = getIntent().getStringExtra("data");
        }

        initViews();
        bindData(this.followTaskInfo);
    }

    private void initViews() {
        this.ivDetailBack = (ImageView) this.findViewById(R.id.ivDetailBack);
        this.tTaskName = (TextView) this.findViewById(R.id.txtTaskName);
        this.tvTaskDesc = (TextView) this.findViewById(R.id.txtDesc);
        this.tvTaskPoint = (TextView) this.findViewById(R.id.txtTaskPoint);
        this.tvWechatFollowWarning = (TextView) this.findViewById(R.id.tvWechatFollowWarning);
        // The warning resource is parsed as HTML, so its markup is rendered as styled text rather
        // than shown literally.
        this.tvWechatFollowWarning.setText(Html.fromHtml(this.getString(R.string.otc_wechat_follow_warning)));

        RelativeLayout rlGoToWechat = (RelativeLayout) this.findViewById(R.id.rlGoToWechat);
        this.ivDetailIcon = (ImageView) this.findViewById(R.id.ivDetailIcon);
        this.tvGoAction = (TextView) this.findViewById(R.id.tvGoAction);
        this.tvGuanJianCi = (TextView) this.findViewById(R.id.tvGuanJianCi);
        this.tvCipherInfo = (TextView) this.findViewById(R.id.tvCipherInfo);
        // Only these four views use this activity as their click listener, and onClick dispatches
        // on their ids.
        this.tvGuanJianCi.setOnClickListener(this);
        this.tvCipherInfo.setOnClickListener(this);
        this.ivDetailBack.setOnClickListener(this);
        rlGoToWechat.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivDetailBack:
                this.finish();
                break;

            case R.id.rlGoToWechat:
                Intent it = new Intent();
                // Opens WeChat's launcher screen with a MAIN/LAUNCHER intent in a new task, then
                // reports the action with 10023, the same code the detail request sends.
                ComponentName cn = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");//启动微信
                it.setAction("android.intent.action.MAIN");//启动程序的意图
                it.addCategory("android.intent.category.LAUNCHER");//设置分类
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                it.setComponent(cn);
                this.startActivity(it);//启动微信
                JumOTCTaskFeedbackOperation.uploadTaskOperationFeedback(this, this.followTaskDetailBean, "1",
                        "去微信", "1", 10023);
                break;

            case R.id.tvCipherInfo: //复制暗号到剪切板
                // Copies whatever the cipher view currently shows, which is the layout text until
                // a step with sort "2" has been bound.
                String cipherText = this.tvCipherInfo.getText().toString();
                // Relies on the clipboard manager assigned at the start of bindData, which runs in
                // onCreate before any click.
                this.clipboardManager.setText(cipherText);
                ToastUtils.showToast(this.getApplicationContext(), "暗号已经复制到剪切板", 17, 0);
                break;

            case R.id.tvGuanJianCi:
                String keyword = this.tvGuanJianCi.getText().toString();
                this.clipboardManager.setText(keyword);
                ToastUtils.showToast(this.getApplicationContext(), "微信号已经复制到剪切板", 17, 0);
                break;

        }
    }

    /**
     * Any exception from parsing or from setting up the request is printed, and the page keeps its
     * layout defaults.
     */
    private void bindData(String followTaskInfo) {
        this.clipboardManager = (ClipboardManager) this.getSystemService(Context
                .CLIPBOARD_SERVICE);
        if (followTaskInfo != null) {
            try {
                JumTaskInfoBean record = JSONObject.parseObject(followTaskInfo, JumTaskInfoBean.class);
                if (record == null) {
                    return;
                }
                this.requestFollowTaskDetails(record.getTaskid(), record.getEntertype());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Called from the network callback once a detail bean arrives; a null bean leaves every view
     * untouched.
     */
    private void bindDetailsData(JumOTCTaskExhibitDetailBean followTaskDetailBean) {
        if (followTaskDetailBean == null) {
            return;
        }
        this.followTaskDetailsInfo = JSONObject.toJSONString(followTaskDetailBean);

        this.followTaskDetailBean = followTaskDetailBean;

        String title = null;
        try {
            title = URLDecoder.decode(followTaskDetailBean.getTitle(), "UTF-8");
            this.tTaskName.setText(title);
            String content = URLDecoder.decode(followTaskDetailBean.getContent(), "UTF-8");
            this.tvTaskDesc.setText(content);
            String imgUrl = URLDecoder.decode(followTaskDetailBean.getIcon(), "UTF-8");
            Glide.with(this).load(imgUrl).centerCrop().into(this.ivDetailIcon);
            String taskPoint = followTaskDetailBean.getTprice();
            this.tvTaskPoint.setText(taskPoint);

            JSONArray stepArray = null;
            String steplist = followTaskDetailBean.getSteplist();
            steplist = URLDecoder.decode(steplist, "UTF-8");
            // The decoded step list is a JSON array, and each element's "sort" chooses the view.
            // "1" fills the keyword (WeChat ID) view, "2" fills the cipher view and any other
            // value is skipped. A later duplicate overwrites an earlier one. For example,
            // [{"sort":"2","stepcontent":"abc"}] sets only the cipher text, to abc.
            stepArray = JSON.parseArray(steplist);
            if (stepArray != null) {
                for (int i = 0; i < stepArray.size(); i++) {
                    JSONObject jsonStep = stepArray.getJSONObject(i);
                    String sort = jsonStep.getString("sort");
                    if (StringUtils.isNotBlank(sort) && sort.equals("1")) {  //关键词，即微信号
                        String stepContent = jsonStep.getString("stepcontent");
                        this.tvGuanJianCi.setText(stepContent);
                    } else if (StringUtils.isNotBlank(sort) && sort.equals("2")) { //暗号
                        String stepContent = jsonStep.getString("stepcontent");
                        this.tvCipherInfo.setText(stepContent);
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 向服务器请求关注任务详细信息
     *
     * @param taskId
     */
    public void requestFollowTaskDetails(String taskId, String entertype) {
        // Sends the current app user id with the task id and enter type; the response is parsed
        // into a map in which a "result" of 0 means success.
        String app_userid = JumOTCoinAccountMgr.getInstance().getApp_userid();
        JumNetworkExecuter.requestTaskExhibitDetails(this, app_userid, taskId, entertype, String
                .valueOf(10023), new PluginHttpListener() {
            @Override
            public void onCompleted(String recvStr, int execCode, int execId) {
                LogUtils.log("requestTaskExhibitDetails ------ onCompleted recvStr:" + recvStr + ",eventCode:" + execCode + ",mode:" + execId);
                // The callback only acts on an execCode of 1 with a non-empty body; any other
                // response is ignored silently.
                if ((execCode == 1) && (recvStr != null) && (recvStr.length() != 0)) {
                    Map<String, Object> map = PluginHttpProtocol.parseTaskExhibitDetailsRespone(recvStr);
                    if (((Integer) map.get("result")).intValue() == 0) {
                        JumOTCTaskExhibitDetailBean followTaskDetailBean = null;
                        if (map.containsKey("exhibitdetails")) {
                            followTaskDetailBean = (JumOTCTaskExhibitDetailBean) map.get("exhibitdetails");
                        }
                        // The isDestroyed check stops the code from binding into the views of an
                        // activity that finished while the request was in flight.
                        if (followTaskDetailBean != null && !isDestroyed()) {
                            bindDetailsData(followTaskDetailBean); //获取到任务详细信息之后，对获得的数据信息进行绑定
                        }
                    } else {
                        // On a non-zero result, the server's "msg" is shown as a short centered
                        // toast.
                        String msg = (String) map.get("msg");
                        ToastUtils.showToast(getApplicationContext(), msg, Toast.LENGTH_SHORT, Gravity.CENTER);
                    }
                }
            }
        });
    }


}
