/*
 * Shows a page on the jum_ui_activity_guanzhu_wx layout. The title is set in code, and a back
 * button closes the page.
 */
package com.ad.yygame.shareym.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ad.yygame.shareym.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 页面 关注微信
 */
public class JumFollowWXActivity extends BaseJumActivity implements View.OnClickListener {

    private ImageView ivGoBack = null;
    private TextView tvTitle = null;

    private View layoutHuiZhang = null;
    private TabLayout tabHuiZhangLayout = null;
    private ViewPager vpHuiZhang = null;

    private View layoutFans = null;
    private RecyclerView rvMonitorList = null;
    private View layoutNoData = null;

    private ArrayList<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jum_ui_activity_guanzhu_wx);

        initViews();
    }


    private void initViews() {
        ivGoBack = (ImageView) findViewById(R.id.img_back);
        tvTitle = (TextView) findViewById(R.id.txt_title);
        tvTitle.setText("关注微信");
        // Only the back image has a click listener, so it is the only id onClick needs to handle.
        ivGoBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.img_back: {
                // Finishing returns to whichever activity opened this page.
                this.finish();
            }
            break;
        }
    }


}
