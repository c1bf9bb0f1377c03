/*
 * Sets up the start-earning page: a SmartRefreshLayout wrapping a NestedScrollView that holds a
 * vertical task list. The task adapter is created with no data, the scroll callback has an empty
 * body, and the back button closes the page.
 */
package com.ad.yygame.shareym.ui.activity;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.ui.adapter.JumSignedTaskItemAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

/**
 * 页面 开始赚钱
 */
public class JumGameEaningActivity extends BaseJumActivity implements NestedScrollView.OnScrollChangeListener, View.OnClickListener {

    private ImageView ivGoBack = null;
    private TextView tvTitle = null;
    private SmartRefreshLayout smartRefreshLayout = null;
    private NestedScrollView nestedScrollView = null;
    private RecyclerView rvTaskList = null;

    private RelativeLayout rkAll = null;
    private RelativeLayout rl_root = null;
    private RelativeLayout rl_root_install = null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jum_ui_activity_app_signed);
        initViews();
    }


    private void initViews() {
        ivGoBack = (ImageView) findViewById(R.id.img_back);
        tvTitle = (TextView) findViewById(R.id.txt_title);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        nestedScrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);
        rvTaskList = (RecyclerView) findViewById(R.id.rv_signedtasklist);

        tvTitle.setText("开始赚钱");
        // Stops the content from moving along with the pull-down header; a
        // SimpleMultiPurposeListener is attached as the refresh listener.
        smartRefreshLayout.setEnableHeaderTranslationContent(false);
        smartRefreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener());

        nestedScrollView.setOnScrollChangeListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvTaskList.setLayoutManager(linearLayoutManager);

        // The adapter is given null data here, so the list shows nothing until data is supplied.
        JumSignedTaskItemAdapter recommendWallAdapter = new JumSignedTaskItemAdapter(this, null);
        rvTaskList.setAdapter(recommendWallAdapter);

        ivGoBack.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.img_back: {
                this.finish();
            }
            break;
        }
    }


    /**
     * Registered on the scroll view in initViews, but the body is empty, so scroll changes have no
     * effect.
     */
    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
    }


    /**
     * Each call creates a new RelativeLayout and replaces rkAll with it.
     */
    private View getRootView() {
        rkAll = new RelativeLayout(this);
        return rkAll;
    }


}
