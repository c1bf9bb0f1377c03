/*
 * Shows the user's income details: a balance line plus two tabs, income records and
 * cash-withdrawal records, each backed by a fragment in a ViewPager. onCreate inflates the layout,
 * then initViews wires the back button, creates the fragment adapter and binds the tabs to the
 * pager. bindData then fills the balance from the account manager's cached account details. The
 * adapter builds both fragments once and reports the one being shown through getCurrentFragment.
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
import com.ad.yygame.shareym.core.JumOTCoinAccountMgr;
import com.ad.yygame.shareym.data.bean.JumAccountDetailsBean;
import com.ad.yygame.shareym.ui.fragment.BaseFragment;
import com.ad.yygame.shareym.ui.fragment.IncomeRecordsListFragment;
import com.ad.yygame.shareym.ui.fragment.PickcashRecordsListFragment;
import com.ad.yygame.shareym.utils.ToolsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JumIncomeDetailsActivity extends BaseJumActivity implements View.OnClickListener{
	
	public static final int JUM_DEF_MODULE_INDEX=10009;
	private ImageView ivGoBack = null	;
	private TextView tvCenterTitle = null;
	private TextView tvLeftCrash = null;
	
	private TabLayout tabLayout=null;
	private ViewPager viewPager=null;
	/**
	 * Tab titles by pager position; index 0 must match the income fragment and index 1 the
	 * withdrawal fragment, in the order getDefaultNavigateViewPagerFragment adds them.
	 */
	private String[] titleList = {"收入","提现"};
	private ArrayList<HashMap<String,String>> listData = new ArrayList<HashMap<String,String>>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.jum_ui_activity_income_detail);
		initViews();
		bindData();
	}
	
	private void initViews(){
		ivGoBack = (ImageView) findViewById(R.id.img_back);
		tvCenterTitle = (TextView) findViewById(R.id.txt_title);
		tvCenterTitle.setText("收入明细");
		ivGoBack.setOnClickListener(this);
		tvLeftCrash=(TextView)findViewById(R.id.tvLeftCrash);
		tabLayout=(TabLayout)findViewById(R.id.tabIncomeDetailTitle);
		viewPager=(ViewPager)findViewById(R.id.vpIncomeDetails);
		tabLayout.addTab(tabLayout.newTab());
		tabLayout.addTab(tabLayout.newTab());
		IncomeDetailsViewPagerAdapter adapter=new IncomeDetailsViewPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		// setupWithViewPager repopulates the tabs from the adapter, one per page titled by
		// getPageTitle, so the two tabs added above are replaced.
		tabLayout.setupWithViewPager(viewPager);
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
	private void bindData(){
		JumAccountDetailsBean accountDetailData = JumOTCoinAccountMgr.getInstance().getUserAccountDetailsBean();
		// The balance comes from the cached bean's gold string, formatted by
		// getTwoDecimalDoubleString. A null bean shows "0.00". A gold value that is null or not
		// numeric makes parseDouble throw.
		if(accountDetailData != null){
			String tempAccountData = accountDetailData.getGold();
			tvLeftCrash.setText(ToolsUtils.getTwoDecimalDoubleString(Double.parseDouble(tempAccountData)));
			
		}else{
			tvLeftCrash.setText("0.00");
		}
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.img_back){
			finish();
		}
	}
	
	/**
	 * Fragment adapter over a fixed list filled once in its constructor. getCount follows that
	 * list while titles come from titleList, so the two must stay the same length.
	 */
	class IncomeDetailsViewPagerAdapter extends FragmentPagerAdapter{
		private List<BaseFragment> fragments = new ArrayList<BaseFragment>();
		private BaseFragment currentFragment;
		private FragmentManager myFragmentManager ;
		
		public IncomeDetailsViewPagerAdapter(FragmentManager fm){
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
			return titleList[position];
		}
		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			// Tracks the page the pager currently shows and updates only when it changes;
			// getCurrentFragment returns null until the pager first calls this.
			if (getCurrentFragment() != object) {
				currentFragment = ((BaseFragment) object);
			}
			super.setPrimaryItem(container, position, object);
		}
		
	    public BaseFragment getCurrentFragment() {
	        return currentFragment;
	    }
	    /**
	     * Clears the list first so a repeated call cannot duplicate pages; the order of the adds
	     * sets the tab order.
	     */
	    private void getDefaultNavigateViewPagerFragment(){
	    	fragments.clear();
        	fragments.add(IncomeRecordsListFragment.newInstance());
        	fragments.add(PickcashRecordsListFragment.newInstance(1));
	    }
	}
}
