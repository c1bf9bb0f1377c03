/*
 * Shows audit records on three ViewPager pages: in review, completed and failed. Each page is an
 * AuditRecordsListFragment created with index 0, 1 or 2. Tapping one of the three tab labels jumps
 * to the matching page with animation, and the back arrow closes the screen. The pager adapter
 * builds the three fragments once, in its constructor, and tracks which fragment is currently
 * primary.
 */
package com.ad.yygame.shareym.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.ui.fragment.AuditRecordsListFragment;
import com.ad.yygame.shareym.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 审核记录界面
 */

public class JumAuditRecordsActivity extends BaseJumActivity implements View.OnClickListener {
    private ImageView ivGoBack = null;
    private TextView tvAuditing = null;
    private TextView tvAuditPassed = null;
    private TextView tvAuditFailed = null;
    private ViewPager vpAuditRecords = null;
    private View layoutNoData = null;
    //数据
    private ArrayList<HashMap<String, String>> listData = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jum_ui_activity_audit_record);
        initViews();
        requestNewsList();
    }

    /**
     * Views must be resolved after setContentView in onCreate. The pager adapter uses the support
     * fragment manager, so its fragments belong to this activity.
     */
    private void initViews(){
        ivGoBack = (ImageView) findViewById(R.id.ivShengHeRecordBack);
        tvAuditing = (TextView) findViewById(R.id.tvShengHeZhong);
        tvAuditPassed = (TextView) findViewById(R.id.tvYiWanCheng);
        tvAuditFailed = (TextView) findViewById(R.id.tvWeiTongGuo);
        vpAuditRecords = (ViewPager) findViewById(R.id.viewPagerShengHeRocord);
        layoutNoData = findViewById(R.id.layoutNoData);

        AuditRecdStateViewPagerAdapter viewPagerAdapter = new AuditRecdStateViewPagerAdapter(getSupportFragmentManager());
        vpAuditRecords.setAdapter(viewPagerAdapter);

        tvAuditing.setOnClickListener(this);
        tvAuditPassed.setOnClickListener(this);
        tvAuditFailed.setOnClickListener(this);
        ivGoBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ivShengHeRecordBack:
                finish();
                break;

            case R.id.tvShengHeZhong:
                // The tab indices 0, 1 and 2 must match the order in which the adapter adds its
                // fragments.
                vpAuditRecords.setCurrentItem(0,true);
                break;

            case R.id.tvYiWanCheng:
                vpAuditRecords.setCurrentItem(1,true);
                break;

            case R.id.tvWeiTongGuo:
                vpAuditRecords.setCurrentItem(2,true);
                break;
        }
    }

    private void requestNewsList(){

    }

    /**
     * 审核状态ViewPager适配器
     */
    class AuditRecdStateViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * Filled once in the constructor, so getCount always returns three and getItem returns the
         * same instances each time.
         */
        private List<BaseFragment> fragments = new ArrayList();
        private BaseFragment currentFragment;
        private FragmentManager myFragmentManager;

        public AuditRecdStateViewPagerAdapter(FragmentManager fm) {
            super(fm);
            myFragmentManager = fm;
            getDefaultNavigateViewPagerFragment();
        }

        @Override
        public BaseFragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Records the fragment the pager has made primary, and reassigns only when it changes.
            // It stays null until the pager first calls this method.
            if (getCurrentFragment() != object) {
                currentFragment = ((BaseFragment) object);
            }
            super.setPrimaryItem(container, position, object);
        }

        public BaseFragment getCurrentFragment() {
            return currentFragment;
        }

        /**
         * Clearing first means a repeat call replaces the three fragments instead of adding more
         * pages.
         */
        private void getDefaultNavigateViewPagerFragment() {
            fragments.clear();
            AuditRecordsListFragment fragment1 = AuditRecordsListFragment.newInstance(0);
            AuditRecordsListFragment fragment2 = AuditRecordsListFragment.newInstance(1);
            AuditRecordsListFragment fragment3 = AuditRecordsListFragment.newInstance(2);
            fragments.add(fragment1);
            fragments.add(fragment2);
            fragments.add(fragment3);
        }
    }
}
