/*
 * Lets a logged-in user change the password. The screen collects the old password and the new one
 * twice, checks them locally, and sends a modify request for the user id held by
 * JumOTCoinAccountMgr, which the login flow sets. The reply listener parses the JSON and reports
 * the outcome in a toast, closing the screen only on success. The back icon closes it without any
 * request.
 */
package com.ad.yygame.shareym.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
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

public class JumModifyPswActivity extends BaseJumActivity implements View.OnClickListener{

    private ImageView img_back = null;
    private ImageView imageView1 =null;
    private ImageView imageView2 =null;
    private ImageView imageView3 =null;

    private TextView tvTitle = null;

    private EditText et_old_psw = null;
    private EditText et_new_psw = null;
    private EditText et_confirm_psw = null;

    private Button btn_confirm = null;

    /**
     * Declared but never assigned or started in this activity.
     */
    private JumCountDownTimer countDownTimer = null;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jum_ui_activity_modify_psw);
        initViews();
    }

    private void initViews(){
        imageView1 = (ImageView)findViewById(R.id.pwd_icon1);
        imageView1.setColorFilter(Color.parseColor("#fd1100"));
        imageView2 = (ImageView)findViewById(R.id.pwd_icon2);
        imageView2.setColorFilter(Color.parseColor("#fd1100"));
        imageView3 = (ImageView)findViewById(R.id.iv_2nd_input_lable);
        imageView3.setColorFilter(Color.parseColor("#fd1100"));
        img_back = (ImageView)findViewById(R.id.img_back);
        tvTitle = (TextView)findViewById(R.id.txt_title);
        tvTitle.setText("修改密码");

        et_old_psw = (EditText)findViewById(R.id.et_old_psw_input);
        et_new_psw = (EditText)findViewById(R.id.et_psw_input);
        et_confirm_psw = (EditText)findViewById(R.id.et_psw_confirm_input);
        btn_confirm = (Button)findViewById(R.id.btn_confirm);

        img_back.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // All three fields are read on every click, including back, though only the confirm branch
        // uses them.
        String  old_psw = et_old_psw.getText().toString();
        String new_psw = et_new_psw.getText().toString();
        String confirm_psw = et_confirm_psw.getText().toString();

        switch (view.getId()){
            case R.id.img_back:
                finish();
                break;

            case R.id.btn_confirm:
                // The checks run in order and the first failure shows its toast; for example new
                // "abc" and confirm "abd" pass the blank checks and stop at the mismatch toast,
                // since equals compares exactly and is case-sensitive.
                if(StringUtils.isBlank(old_psw)){
                    ToastUtils.showToast(JumModifyPswActivity.this,"请输入原密码");
                }else if(StringUtils.isBlank(new_psw)){
                    ToastUtils.showToast(JumModifyPswActivity.this,"请输入新密码");
                }else if(StringUtils.isBlank(confirm_psw)){
                    ToastUtils.showToast(JumModifyPswActivity.this,"请再次输入新密码");
                }else if (!new_psw.equals(confirm_psw)){
                    ToastUtils.showToast(JumModifyPswActivity.this,"两次新密码输入不一致");
                }else {
                    doModifyPassword(old_psw,new_psw);
                }

                break;
            default:
                break;
        }
    }

    //网络请求，密码修改
    private void doModifyPassword(String old_password,String new_password){
        // The user id is read from the account singleton when the request is sent, so it reflects
        // the last successful login.
        JumNetworkExecuter.modifyPswRequest(JumModifyPswActivity.this,
                JumOTCoinAccountMgr.getInstance().getApp_userid(),
                old_password,
                new_password,
                new PluginHttpListener() {
                    @Override
                    public void onCompleted(String recvStr, int eventCode, int mode) {
                        LogUtils.log("findPswRequest -----recvStr: "+ recvStr+" ----eventCode:"+eventCode+"--- mode: "+mode);
                        // Only eventCode 1 with a non-empty body is parsed; any other reply gives
                        // the generic request-failed toast.
                        if (eventCode == 1 && recvStr != null && recvStr.length() != 0) {
                            JSONObject jsonObject = PluginHttpProtocol.parseResponeToJson(recvStr);
                            // If the body cannot be parsed to JSON, no toast is shown at all.
                            if(null!=jsonObject) {
                                int status = jsonObject.optInt("status");
                                String msg = jsonObject.optString("msg");
                                int resultCode = jsonObject.optInt("resultcode");

                                // Success needs both status and resultcode to be 0. Resultcode -19
                                // is reported as an unknown user whatever the status, and every
                                // other combination is a general failure.
                                if (status == 0 && resultCode == 0) {
                                    ToastUtils.showToast(JumModifyPswActivity.this,"密码修改成功");
                                    // The screen closes only on success, so after any failure the
                                    // user can edit the fields and retry.
                                    finish();
                                }else if(resultCode == -19){
                                    ToastUtils.showToast(JumModifyPswActivity.this,"用户不存在");
                                }else {
                                    ToastUtils.showToast(JumModifyPswActivity.this,"密码修改失败");
                                }
                            }
                        }else{
                            ToastUtils.showToast(JumModifyPswActivity.this,"密码修改请求失败");
                        }
                    }
                });

    }
}
