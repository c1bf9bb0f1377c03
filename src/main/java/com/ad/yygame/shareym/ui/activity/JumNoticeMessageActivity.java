/*
 * Shows the message centre screen: a back button that closes it and a ViewPager whose adapter
 * holds one notice message list fragment.
 */
package com.ad.yygame.shareym.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.ui.fragment.BaseFragment;
import com.ad.yygame.shareym.ui.fragment.NoticeMessageListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JumNoticeMessageActivity extends BaseJumActivity implements OnClickListener {

	private ImageView ivGoBack = null;
	private RecyclerView mRecycleView = null;
	private ViewPager mViewPager = null;

	private ArrayList<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.jum_ui_activity_notice_message);

		initViews();
	}

	private void initViews() {

		ivGoBack = (ImageView) findViewById(R.id.img_back);
		TextView tv_title = (TextView) findViewById(R.id.txt_title);
		tv_title.setText("消息中心");
		mViewPager = (ViewPager) findViewById(R.id.noticeViewPager);
		// Uses the support fragment manager, so the pages are hosted as fragments of this
		// activity.
		NoticeMsgViewPagerAdapter viewPagerAdapter = new NoticeMsgViewPagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(viewPagerAdapter);

		ivGoBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		}
	}

	/**
	 * Pages over a fixed list of fragments built once in the constructor; a position indexes that
	 * list, so getItem and getCount stay consistent with it.
	 */
	class NoticeMsgViewPagerAdapter extends FragmentPagerAdapter {
		private FragmentManager myFragmentManager;
		private List<BaseFragment> fragments = new ArrayList<BaseFragment>();
		private BaseFragment currentFragment;

		public NoticeMsgViewPagerAdapter(FragmentManager fm) {
			super(fm);
			this.myFragmentManager = fm;
			// 初始化或者默认列表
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

		/**
		 * Records the page the pager reports as primary so getCurrentFragment can return it; it
		 * stays null until the pager first calls this.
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

		/**
		 * Rebuilds the list with a single entry, the notice list fragment, so the pager shows
		 * exactly one page.
		 */
		private void getDefaultNavigateViewPagerFragment() {
			fragments.clear();

			fragments.add(NoticeMessageListFragment.newInstance());
		}
	}

}
