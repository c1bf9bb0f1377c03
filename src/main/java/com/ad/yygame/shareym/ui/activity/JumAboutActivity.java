/*
 * Shows the about screen: a fixed title, the app name from the string resources and the version
 * text from ToolsUtils, with the back image closing the activity.
 */
package com.ad.yygame.shareym.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.utils.ToolsUtils;

public class JumAboutActivity extends BaseJumActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jum_ui_activity_about);
        findViewById(R.id.img_back).setOnClickListener(this);
        TextView titleView = (TextView) findViewById(R.id.txt_title);
        titleView.setText("关于");
        Intent intent = getIntent();
        // finish only takes effect after onCreate returns, so the views below are still filled in
        // even when the intent is null.
        if (null == intent) {
            Toast.makeText(this, "加载关于信息失败", Toast.LENGTH_SHORT).show();
            finish();
        }
        TextView apkNameTextView = (TextView) findViewById(R.id.aboutapkname);
        TextView apkVerTextView = (TextView) findViewById(R.id.aboutapkver);
        apkNameTextView.setText(getResources().getString(R.string.apkname));
        apkVerTextView.setText(ToolsUtils.getVersionStr(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

}
