/*
 * Pager listener that ignores scroll offsets and page selection and uses only scroll-state changes
 * to refresh the activity's tab strip.
 */
package com.ea.view;

import android.support.v4.view.ViewPager;

import com.ea.utility.DensityUtils;

final class MainPageChangeListener implements ViewPager.OnPageChangeListener {

    /**
     * 主页面
     */
    final MainActivity activity;

    /**
     * 构造函数
     *
     * @param activity 主页面
     */
    MainPageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

        // Fires on every state change (idle, dragging or settling), so one swipe refreshes the
        // strip several times.
        DensityUtils.refreshTabStrip(activity, activity.tabStrip);
    }
}
