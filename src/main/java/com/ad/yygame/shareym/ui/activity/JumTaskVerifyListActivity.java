/*
 * Shows review records in three tabs backed by a ViewPager. initViews sets the heading and back
 * button, installs VerifyListViewPagerAdapter, which builds one TaskVerifyListFragment per
 * position with indexes 0 to 2, and links the TabLayout to the pager so tab titles come from
 * titleList by position.
 */
package com.ad.yygame.shareym.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.ui.fragment.BaseFragment;
import com.ad.yygame.shareym.ui.fragment.TaskVerifyListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JumTaskVerifyListActivity extends BaseJumActivity implements View.OnClickListener {

    public static final int JUM_DEF_MODULE_INDEX = 10012;

    private ImageView ivGoBack = null;
    private TextView tvCenterTitle = null;
    private TextView tvLeftCrash = null;
    private TabLayout tabLayout = null;
    private ViewPager viewPager = null;
    /**
     * Page titles indexed by pager position; it must hold at least as many entries as the adapter
     * has fragments, three here.
     */
    private String[] titleList = {"审核中", "已完成", "未通过"};

    private ArrayList<HashMap<String, String>> listData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jum_ui_activity_task_verify_list);

        initViews();
        bindData();
    }

    private void initViews(){
        ivGoBack = (ImageView)findViewById(R.id.img_back);
        tvCenterTitle = (TextView)findViewById(R.id.txt_title);

        tvCenterTitle.setText("审核记录");
        ivGoBack.setOnClickListener(this);

        tabLayout = (TabLayout)findViewById(R.id.tabVerifyListTitle);
        viewPager = (ViewPager)findViewById(R.id.vpVerifyListDetails);

        // setupWithViewPager below rebuilds the tabs from the adapter's count and page titles, so
        // the tabs shown follow the adapter rather than these three calls.
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());

        VerifyListViewPagerAdapter mViewPagerAdapter = new VerifyListViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mViewPagerAdapter);
        //关联ViewPager
        tabLayout.setupWithViewPager(viewPager);
        // All three callbacks are empty, so selecting a tab runs no extra work here.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void bindData(){

    }

    /**
     * Fragments are created once in the constructor and kept in a list; getItem returns those same
     * instances by position, and the page count follows the list size.
     */
    class VerifyListViewPagerAdapter extends FragmentPagerAdapter {

        private List<BaseFragment> fragments = new ArrayList<>();
        private FragmentManager myFragmentManager;
        private BaseFragment currentFragment;

        public VerifyListViewPagerAdapter(FragmentManager fm) {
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
        public CharSequence getPageTitle(int position) {
            // Position must be within titleList, which holds as many entries as there are
            // fragments.
            return titleList[position];
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Records the fragment the pager marks as primary; the identity check skips
            // reassigning when the same page is reported again, and getCurrentFragment returns
            // null until the pager first calls this.
            if (getCurrentFragment() != object){
                currentFragment = (BaseFragment) object;
            }
            super.setPrimaryItem(container, position, object);
        }

        public BaseFragment getCurrentFragment() {
            return currentFragment;
        }

        private void getDefaultNavigateViewPagerFragment() {
            // Cleared first so repeated calls never hold more than three fragments.
            fragments.clear();
            // The index passed to newInstance matches the title position, e.g. index 1 pairs with
            // 已完成.
            fragments.add(TaskVerifyListFragment.newInstance(0));
            fragments.add(TaskVerifyListFragment.newInstance(1));
            fragments.add(TaskVerifyListFragment.newInstance(2));
        }

    }

}
