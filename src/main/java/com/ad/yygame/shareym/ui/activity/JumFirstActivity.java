/*
 * Entry screen that either logs in automatically or offers two login choices. onCreate reads the
 * "loginmethod" int from the sharedPreferences field inherited from BaseActivity. A value of 2
 * replays the account and password saved in the default shared preferences through
 * LoginUtil.loginWithAccount, and 1 starts a WeChat login through LoginUtil.loginWithThirdParty.
 * Any other value, including 0 when the key is unset, leaves the screen waiting for a tap. The
 * first layout starts the same WeChat login; the second opens JumLoginActivity and finishes this
 * screen, so Back does not return here.
 */
package com.ad.yygame.shareym.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.ui.presenter.LoginPresenter;
import com.ad.yygame.shareym.util.LoginUtil;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.c.d;

public class JumFirstActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout firstLayout =null;
    private LinearLayout secondLayout=null;
    private Context context =null;
    private LoginPresenter loginHelper=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jum_ui_activity_first);
        initViews();
        // context is set after initViews, but it is only read in onClick, which cannot fire before
        // onCreate returns.
        context=this;
        if (sharedPreferences.getInt("loginmethod", 0) == 2) { //账号密码登录
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
            // Missing keys fall back to empty strings, which are still passed to loginWithAccount.
            String userName = sp.getString("account", "");
            String password = sp.getString("password", "");
            LoginUtil.loginWithAccount(userName, password, this);
        } else if (sharedPreferences.getInt("loginmethod", 0) == 1) {//微信登录
            LoginUtil.loginWithThirdParty(UMShareAPI.get(this), d.WEIXIN, "WXLOGIN", this);
        }
    }
    public void initViews() {
        this.firstLayout=(LinearLayout) findViewById(R.id.first_layout1);
        this.secondLayout=(LinearLayout)findViewById(R.id.first_layout2);
        firstLayout.setOnClickListener(this);
        secondLayout.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.first_layout1:
                LoginUtil.loginWithThirdParty(UMShareAPI.get(this), d.WEIXIN, "WXLOGIN", context);
                break;
            case R.id.first_layout2:
                // The target is named by class name against the application context, and this
                // screen finishes right after it starts.
                Intent intent =new Intent();
                intent.setClassName(this.getApplicationContext(), JumLoginActivity.class.getName());
                startActivity(intent);
                finish();
                break;
        }
    }
}
