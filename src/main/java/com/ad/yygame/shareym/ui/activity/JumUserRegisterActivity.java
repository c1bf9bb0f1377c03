/*
 * Registers a new account from a phone number, an SMS code and a password. Tapping the send-code
 * text checks that a phone number was entered, asks the server to send a code, and starts a
 * 60-second JumCountDownTimer, which disables the text while onTimerTick shows the seconds left
 * and onTimerFinish restores it. The confirm button checks that all three fields are non-blank and
 * then calls doRegisterAction. parseLoginRegistResponseInfo reads the reply and stores the
 * returned user id in JumOTCoinAccountMgr on success; the phone number is then recorded on the
 * account bean and JumNavigateActivity replaces this screen. onDestroy cancels any running timer.
 */
package com.ad.yygame.shareym.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.core.JumOTCoinAccountMgr;
import com.ad.yygame.shareym.net.http.JumNetworkExecuter;
import com.ad.yygame.shareym.net.http.PluginHttpListener;
import com.ad.yygame.shareym.net.http.PluginHttpProtocol;
import com.ad.yygame.shareym.utils.JumCountDownTimer;
import com.ad.yygame.shareym.utils.LogUtils;
import com.ad.yygame.shareym.utils.StringUtils;
import com.ad.yygame.shareym.utils.ToastUtils;

import java.util.Map;

import org.json.JSONObject;

public class JumUserRegisterActivity extends BaseJumActivity implements View.OnClickListener,
        JumCountDownTimer.JumCountDownTimerCB {

    private ImageView img_back = null;
    private ImageView img_userphone = null;
    private ImageView img_smscode = null;
    private ImageView img_userpwd = null;
    private TextView tvTitle = null;
    private EditText et_phonenum = null;
    private EditText et_smscode = null;
    private EditText et_password = null;
    private TextView tv_sendsmscode = null;
    private Button btn_confirm = null;

    /**
     * These three fields are refreshed from the inputs at the start of every click. The
     * registration callback reads phonenum when the reply arrives, so it sees whatever the most
     * recent click captured.
     */
    private String phonenum = null;
    private String smscode = null;
    private String password = null;


    /**
     * This field is non-null only while a countdown runs; onTimerFinish and onDestroy both cancel
     * the timer and reset the field to null.
     */
    private JumCountDownTimer countDownTimer = null;

    // Message 1000 returns the bound phone number to the caller and closes this screen
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1000) {
                String bindPhone = (String) msg.obj;
                Intent intent = getIntent();
                intent.putExtra("bindphone", bindPhone);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jum_ui_activity_register);
        initViews();
    }

    private void initViews() {
        img_back = (ImageView) findViewById(R.id.img_back);
        tvTitle = (TextView) findViewById(R.id.txt_title);
        tvTitle.setText("注册");
        img_userphone = (ImageView) findViewById(R.id.ivPhoneInputLable);
        img_smscode = (ImageView) findViewById(R.id.smscode);
        img_userpwd = (ImageView) findViewById(R.id.userpwd);

        img_userphone.setColorFilter(Color.parseColor("#fd1100"));
        img_userpwd.setColorFilter(Color.parseColor("#fd1100"));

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
    public void onClick(View v) {

        phonenum = et_phonenum.getText().toString();
        smscode = et_smscode.getText().toString();
        password = et_password.getText().toString();
        switch (v.getId()) {
            //注册按钮
            case R.id.btn_confirm:
                // The fields are checked in order: phone, then code, then password. The first
                // blank field produces its toast and stops the click, so only one message appears
                // at a time.
                if (StringUtils.isBlank(phonenum)) {
                    ToastUtils.showToast(this, "请输入手机号码");
                    return;
                }
                if (StringUtils.isBlank(smscode)) {
                    ToastUtils.showToast(this, "请输入验证码");
                    return;
                }
                if (StringUtils.isBlank(password)) {
                    ToastUtils.showToast(this, "请输入新密码");
                    return;
                }
                doRegisterAction();
                break;
            //返回按钮
            case R.id.img_back:
                finish();
                break;
            //获取验证码
            case R.id.tv_sendsmscode:
                if (StringUtils.isBlank(phonenum)) {
                    ToastUtils.showToast(this, "请输入手机号码");
                    return;
                } else {
                    // While a countdown runs, the null check stops a second timer from starting,
                    // and the disabled text also blocks further taps until onTimerFinish
                    // re-enables it.
                    if (countDownTimer == null) {
                        int countDownTime = 60;
                        // With countDownTime at 60, the timer runs for 60 * 1000 = 60000 ms, and
                        // this activity receives its callbacks.
                        countDownTimer = new JumCountDownTimer(countDownTime * 1000, 1, JumUserRegisterActivity.this);
                        countDownTimer.start();
                        // The label shows "60s" at once, before the timer's first tick updates it.
                        tv_sendsmscode.setText(countDownTime + "s");
                        tv_sendsmscode.setEnabled(false);
                        tv_sendsmscode.setBackgroundResource(R.drawable.shape_pickcash_act_btn_invalid_bg);
                    }
                    sendSmscodeRequest(phonenum);
                }
                break;

            default:
                break;
        }
    }

    //注册
    private void doRegisterAction() {
        JumNetworkExecuter.autoRegisterRequest(this, phonenum, smscode,password,new PluginHttpListener() {
            @Override
            public void onCompleted(String recvStr, int eventCode, int mode) {
                LogUtils.log("autoRegisterRequest ------ onCompleted recvStr:" + recvStr + ",eventCode:" + eventCode + ",mode:" + mode);
                // The parse step returns true only when the server result is 0, and by then it has
                // already stored the new user id.
                boolean parseRegistRet = parseLoginRegistResponseInfo(eventCode, recvStr);

                if (parseRegistRet) {
                    JumOTCoinAccountMgr.getInstance().getUserAccountDetailsBean().setPhone(phonenum);
                    gotoNext();
                }else{
                    // The parse step has already shown the user a toast for any server-side
                    // failure, so this branch only writes a log line.
                    Log.i("11111aaa","失败");
                }

            }
        });


    }
    /**
     * A request failure (eventCode other than 1, or an empty body) returns false without any
     * toast. Result -32 reports that the user is already registered, -16 reports that the code
     * does not match, and any other nonzero result shows the server's "msg".
     */
    private boolean parseLoginRegistResponseInfo(int eventCode, String recvStr) {
        boolean success = false;
        if (eventCode == 1 && recvStr != null && recvStr.length() != 0) {
            Map<String, Object> recvResult = PluginHttpProtocol.parseCheckPluginLibRespone(recvStr);
            int result = (int) recvResult.get("result");
            if (result == 0) {
                success = true;
                String userid = (String) recvResult.get("userid");
                JumOTCoinAccountMgr.getInstance().setApp_userid(userid);
            }else if(result == -32) {
                String phonenum = (String) recvResult.get("phonenum");
                ToastUtils.showToast(getApplicationContext(),"用户已注册",Toast.LENGTH_SHORT,Gravity.CENTER);
            }else if(result == -16) {
                ToastUtils.showToast(getApplicationContext(),"验证码不符合",Toast.LENGTH_SHORT,Gravity.CENTER);
            }else{
                String msg = (String) recvResult.get("msg");
                ToastUtils.showToast(getApplicationContext(),msg,Toast.LENGTH_SHORT,Gravity.CENTER);
            }


        }
        return success;
    }

    //注册成功
    private void gotoNext() {
        Intent intent = new Intent();
        // The class is named through the application context, and finish() below takes
        // registration off the back stack once the next screen opens.
        intent.setClassName(getApplicationContext(), JumNavigateActivity.class.getName());
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer here stops further tick and finish callbacks from touching this
        // screen's views after it is destroyed.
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
        // Cancelling and clearing the field lets the next tap on the send-code text create a fresh
        // 60-second timer.
        countDownTimer.cancel();
        countDownTimer = null;
    }

    @Override
    public void onTimerTick(long millisUntilFinished) {
        // Adding 1 rounds the seconds left upward: 59400 ms shows "60s" and 400 ms shows "1s", so
        // the label reaches "1s" rather than "0s" before onTimerFinish resets it.
        String leftTimeValue = String.valueOf((millisUntilFinished / 1000) + 1);
        tv_sendsmscode.setText(leftTimeValue + "s");
    }

    //注册发送验证码
    private void sendSmscodeRequest(String username) {
        // The code is requested for the entered phone number with the fixed argument "1", and the
        // outcome is reported only through a toast.
        JumNetworkExecuter.sendSmsRequest(this, username, "1",new PluginHttpListener() {
            @Override
            public void onCompleted(String recvStr, int eventCode, int mode) {
                LogUtils.log("sendSmsRequest -----recvStr: " + recvStr + " ----eventCode:" + eventCode + "--- mode: " + mode);
                boolean isSuc = false;
                // The do-while(false) block lets each failed check break out to a single
                // success-or-failure toast. Success needs eventCode 1, a non-empty body, parseable
                // JSON, and both "status" and "resultcode" equal to 0; because optInt returns 0
                // for a missing key, a reply that lacks both keys also counts as success.
                do {
                    if (eventCode != 1 || recvStr == null || recvStr.length() == 0) {
                        break;
                    }
                    JSONObject jsonObject = PluginHttpProtocol.parseResponeToJson(recvStr);
                    if (jsonObject == null) {
                        break;
                    }
                    int status = jsonObject.optInt("status");
                    jsonObject.optString("msg");
                    int resultCode = jsonObject.optInt("resultcode");

                    if (status != 0 || resultCode != 0) {
                        break;
                    }
                    isSuc = true;
                } while (false);
                if (isSuc == true) {
                    ToastUtils.showToast(JumUserRegisterActivity.this, "验证码发送成功");
                } else {
                    ToastUtils.showToast(JumUserRegisterActivity.this, "验证码发送失败，请重新发送");
                }
            }
        });
    }

}
