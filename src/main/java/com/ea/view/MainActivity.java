package com.ea.view;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ad.yygame.shareym.R;
import com.ea.adapter.ViewPagerFragmentAdapter;
import com.ea.utility.DensityUtils;
import com.ea.wrapper.ActivityWrapper;
import com.ea.wrapper.BaseFragment2;

import java.util.Arrays;
import java.util.List;

/**
 * Tally-book host: a pager with the four pages (add record, records, tags, settings) and a tab
 * strip built from each page's tab view.
 */
public class MainActivity extends ActivityWrapper implements View.OnClickListener {
	LinearLayout tabStrip;
	private ViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ea_activity_main);
		pager = (ViewPager) findViewById(R.id.ea_main_pager);
		tabStrip = (LinearLayout) findViewById(R.id.ea_main_tabs);

		List<BaseFragment2> pages = Arrays.<BaseFragment2>asList(new RecordAddFragment(), new RecordsListFragment(),
				new TagListFragment(), new SettingsFragment());
		ViewPagerFragmentAdapter adapter = new ViewPagerFragmentAdapter(getSupportFragmentManager(), pages);
		for (int i = 0; i < pages.size(); i++) {
			View tab = adapter.getPageView(i, this);
			tab.setTag(i);
			tab.setOnClickListener(this);
			tabStrip.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
		// All pages stay alive, so each keeps its state and reloads on resume.
		pager.setOffscreenPageLimit(pages.size() - 1);
		pager.setAdapter(adapter);
		pager.addOnPageChangeListener(new MainPageChangeListener(this));
		DensityUtils.refreshTabStrip(this, tabStrip);
	}

	@Override
	public void onClick(View v) {
		showPage((Integer) v.getTag());
	}

	final void showPage(int index) {
		pager.setCurrentItem(index);
		DensityUtils.refreshTabStrip(this, tabStrip);
	}

	// Transition for a screen opened from a page: it slides in from the right.
	final void slideIn() {
		overridePendingTransition(R.anim.ea_slide_in_right, R.anim.ea_hold);
	}

	// Transition for a picker opened from a page: it rises from the bottom.
	final void slideOut() {
		overridePendingTransition(R.anim.ea_slide_in_bottom, R.anim.ea_hold);
	}
}
