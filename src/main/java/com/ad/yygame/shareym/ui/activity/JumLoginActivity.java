/*
 * Shows a phone-number and password login screen, prefilled from the default shared preferences
 * when the remember box was checked at an earlier successful login. Tapping the login button
 * checks the input and sends the credentials through JumNetworkExecuter. The reply goes to
 * parseLoginRegistResponseInfo, and only when it returns true are the preferences updated and the
 * user moved on to JumNavigateActivity. On success the parser stores the returned user id in the
 * JumOTCoinAccountMgr singleton, where other screens can read it. The other links open the
 * registration activity or a find-password dialog.
 */
package com.ad.yygame.shareym.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.core.JumOTCoinAccountMgr;
import com.ad.yygame.shareym.net.http.JumNetworkExecuter;
import com.ad.yygame.shareym.net.http.PluginHttpListener;
import com.ad.yygame.shareym.net.http.PluginHttpProtocol;
import com.ad.yygame.shareym.ui.dialog.JumFindPwdDialog;
import com.ad.yygame.shareym.ui.dialog.WaitProgressBarDialog;
import com.ad.yygame.shareym.utils.LogUtils;
import com.ad.yygame.shareym.utils.StringUtils;
import com.ad.yygame.shareym.utils.ToastUtils;
import com.ad.yygame.shareym.utils.ToolsUtils;

import java.util.Map;

public class JumLoginActivity extends BaseJumActivity implements View.OnClickListener{

    /**
     * Default shared preferences, assigned in initViews and read again inside the login reply
     * listener to save or wipe the remembered credentials.
     */
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    /**
     * Its checked state at the moment the reply arrives, not at the moment of the tap, decides
     * whether credentials are saved.
     */
    private CheckBox rememberPass = null;

    private EditText et_username = null;
    private EditText et_password = null;

    private EditText et_smscode = null;

    private TextView tv_forgetpsw = null;
    private TextView tv_registonekey = null;

    private Button btn_login = null;

    private WaitProgressBarDialog mWaitingDialog = null;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jum_ui_activity_login);
        initViews();

    }

    private void initViews(){
        et_username = (EditText)findViewById(R.id.etPhonenum);
        et_password = (EditText)findViewById(R.id.etPass);
        et_smscode = (EditText)findViewById(R.id.etCode);

        tv_forgetpsw = (TextView)findViewById(R.id.tv_findPass);
        tv_registonekey = (TextView)findViewById(R.id.tv_VisitorLogin);
        btn_login = (Button)findViewById(R.id.btnOk);

        tv_forgetpsw.setOnClickListener(this);
        tv_registonekey.setOnClickListener(this);
        btn_login.setOnClickListener(this);

        ImageView icon1 = (ImageView)findViewById(R.id.icon1);
        icon1.setColorFilter(Color.parseColor("#fd1100"));
        ImageView icon2 = (ImageView)findViewById(R.id.icon2);
        icon2.setColorFilter(Color.parseColor("#fd1100"));

        pref = PreferenceManager.getDefaultSharedPreferences(this);
        rememberPass = (CheckBox)findViewById(R.id.remember_pass);

        // Fields are restored only when the flag is true; the empty-string defaults leave a field
        // blank if its key is missing.
        boolean isRemember = pref.getBoolean("remember_password", false);

        if(isRemember){
            // 将账号和密码都设置到文本框中
            String account = pref.getString("account", "");
            String password = pref.getString("password", "");
            et_username.setText(account);
            et_password.setText(password);
            rememberPass.setChecked(true);
        }

    }

    @Override
    public void onClick(View v) {
        // Each of the three registered views maps to one action; any other id is ignored.
        switch(v.getId()){
            case R.id.btnOk:
                doLoginAction();
                break;
            case R.id.tv_VisitorLogin:
                Intent intent = new Intent();
                // The registration screen opens on top without finishing this one, so Back returns
                // to login.
                intent.setClassName(getApplicationContext(), JumUserRegisterActivity.class.getName());
                startActivity(intent);
                break;

            case R.id.tv_findPass:
                ToastUtils.showToast(JumLoginActivity.this,"找回密码操作",17,0);
                // A new dialog is built on every tap, with null for both extra arguments.
                JumFindPwdDialog.createDialog(this,null,null).show();
            break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // A waiting dialog that is still showing is dismissed here so it does not outlive the
        // activity's window.
        if(mWaitingDialog != null && mWaitingDialog.isShowing()){
            mWaitingDialog.dismiss();
        }
        mWaitingDialog = null;
    }

    /**
     * 跳转到下一activity
     */
    private void gotoNext(){
        Intent intent = new Intent();
        intent.setClassName(getApplicationContext(), JumNavigateActivity.class.getName());
        startActivity(intent);
        // Finishing removes the login screen from the back stack, so Back from the next screen
        // does not return here.
        finish();
    }


    private void doLoginAction(){

        // Captured as finals for the listener, so the values saved are those typed at tap time,
        // even if the fields change before the reply.
        final String phonenum = et_username.getText().toString();
        final String password = et_password.getText().toString();

        // The blank check runs before the format check; any failure shows a toast and sends no
        // request.
        if(StringUtils.isBlank(phonenum) || StringUtils.isBlank(password) ){
            ToastUtils.showToast(this,"手机号码和密码不能为空",17,0);
        }else if(!ToolsUtils.phonenumValidate(phonenum)){
            ToastUtils.showToast(this,"手机号码格式错误",17,0);
        }else {
            /*
            登录 请求到服务器
             */
            JumNetworkExecuter.loginRequestByNamePwd(JumLoginActivity.this, phonenum, password, new PluginHttpListener() {
                @Override
                public void onCompleted(String recvStr, int eventCode, int mode) {
                    LogUtils.log("loginRequestByNamePwd ------ onCompleted recvStr:"+recvStr+",eventCode:"+eventCode+",mode:"+mode);
                    // Nothing is saved and no navigation happens unless the parser reports
                    // success; failures are already reported by the parser.
                    if(parseLoginRegistResponseInfo(eventCode,recvStr)){
                        SharedPreferences.Editor editor = pref.edit();
                        // Checked: the flag, account and password are written. Unchecked: clear()
                        // removes every entry in the default preferences, not only these three
                        // keys.
                        if(rememberPass.isChecked()){
                            editor.putBoolean("remember_password",true);
                            editor.putString("account",phonenum);
                            editor.putString("password",password);
                        }else{
                            editor.clear();
                        }
                        // apply() writes asynchronously, so navigation does not wait for the disk
                        // write.
                        editor.apply();
                        gotoNext();
                    }

                }
            });
        }
    }

    /*
    解析返回服务器结果
     */
    private boolean parseLoginRegistResponseInfo(int eventCode, String recvStr) {
        // Returns true only when eventCode is 1, the reply is non-empty and result is 0; every
        // other path returns false.
        boolean bRt = false;
        if (eventCode == 1) {
            if (recvStr != null && recvStr.length() != 0) {
                Map<String, Object> map = PluginHttpProtocol.parseCheckPluginLibRespone(recvStr);
                // The parsed result is cast to Integer and unboxed into the switch.
                int result = (Integer) map.get("result");
                switch (result) {
                    case 0:
                        String userid = (String)map.get("userid");
                        //保存用户ID
                        JumOTCoinAccountMgr.getInstance().setApp_userid(userid);
                        bRt = true;
                        break;
                    // Code -27 carries a phone number to log in with instead; it is put in the
                    // field with the cursor at its end (an 11-digit number puts the selection at
                    // 11), and false is returned so the user taps login again.
                    case -27:
                        final String phonenNum = (String)map.get("phonenum");
                        ToastUtils.showToast(getApplicationContext(),
                                "请使用老用户登录，手机号码为 "+phonenNum,
                                0,
                                17);
                        if (et_username!=null) {
                            et_username.setText(phonenNum);
                            et_username.setSelection(phonenNum.length());
                        }
                        break;
                    default:
                        // For any other result the server's msg text is shown as the toast.
                        String msg = (String) map.get("msg");
                        ToastUtils.showToast(getApplicationContext(),
                                msg,
                                0,
                                17);
                        break;
                }
            }//end if
        }
        return bRt;
    }

}
