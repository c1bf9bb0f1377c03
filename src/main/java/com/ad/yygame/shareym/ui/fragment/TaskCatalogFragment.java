/*
 * Hosts the task catalog screen: a tab strip bound to a pager of three child task-list fragments,
 * plus a view that opens the verification list activity when tapped. onCreateView inflates the
 * layout and passes it to initView, which finds the views, attaches the click listener, builds the
 * inner adapter on the child fragment manager and then binds the tabs to the pager. The adapter
 * creates all three page fragments in its constructor and serves them by position, taking each tab
 * label from titleList at the same index.
 */
package com.ad.yygame.shareym.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.ui.activity.JumTaskVerifyListActivity;

import java.util.ArrayList;
import java.util.List;

public class TaskCatalogFragment extends BaseFragment implements View.OnClickListener {

    public static final String      TAG              = TaskCatalogFragment.class.getSimpleName();

    private TabLayout               tabLayout        = null;
    private ViewPager               viewPager        = null;

    private TextView                tvTodayEarnings  = null;
    private TextView                tvEanStrategy    = null;
    private TextView                tvVerifyRecord   = null;

    /**
     * Tab labels indexed by pager position; their order follows the order the adapter adds its
     * fragments, and there must be at least as many entries as pages.
     */
    private String[]                titleList        = {"推荐任务", "分享关注", "好评任务" };

    /**
     * Create a new instance of this fragment.
     */
    public static TaskCatalogFragment newInstance() {
        TaskCatalogFragment fragment = new TaskCatalogFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        currentView = inflater.inflate(R.layout.jum_ui_fragment_task_catalog, container, false);

        initView(currentView);

        return currentView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initView(View view) {
        tabLayout = view.findViewById(R.id.tabZhuanQianTitle);
        viewPager = view.findViewById(R.id.vpZhuanQian);
        tvVerifyRecord = view.findViewById(R.id.tvZhuanQianGonglue);
        tvVerifyRecord.setOnClickListener(this);

        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());

        // The child fragment manager ties the page fragments' lifecycle to this fragment rather
        // than to the hosting activity.
        TaskCatalogViewPagerAdapter adapter = new TaskCatalogViewPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // Binding after setAdapter lets the tab strip build one tab per page, labelled from
        // getPageTitle, and keeps tab taps and swipes in step.
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Pager adapter over a fixed list of page fragments built up front; FragmentPagerAdapter calls
     * getItem only for positions whose fragment the manager does not already hold.
     */
    class TaskCatalogViewPagerAdapter extends FragmentPagerAdapter {

        private FragmentManager  myFragmentManager;
        private List<BaseFragment> fragments = new ArrayList<>();
        private BaseFragment currentFragment;

        public TaskCatalogViewPagerAdapter(FragmentManager fmg) {
            super(fmg);
            myFragmentManager = fmg;
            // Fills the list before the pager can call getCount, so the pager sees three pages
            // from its first layout.
            getDefaultNavigateViewPagerFragment();
        }

        @Override
        public  BaseFragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // Indexes titleList directly, so a fourth page without a fourth title would throw
            // here.
            return titleList[position];
        }

        /**
         * The pager reports the page it currently shows; caching it lets getCurrentFragment return
         * that page, and the value is null until the first call.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            if (getCurrentFragment() != object) {
                currentFragment = ((BaseFragment) object);
            }
            super.setPrimaryItem(container, position, object);

        }

        public BaseFragment getCurrentFragment() {
            return currentFragment;
        }

        private void getDefaultNavigateViewPagerFragment() {
            // Clearing first makes a repeat call rebuild the list instead of appending, keeping
            // positions 0, 1 and 2 aligned with titleList.
            fragments.clear();

            fragments.add(TaskFastTaskFragment.newInstance());
            fragments.add(TaskShareAndFollowFragment.newInstance());
            fragments.add(TaskPlumEaningsFragment.newInstance());

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the view with id tvZhuanQianGonglue is handled; clicks from any other view do
            // nothing.
            case R.id.tvZhuanQianGonglue:
                // 进入校验列表

                Intent startIntent = new Intent();
                // getContext() must be non-null here, so this relies on the fragment being
                // attached when the click arrives.
                startIntent.setClass(getContext().getApplicationContext(), JumTaskVerifyListActivity.class);
                startActivity(startIntent);
                break;
        }
    }
}
