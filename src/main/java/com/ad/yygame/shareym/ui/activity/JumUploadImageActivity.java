/*
 * Lets the user pick a gallery image, uploads it and returns its display URL to the caller.
 * onCreate starts a loading animation and at once opens the system picker. onActivityResult turns
 * the picked URI into a file path through MediaStore and passes it to uploadImage. The upload
 * callback posts 20000 with the URL to mHandle on success, or 20001 on failure. The handler then
 * either sets RESULT_OK with the URL and slot index or shows an error, and it finishes the
 * activity in both cases.
 */
package com.ad.yygame.shareym.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.core.JumOTCoinAccountMgr;
import com.ad.yygame.shareym.net.http.JumNetworkExecuter;
import com.ad.yygame.shareym.net.http.PluginHttpListener;
import com.ad.yygame.shareym.net.http.PluginHttpProtocol;
import com.ad.yygame.shareym.utils.LogUtils;
import com.ad.yygame.shareym.utils.StringUtils;
import com.ad.yygame.shareym.utils.ToastUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * 从系统图片组件中选择图片并上传
 */
public class JumUploadImageActivity extends BaseJumActivity {

    /**
     * Returned unchanged under "index" along with the URL so the caller can tell which form slot
     * the image belongs to; 0 when the extra is missing.
     */
    private int inputImgIndex = 0;//对应的填写表单的位置

    private ImageView progerssImageView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.jum_ui_activity_upload_image);

        if(getIntent() != null) {
            inputImgIndex = getIntent().getIntExtra("index", 0);
        }

        initViews();

        gotoPickImg();
    }

    private void initViews() {
        progerssImageView = findViewById(R.id.loadingImageView);
        // The view's background must be an AnimationDrawable, otherwise this cast throws.
        AnimationDrawable drawable = (AnimationDrawable) progerssImageView.getBackground();
        drawable.start();
    }

    /**
     * 进入系统图片选择组件
     */
    private void gotoPickImg() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // onActivityResult matches request code 1000 to recognise the picker's reply.
        startActivityForResult(intent, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.log("JumUploadImageActivity ---- onActivityResult   requestCode: " + requestCode);
        // A RESULT_OK reply with null data, or any other result code, falls through both branches
        // and leaves the activity open with its loading animation running.
        if (requestCode == 1000 && resultCode == RESULT_OK && data != null) {
            Uri originaluri = data.getData();
            // 确定要上传的图片地址
            String[] proj = { MediaStore.Images.Media.DATA };
            // Reads the DATA column to get a file path for the upload; a null cursor is reported
            // as an upload error.
            Cursor cursor = getContentResolver().query(originaluri, proj, null, null, null);
            if (cursor == null) {
                mHandle.sendEmptyMessage(20001);
                return;
            }
            String path;
            // The finally block closes the cursor even if moveToFirst or getString fails.
            try {
                cursor.moveToFirst();
                path = cursor.getString(cursor.getColumnIndex(proj[0]));//path为图片的真实路径
            } finally {
                // 关闭Cursor
                cursor.close();
            }
            uploadImage(path);
        } else if (requestCode == 1000 && resultCode == RESULT_CANCELED) { //操作取消
            setResult(RESULT_CANCELED, null);
            finish();
        }
    }

    private void uploadImage(String imagePath) {
        // Sends the path with the file type "png" and a fixed code string. Each branch of the
        // callback posts exactly one message to mHandle.
        JumNetworkExecuter.uploadJumImageRequest(this, JumOTCoinAccountMgr.getInstance().getApp_userid(), imagePath, "png", "22", new PluginHttpListener() {
            @Override
            public void onCompleted(String result, int desMobNO, int networkType) {
                LogUtils.log("uploadJumImageRequest ---" + "onCompleted recvStr:" + result + ",eventCode:" + desMobNO + ",mode:" + networkType);
                if (desMobNO != 1 || result == null || result.length() == 0) {
                    //数据为空，弹出提示
                }else {
                    Map<String, Object> httprecvData = PluginHttpProtocol.parseUploadImageInfoRespone(result);
                    int taskresult = ((Integer) httprecvData.get("result")).intValue();

                    if (taskresult == 0) {
                        JSONObject uploadImg = (JSONObject)httprecvData.get("uploadimg");
                        if (uploadImg == null) { //图片上传错误
                            Message msgError = new Message();
                            msgError.what = 20001;
                            msgError.obj = null;
                            mHandle.sendMessage(msgError);
                            return;
                        } else {
                            String imageUrl = uploadImg.optString("urlForShow");
                            if(StringUtils.isNotBlank(imageUrl)) {
                                Message msg = new Message();
                                msg.what = 20000;
                                msg.obj = imageUrl;
                                mHandle.sendMessage(msg);
                                return;
                            }
                        }
                    } else { //失败提示消息
                        // A server failure shows the server's message here and then also reaches
                        // the generic 20001 message below, so two toasts appear before the
                        // activity closes.
                        String Msg = (String) httprecvData.get("msg");
                        ToastUtils.showToast(JumUploadImageActivity.this, Msg, Toast.LENGTH_SHORT, Gravity.CENTER);
                    }
                }

                // Reached by an empty reply, a status other than 1, a server failure, or a success
                // whose urlForShow is blank.
                Message msg = new Message();
                msg.what = 20001; //上传出错
                msg.obj = null;
                mHandle.sendMessage(msg);
            }
        });
    }

    /**
     * Created on the thread that builds the activity, so the upload outcome is handled on that
     * thread's looper, whatever thread the callback ran on.
     */
    private Handler mHandle = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10000:
                    int length = msg.arg1;
                    break;
                case 20000: //图片上传成功
                    {
                        String imageUrl = ((String)msg.obj);
                        // A blank URL still finishes without setResult, so the caller sees
                        // RESULT_CANCELED.
                        if (StringUtils.isBlank(imageUrl)) { //图片上传错误
                            ToastUtils.showToast(JumUploadImageActivity.this, "上传出错", Toast.LENGTH_SHORT, Gravity.CENTER);
                        }else {
                            Intent intent = new Intent();
                            intent.putExtra("result", imageUrl);
                            intent.putExtra("index", JumUploadImageActivity.this.inputImgIndex);
                            setResult(RESULT_OK, intent);
                        }
                        finish();
                    }
                    break;
                case 20001: //上传出错
                    ToastUtils.showToast(JumUploadImageActivity.this, "上传出错", Toast.LENGTH_SHORT, Gravity.CENTER);
                    finish();
                    break;
            }
        }
    };
}
