/*
 * Feeds a ViewPager with page fragments: Home always, and three further pages only when
 * JumOTCoinAccountMgr reports the simulator channel. setNavigateViewPagerFragmentList can replace
 * the list later while keeping the existing HomeFragment instance. Because getItemPosition returns
 * POSITION_NONE, the pager rebuilds every page after notifyDataSetChanged. instantiateItem makes
 * sure the fragment shown at each position is the instance held in the list, and setPrimaryItem
 * records the visible page for getCurrentFragment.
 */
package com.ad.yygame.shareym.ui.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.ad.yygame.shareym.core.JumOTCoinAccountMgr;
import com.ad.yygame.shareym.ui.fragment.BaseFragment;
import com.ad.yygame.shareym.ui.fragment.HomeFragment;
import com.ad.yygame.shareym.ui.fragment.PersonalFragment;
import com.ad.yygame.shareym.ui.fragment.StudentsUnionFragment;
import com.ad.yygame.shareym.ui.fragment.TaskCatalogFragment;

import java.util.ArrayList;
import java.util.List;

public class NavigateViewPagerAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> fragments = new ArrayList<>();
    private FragmentManager myFragmentManager;
    private BaseFragment currentFragment;

    public NavigateViewPagerAdapter(FragmentManager fm) {
        super(fm);
        myFragmentManager = fm;
        getDefaultNavigateViewPagerFragment();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // 获取父类实例化的Fragment
        BaseFragment fragment = (BaseFragment) super.instantiateItem(container,
                position);
        String fragmentTag = fragment.getTag();

        // 已存在的fragment与列表中的不一致时，用列表中的替换
        if (fragment != getItem(position)) {
            FragmentTransaction ft = myFragmentManager.beginTransaction();
            ft.remove(fragment);
            fragment = getItem(position);
            ft.add(container.getId(), fragment, fragmentTag);
            ft.attach(fragment);
            // commitAllowingStateLoss lets the swap run even after the host's state has been
            // saved.
            ft.commitAllowingStateLoss();
        }

        return fragment;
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
        if (getCurrentFragment() != object) {
            this.currentFragment = ((BaseFragment) object);
        }
        super.setPrimaryItem(container, position, object);
    }

    public BaseFragment getCurrentFragment() {
        return currentFragment;
    }

    /**
     * Runs from the constructor, so the page count is set before the pager first asks for it.
     */
    private void getDefaultNavigateViewPagerFragment() {
        fragments.clear();
        fragments.add(HomeFragment.newInstance());

        //模拟器渠道才显示其余页面
        boolean bDaJin = JumOTCoinAccountMgr.getInstance().isSimulatorChannel();
        if(true == bDaJin) {
            fragments.add(TaskCatalogFragment.newInstance());
            fragments.add(StudentsUnionFragment.newInstance());
            fragments.add(PersonalFragment.newInstance());
        }
        
    }

    /**
     * Matching is by simple class name, and only a HomeFragment entry in the new list is replaced
     * by the current Home instance; this edits the caller's list in place. An empty list leaves
     * the pages unchanged.
     */
    public void setNavigateViewPagerFragmentList(List<BaseFragment> list) {
              List<BaseFragment> tmpList = new ArrayList<>(list);
        if(null != list && list.size() > 0) {
            for (BaseFragment tmpFragment : fragments) {
                for (int j = 0; j < tmpList.size(); j++) {
                    BaseFragment subFragment = tmpList.get(j);
                    if (subFragment.getClass().getSimpleName().equals(tmpFragment.getClass().getSimpleName())) {
                        if(subFragment.getClass().getSimpleName().equals(HomeFragment.class.getSimpleName())) {
                            list.remove(j);
                            list.add(j, tmpFragment);
                        }
                    }
                }
            }
        }

        if (list.size() > 0) {
            fragments.clear();
            fragments.addAll(list);
            notifyDataSetChanged();
        }
    }
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE forces every page to be re-instantiated on notifyDataSetChanged, which is
        // what makes a replaced list take effect.
        return POSITION_NONE;
    }
}
