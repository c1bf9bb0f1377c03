/*
 * Lets a user bind a phone number to the current app account. The confirm button checks that the
 * phone, SMS code and new password are non-blank, then sends them with the user id from
 * JumOTCoinAccountMgr. The send-code label requests an SMS code and starts a 60-second countdown
 * that disables the label until it ends. Countdown state lives in countDownTimer, which is created
 * on a send, cleared when the timer finishes and cancelled in onDestroy. A successful bind posts
 * message 1000 to mHandler, which returns the number to the caller and closes the screen.
 */
package com.ad.yygame.shareym.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.core.JumOTCoinAccountMgr;
import com.ad.yygame.shareym.net.http.JumNetworkExecuter;
import com.ad.yygame.shareym.net.http.PluginHttpListener;
import com.ad.yygame.shareym.net.http.PluginHttpProtocol;
import com.ad.yygame.shareym.utils.JumCountDownTimer;
import com.ad.yygame.shareym.utils.LogUtils;
import com.ad.yygame.shareym.utils.StringUtils;
import com.ad.yygame.shareym.utils.ToastUtils;

import org.json.JSONObject;

/**
 * Acts as the click listener for its own views and as the countdown callback, so timer ticks
 * update tv_sendsmscode directly.
 */
public class JumBindPhonenumActivity extends BaseJumActivity implements View.OnClickListener, JumCountDownTimer.JumCountDownTimerCB{
    private ImageView         img_back                     = null;

    private ImageView         img_phonenum                 = null;
    private ImageView         img_smscode                  = null;
    private ImageView         img_password                 = null;
    
    
    private TextView          tvTitle                      = null;

    private EditText          et_phonenum                  = null;
    private EditText          et_smscode                   = null;
    private EditText          et_password                  = null;
    private TextView          tv_sendsmscode               = null;
    private Button            btn_confirm                  = null;
    
    /**
     * Non-null only while a countdown runs; onClick uses that to avoid starting a second timer,
     * and onTimerFinish and onDestroy set it back to null.
     */
    private JumCountDownTimer countDownTimer               = null;
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jum_ui_activity_bind_phonenum);
        initViews();
    }

    /**
     * Looks up the views from jum_ui_activity_bind_phonenum, tints the three input icons red and
     * wires the back, confirm and send-code views to onClick; it must run after setContentView or
     * findViewById finds nothing.
     */
    private void initViews() {
        img_back = (ImageView) findViewById(R.id.img_back);
        img_phonenum = (ImageView) findViewById(R.id.ivPhoneInputLable);
        img_smscode = (ImageView) findViewById(R.id.img_smscode);
        img_password = (ImageView) findViewById(R.id.img_password);
        img_smscode = (ImageView) findViewById(R.id.img_smscode);
        tvTitle = (TextView) findViewById(R.id.txt_title);
        img_phonenum.setColorFilter(Color.parseColor("#fd1100"));
        img_smscode.setColorFilter(Color.parseColor("#fd1100"));
        img_password.setColorFilter(Color.parseColor("#fd1100"));
        tvTitle.setText("绑定手机");
        et_phonenum = (EditText) findViewById(R.id.et_phonenum_input);
        et_password = (EditText) findViewById(R.id.et_psw_input);
        et_smscode = (EditText) findViewById(R.id.et_smscode_input);
        tv_sendsmscode = (TextView) findViewById(R.id.tv_sendsmscode);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        
        tv_sendsmscode.setOnClickListener(this);
        img_back.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View arg0) {
        // All three fields are read on every click, even for the back button, so each branch sees
        // the current input.
        String phone = et_phonenum.getText().toString();
        String smsCode = et_smscode.getText().toString();
        String psw = et_password.getText().toString();
        switch (arg0.getId()) {
        case R.id.img_back:
            finish();
            break;
        case R.id.btn_confirm:
            // Fields are checked in the order phone, code, password; only the first blank one is
            // reported, and nothing is sent until all three are filled.
            if (StringUtils.isBlank(phone)) {
                ToastUtils.showToast(this, "请输入手机号码");
            } else if (StringUtils.isBlank(smsCode)) {
                ToastUtils.showToast(this, "请输入验证码");
            } else if (StringUtils.isBlank(psw)) {
                ToastUtils.showToast(this, "请输入新密码");
            } else {
                doBindPhonenum();
            }
            break;
        case R.id.tv_sendsmscode:
            if(StringUtils.isBlank(phone)){
                ToastUtils.showToast(this, "请输入手机号码");
            }else{
                // A running timer is kept as is; the label is disabled while it counts, so it
                // takes no clicks until onTimerFinish enables it again.
                if(countDownTimer == null){
                    countDownTimer = new JumCountDownTimer(60*1000, 1, this);
                    countDownTimer.start();
                    // Shows 60s at once, before the first tick arrives.
                    tv_sendsmscode.setText("60s");
                    tv_sendsmscode.setEnabled(false);
                    tv_sendsmscode.setBackgroundResource(R.drawable.shape_pickcash_act_btn_invalid_bg);
                }
                // The SMS request goes out whether or not a new countdown was started here.
                sendSmscodeRequest(phone);
            }
            break;
        default:
            break;
        }
    }

    /**
     * Reads the fields again rather than taking them from onClick; phone is final so the listener
     * can pass it on in the success message.
     */
    private void doBindPhonenum() {
        // bindPhonenumRequest
        final String phone = et_phonenum.getText().toString();
        String smsCode = et_smscode.getText().toString();
        String psw = et_password.getText().toString();
        JumNetworkExecuter.bindPhonenumRequest(this, JumOTCoinAccountMgr.getInstance().getApp_userid(), phone, smsCode, psw,
                new PluginHttpListener() {

                    @Override
                    public void onCompleted(String recvStr, int eventCode, int mode) {
                        LogUtils.log("findPswRequest -----recvStr: " + recvStr + " ----eventCode:" + eventCode + "--- mode: "
                                + mode);
                        // Only eventCode 1 with a non-empty body gets parsed; anything else shows
                        // the request-failed toast, and a null parse result below shows nothing.
                        if (eventCode != 1 || recvStr == null || recvStr.length() == 0) {
                            ToastUtils.showToast(JumBindPhonenumActivity.this, "绑定手机号码请求失败");
                            return;
                        } else {
                            JSONObject json = PluginHttpProtocol.parseResponeToJson(recvStr);
                            if (json != null) {
                                int status = json.optInt("status");
                                json.optString("msg");
                                int resultcode = json.optInt("resultcode");
                                // optInt returns 0 for a missing key, so each of status and
                                // resultcode must be 0 or absent for success. Resultcode -19 (user
                                // not found) and -32 (phone already bound) get their own toasts,
                                // and any other value gets a generic failure.
                                if (status == 0 && resultcode == 0) {
                                    ToastUtils.showToast(JumBindPhonenumActivity.this, "绑定手机号码成功");
                                    // Closing the screen goes through mHandler rather than
                                    // happening here; the number travels as the message obj.
                                    Message mess = new Message();
                                    mess.what = 1000;
                                    mess.obj = phone;
                                    mHandler.sendMessage(mess);
                                } else {
                                    if(resultcode == -19){
                                        ToastUtils.showToast(JumBindPhonenumActivity.this, "用户不存在");
                                    }else if(resultcode == -32){
                                        ToastUtils.showToast(JumBindPhonenumActivity.this, "该手机已经被绑定");
                                    }else{
                                        ToastUtils.showToast(JumBindPhonenumActivity.this, "绑定手机号码失败");
                                    }
                                }
                            }
                        }
                    }

                });
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown before the activity goes away so no timer keeps running against
        // destroyed views.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onTimerFinish() {
        tv_sendsmscode.setText("获取验证码");
        tv_sendsmscode.setEnabled(true);
        tv_sendsmscode.setBackgroundResource(R.drawable.shape_pickcash_act_btn_valid_bg);
        countDownTimer.cancel();
        countDownTimer = null;
    }

    @Override
    public void onTimerTick(long millisUntilFinished) {
        // Rounds the remaining time up to whole seconds. For example, 59400 ms gives 59 + 1 = 60s
        // and 400 ms gives 0 + 1 = 1s, so the label never shows 0s while ticking.
        String time = String.valueOf(millisUntilFinished / 1000 + 1);
        tv_sendsmscode.setText(time + "s");
    }

    private void sendSmscodeRequest(String phone){
        // Every outcome other than status 0 with resultcode 0 shows the same resend prompt,
        // including a failed event, an empty body and an unparseable response.
        JumNetworkExecuter.sendSmsRequest(this, phone, "3", new PluginHttpListener() {
            
            @Override
            public void onCompleted(String recvStr, int eventCode, int mode) {
                LogUtils.log("sendSmsRequest -----recvStr: " + recvStr + " ----eventCode:" + eventCode + "--- mode: "
                        + mode);
                if (eventCode != 1 || recvStr == null || recvStr.length() == 0) {
                    ToastUtils.showToast(JumBindPhonenumActivity.this, "验证码发送失败，请重新发送");
                    return;
                } else {
                    JSONObject json = PluginHttpProtocol.parseResponeToJson(recvStr);
                    if (json != null) {
                        int status = json.optInt("status");
                        json.optString("msg");
                        int resultcode = json.optInt("resultcode");
                        if (status == 0 && resultcode == 0) {
                            ToastUtils.showToast(JumBindPhonenumActivity.this, "验证码发送成功");
                        }else{
                            ToastUtils.showToast(JumBindPhonenumActivity.this, "验证码发送失败，请重新发送");
                        }
                    } else {
                        ToastUtils.showToast(JumBindPhonenumActivity.this, "验证码发送失败，请重新发送");
                    }
                }
            }
        });
    }
    /**
     * Built with the no-argument Handler constructor, so it is tied to the looper of the thread
     * that creates the activity; 1000 is the only message handled.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 1000:
                String phonenum = (String) msg.obj;
                // Reuses the intent that started this screen as the result, adding the number
                // under "bindphone" before returning RESULT_OK.
                Intent intent = getIntent();
                intent.putExtra("bindphone", phonenum);
                setResult(RESULT_OK, intent);
                finish();
                break;
            }
        }
    };
}
