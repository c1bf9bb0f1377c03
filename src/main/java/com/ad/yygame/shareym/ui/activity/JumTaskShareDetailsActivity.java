/*
 * Shows one share task's details and lets the user share it. onCreate takes the task as a JSON
 * string from the data extra; bindData parses it into a JumTaskInfoBean, and
 * requestShareTaskDetails fetches the full details by task id and entry type. The response bean
 * feeds bindDetailsData, which fills the date, title and image and builds the UMWeb share payload
 * from the first step's share URL. The share row opens OtcSharePopupWindow only once that payload
 * exists, and both the click and the popup's result are uploaded through
 * JumOTCTaskFeedbackOperation with the stored detail bean.
 */
package com.ad.yygame.shareym.ui.activity;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.core.JumOTCTaskFeedbackOperation;
import com.ad.yygame.shareym.core.JumOTCoinAccountMgr;
import com.ad.yygame.shareym.core.JumShareOperation;
import com.ad.yygame.shareym.data.bean.JumOTCTaskExhibitDetailBean;
import com.ad.yygame.shareym.data.bean.JumTaskInfoBean;
import com.ad.yygame.shareym.net.http.JumNetworkExecuter;
import com.ad.yygame.shareym.net.http.PluginHttpListener;
import com.ad.yygame.shareym.net.http.PluginHttpProtocol;
import com.ad.yygame.shareym.ui.dialog.JumShareRulesInfoDialog;
import com.ad.yygame.shareym.ui.popupwindow.OtcSharePopupWindow;
import com.ad.yygame.shareym.utils.LogUtils;
import com.ad.yygame.shareym.utils.ToastUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JumTaskShareDetailsActivity extends BaseJumActivity implements View.OnClickListener {

    // 标题
    private TextView tvDetailTitle = null;
    private TextView tvDetailContentTitle = null;
    private TextView txtTaskDatetime = null;
    private ImageView ivTaskInfoImage = null;

    private FloatingActionButton rulesFloatActionBtn = null;
    private ImageView ivDetailBack = null;

    // 任务详情信息
    private String shareTaskDetailsInfo = null;
    /**
     * Raw task JSON from the data extra; without the extra it stays null and no details request is
     * sent.
     */
    private String shareTaskInfo = null;
    /**
     * Detail bean from the server response; null until bindDetailsData runs, and passed as is to
     * every feedback upload.
     */
    private JumOTCTaskExhibitDetailBean shareTaskIDetailBean = null;
    // 分享需要图片信息
    private UMWeb taskshareUMImage = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jum_ui_activity_sharetask_detail);

        if( getIntent() != null && getIntent().hasExtra("data") ){
            shareTaskInfo = getIntent().getStringExtra("data");
        }

        // Views are looked up first because bindData begins by setting the heading text.
        initViews();
        bindData(shareTaskInfo);
    }

    private void initViews() {
        ivDetailBack = (ImageView)findViewById(R.id.img_back);
        tvDetailTitle = (TextView)findViewById(R.id.txt_title);
        txtTaskDatetime = (TextView)findViewById(R.id.txtTaskDatetime);
        tvDetailContentTitle = (TextView)findViewById(R.id.tvDetailContentTitle);
        ivTaskInfoImage = (ImageView)findViewById(R.id.ivTaskInfoImage);

        rulesFloatActionBtn = (FloatingActionButton)findViewById(R.id.floating_action_button);
        RelativeLayout rlShareOpt = (RelativeLayout)findViewById(R.id.rlShareOpt);

        rulesFloatActionBtn.setOnClickListener(this);
        ivDetailBack.setOnClickListener(this);
        rlShareOpt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.floating_action_button:
                // Shows the details as JSON; before the response arrives shareTaskDetailsInfo is
                // still null and the dialog receives null.
                JumShareRulesInfoDialog.createDialog(this, shareTaskDetailsInfo).show();
                break;
            case R.id.rlShareOpt:
                // The share row does nothing until bindDetailsData has built the payload, which
                // needs a non-empty step list.
                if( null != taskshareUMImage ) {
                    // Opening the popup is uploaded with "1" as the first flag; the popup callback
                    // uploads its result separately with "2".
                    showSharePopWindow(v, taskshareUMImage);

                    // 上传分享 记录
                    JumOTCTaskFeedbackOperation.uploadTaskOperationFeedback(this, shareTaskIDetailBean,
                            "1", "分享", "1", 10022);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sets the fixed heading, then parses the extra and requests details by task id and entry
     * type; null input, a null parse result or a parse exception (printed and swallowed) leave
     * only the heading on screen.
     */
    private void bindData(String strTaskInfo) {
        tvDetailTitle.setText("分享详情");
        if (strTaskInfo != null) {
            try {
                JumTaskInfoBean taskInfoBean = JSONObject.parseObject(strTaskInfo, JumTaskInfoBean.class);
                if( null == taskInfoBean )
                    return;
                requestShareTaskDetails(taskInfoBean.getTaskid(), taskInfoBean.getEntertype());
                return;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 绑定数据
     *
     * @param taskDetailBean
     */
    private void bindDetailsData(JumOTCTaskExhibitDetailBean taskDetailBean) {
        if (taskDetailBean == null)
            return;

        // Keeps a JSON copy for the rules dialog and the bean itself for the feedback uploads.
        shareTaskDetailsInfo = JSONObject.toJSONString(taskDetailBean);
        shareTaskIDetailBean = taskDetailBean;
        // 时间
        String taskDatetime = taskDetailBean.getCreatetime();
        txtTaskDatetime.setText(taskDatetime);

        try {
            // 标题
            String titleInfo = taskDetailBean.getTitle();
            // The title arrives URL-encoded, e.g. a%20b decodes to a b.
            titleInfo = URLDecoder.decode(titleInfo, "UTF-8");
            tvDetailContentTitle.setText(titleInfo);

            // 多图
            String strImageInfo = taskDetailBean.getImgshot();
            // imgshot is a URL-encoded JSON array of objects each carrying imgurl; every url is
            // collected but only the first is displayed.
            strImageInfo = URLDecoder.decode(strImageInfo, "UTF-8");
            JSONArray imgJSONArray = JSON.parseArray(strImageInfo);
            List<String> imageList = new ArrayList<>();
            if( imgJSONArray != null ){
                JSONObject jsonObject = null;
                for(int i=0; i < imgJSONArray.size(); i++){
                    jsonObject = imgJSONArray.getJSONObject(i);
                    String url = jsonObject.getString("imgurl"); //得到每个对象中的属性值
                    imageList.add(url);
                }
            }
            if( !imageList.isEmpty() ){
                Glide.with(this).load(imageList.get(0)).centerCrop().into(ivTaskInfoImage);
            }

            // 步骤
            strImageInfo = taskDetailBean.getSteplist();
            strImageInfo = URLDecoder.decode(strImageInfo, "UTF-8");
            imgJSONArray = JSON.parseArray(strImageInfo);
            if( null != imgJSONArray && !imgJSONArray.isEmpty() ){
                String defShareURL = imgJSONArray.getJSONObject(0).getString("shareurl");
                // 只需设置分享数据
                taskshareUMImage = JumShareOperation.genUMWebData(this, titleInfo, titleInfo, defShareURL, taskDetailBean.getIcon());
            }

        }catch (UnsupportedEncodingException e){
            // decode declares this checked exception; UTF-8 is a charset every Java platform must
            // support.
            e.printStackTrace();
        }


    }

    public void showSharePopWindow(View v, UMWeb umImg) {

        // The popup is anchored at the bottom centre of the window that holds v.
        OtcSharePopupWindow pw = OtcSharePopupWindow.openOtcSharePopupWindow(this, new JumShareOperation.JumShareOperationCB() {
            @Override
            public void onShareResult(int result, SHARE_MEDIA platform) {
                String strOptInfo = "分享";
                String dwType = "1";
                // Result 0 is reported as success with flag "0"; 1 as failure and any other value
                // as cancel, both with flag "1".
                if( result == 0 ){
                    strOptInfo = "分享成功";
                    dwType = "0";
                }else if( result == 1 ){
                    strOptInfo = "分享失败";
                }else{
                    strOptInfo = "分享取消";
                }

                // 上传分享结果 记录
                JumOTCTaskFeedbackOperation.uploadTaskOperationFeedback(JumTaskShareDetailsActivity.this, shareTaskIDetailBean,
                        "2", strOptInfo, dwType, 10022);
            }
        });
        // The payload is handed over before the popup is shown.
        pw.setShareUMMedia(umImg);
        pw.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void requestShareTaskDetails(String strTaskID, String enterType) {
        String app_userid = JumOTCoinAccountMgr.getInstance().getApp_userid();
        // The same value 10022 is sent here and in every feedback upload of this class.
        JumNetworkExecuter.requestTaskExhibitDetails(this, app_userid, strTaskID, enterType, String.valueOf(10022), new PluginHttpListener() {
            @Override
            public void onCompleted(String recvStr, int eventCode, int mode) {
                LogUtils.log("requestTaskExhibitDetails ------ onCompleted recvStr:" + recvStr
                + ",eventCode:" + eventCode + ",mode:" + mode);
                // A non-1 event code or empty body is dropped without any message.
                if (eventCode == 1 && recvStr != null && recvStr.length() != 0) {
                    Map<String, Object> t_MapAllInfo = PluginHttpProtocol.parseTaskExhibitDetailsRespone(recvStr);
                    // The parsed map must carry an Integer under result, otherwise unboxing fails.
                    int reqResult = (Integer) t_MapAllInfo.get("result");
                    if (reqResult == 0) {	// 解析任务详情
                        JumOTCTaskExhibitDetailBean exhibitDetailBean = null;
                        if( t_MapAllInfo.containsKey("exhibitdetails") )
                            exhibitDetailBean = (JumOTCTaskExhibitDetailBean)t_MapAllInfo.get("exhibitdetails");

                        // Skips binding when the response returns after the activity is gone,
                        // avoiding view updates and a Glide load on a destroyed activity.
                        if( exhibitDetailBean != null && !isDestroyed()) {
                            bindDetailsData(exhibitDetailBean);
                        }
                    } else {	// 解析错误消息
                        String strErrorMsg = (String)t_MapAllInfo.get("msg");
                        ToastUtils.showToast(getApplicationContext(), strErrorMsg, Toast.LENGTH_SHORT, Gravity.CENTER);
                    }
                }
            }
        });
    }
}
