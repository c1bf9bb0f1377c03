/*
 * Shows the user's cash withdrawal records in a ViewPager with a single page. The adapter builds
 * its fragment list once in its constructor, holding one PickcashRecordsListFragment created with
 * argument 0, and it remembers which fragment the pager last made primary. The header shows a
 * fixed title, and tapping the back image closes the screen.
 */
package com.ad.yygame.shareym.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.ui.fragment.BaseFragment;
import com.ad.yygame.shareym.ui.fragment.PickcashRecordsListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 用户提现申请记录
 */
public class JumPickCashRecordListActivity extends BaseJumActivity implements View.OnClickListener {

	private ImageView ivGoBack=null;
	private TextView tvTitle = null;
	private FrameLayout flFragmentContainer = null;
	private ViewPager viewPager = null;

	private View layoutNoData = null;

	private ArrayList<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jum_ui_activity_pickcash_record_list);
		initViews();
	}

	private void initViews() {
		ivGoBack = (ImageView) findViewById(R.id.img_back);
		tvTitle = ((TextView) findViewById(R.id.txt_title));
		tvTitle.setText("提现记录");
		viewPager = (ViewPager) findViewById(R.id.vpPickcashDetails);
		IncomeViewPagerAdapter adapter = new IncomeViewPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		ivGoBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.img_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Serves fragments from a list filled during construction, so getItem hands back the same
	 * instance for a position instead of creating a new one, and getCount follows the list size,
	 * which is one here.
	 */
	class IncomeViewPagerAdapter extends FragmentPagerAdapter {
		private BaseFragment currentFragment;
		private List<BaseFragment> fragments = new ArrayList<BaseFragment>();
		private FragmentManager myFragmentManager;

		public IncomeViewPagerAdapter(FragmentManager fm) {
			super(fm);
			myFragmentManager = fm;
			getDefaultNavigateViewPagerFragment();
		}

		@Override
		public BaseFragment getItem(int i) {
			return fragments.get(i);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			// currentFragment changes only when the pager reports a different object, and the base
			// class still handles the primary item afterwards.
			if (getCurrentFragment() != object) {
				currentFragment = (BaseFragment) object;
			}
			super.setPrimaryItem(container, position, object);
		}

		/**
		 * Get the current fragment
		 */
		public BaseFragment getCurrentFragment() {
			return currentFragment;
		}

		/**
		 * Clearing first keeps the list at exactly one page even if this runs again.
		 */
		private void getDefaultNavigateViewPagerFragment() {
			fragments.clear();
			fragments.add(PickcashRecordsListFragment.newInstance(0));
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Every position gets the same label, since the pager holds only the one records page.
			return "兑换记录";
		}
	}
}
