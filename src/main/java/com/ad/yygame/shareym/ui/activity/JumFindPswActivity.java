/*
 * Drives a login-style screen on the jum_ui_activity_login layout. The find-password text shows a
 * toast. The register text shows a toast and a wait dialog. The confirm button toasts, opens
 * JumNavigateActivity and closes this page. onDestroy dismisses the wait dialog if it is still
 * showing.
 */
package com.ad.yygame.shareym.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.ui.dialog.WaitProgressBarDialog;
import com.ad.yygame.shareym.utils.ToastUtils;

/**
 * 页面 输入手机号 验证码
 */
public class JumFindPswActivity extends BaseJumActivity implements View.OnClickListener {
    private EditText et_username = null;
    private EditText et_password = null;
    private EditText et_smscode = null;
    private TextView tv_forgetpsw = null;
    private TextView tv_registonekey = null;
    private Button btn_login = null;
    /**
     * Created lazily on the first register tap and reused afterwards; onDestroy dismisses it and
     * clears the reference.
     */
    private WaitProgressBarDialog waitDialog = null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jum_ui_activity_login);

        initViews();
    }


    private void initViews() {
        et_username = (EditText) findViewById(R.id.etPhonenum);
        et_password = (EditText) findViewById(R.id.etPass);
        et_smscode = (EditText) findViewById(R.id.etCode);
        tv_forgetpsw = (TextView) findViewById(R.id.tv_findPass);
        tv_registonekey = (TextView) findViewById(R.id.tv_VisitorLogin);
        btn_login = (Button) findViewById(R.id.btnOk);

        tv_forgetpsw.setOnClickListener(this);
        tv_registonekey.setOnClickListener(this);
        btn_login.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_findPass: {
                ToastUtils.showToast(JumFindPswActivity.this, "找回密码操作", 17, 0);
                break;
            }
            case R.id.tv_VisitorLogin: { // 注册
                ToastUtils.showToast(JumFindPswActivity.this, "一键注册操作", 17, 0);
                // The dialog is built once and shown again on later taps; nothing in this handler
                // dismisses it.
                if (waitDialog == null) {
                    waitDialog = WaitProgressBarDialog.createDialog(JumFindPswActivity.this);
                }
                waitDialog.show();// 开启
                break;
            }
            case R.id.btnOk: {
                doLoginAction();
                break;
            }
            default:
                break;
        }

    }

    /**
     * Starts JumNavigateActivity by class name and then finishes, so pressing back from the next
     * screen does not return here.
     */
    private void doLoginAction() {
        String username = et_username.getText().toString();
        String password = et_password.getText().toString();

        ToastUtils.showToast(JumFindPswActivity.this, "发送登录请求", 17, 0);
        Intent intent = new Intent();
        intent.setClassName(getApplicationContext(), JumNavigateActivity.class.getName());
        startActivity(intent);

        this.finish();
    }


    private View getRootView(Context context) {
        return null;
    }

    @Override
    protected void onDestroy() {
        // A dialog left showing after its activity is destroyed leaks its window, so it is
        // dismissed first and the reference is dropped.
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
        waitDialog = null;
        super.onDestroy();
    }
}
