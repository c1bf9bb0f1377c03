/*
 * Runs a first-launch guide: unless the app run mode is 1, it shows a swipeable pager of
 * full-screen guide images with one indicator dot per page, then moves on to the login screen.
 * onCreate builds the page views and dots through initPager and hands the prebuilt views to
 * ViewPagerAdapter. It then wires a page-change listener that keeps the dots, the enter button and
 * currentPageIndex in step. The guide ends through openHome, which is reached from the enter
 * button on the last page or by swiping past the last page.
 */
package com.ad.yygame.shareym.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.core.JumCoreManager;

import java.util.ArrayList;
import java.util.List;

public class JumGuidePageActivity extends BaseJumActivity {

	private List<View> viewList;
	private ViewPager mPager;
	private LinearLayout mIndicatorLayout;
	/**
	 * Last position reported by onPageSelected; the scroll-state listener compares it with the
	 * final index to detect a swipe past the end.
	 */
	private int currentPageIndex;
	private ImageView mEnterBtn;
	private static final int[] guidePics = { R.mipmap.guide1, R.mipmap.guide2,R.mipmap.guide3, R.mipmap.guide4 };
	private static final int[] guidePics_verifymode = {R.mipmap.guide1, R.mipmap.guide2,R.mipmap.guide3, R.mipmap.guide4 };
	/**
	 * The image set actually used to build the pages; its length fixes both the page count and the
	 * dot count.
	 */
	private int[] guidePicsArray = guidePics;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		int mode=JumCoreManager.getInstance().getOtcAppRunMode();
		// In run mode 1 the guide is skipped: openHome starts the login screen and finishes, and
		// the return avoids inflating the layout.
		if(mode == 1) {
			openHome();
			return ;
		}
			
		setContentView(R.layout.jum_ui_activity_guide_page);
		mPager = (ViewPager) findViewById(R.id.guide_viewpager);
		mIndicatorLayout = (LinearLayout) findViewById(R.id.guide_indicator);
		mEnterBtn = (ImageView) findViewById(R.id.guide_enter_btn);
		
		if(mode == 1) {
			guidePicsArray = guidePics_verifymode;
		}

		initPager();
		mPager.setAdapter(new ViewPagerAdapter(viewList));

		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			boolean isLast = false;//是否滑到最后一页
			@Override
			public void onPageScrollStateChanged(int state) {
				// ViewPager reports state 1 while dragging, 2 while settling and 0 when idle. A
				// drag sets isLast, and a settle clears it because the page is really changing.
				// Only a drag that ends idle with no settle in between, which happens when there
				// is no next page, reaches the idle branch with isLast true. On the final page
				// (index 3 of 4 images) that opens home.
				if (state == 2) {
					isLast = false;
				} else if(state == 0 && isLast){
					if(currentPageIndex == guidePicsArray.length -1){
						openHome();
					}
				}else{
					isLast = true;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// The indicator's child count equals the page count because initDots adds one dot
				// per image, so position maps directly to a dot.
				for (int i = 0; i < mIndicatorLayout.getChildCount(); i++) {
					if(i==position){
						mIndicatorLayout.getChildAt(i).setSelected(true);
					}else{
						mIndicatorLayout.getChildAt(i).setSelected(false);
					}
				}
				// The enter button is visible only on the last page and hidden on every other one.
				if(position == mIndicatorLayout.getChildCount() - 1){
					mEnterBtn.setVisibility(View.VISIBLE);
				}else{
					mEnterBtn.setVisibility(View.GONE);
				}
				currentPageIndex = position;
			}
		});
		mEnterBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openHome();
			}
		});
		// Records the guide as seen by storing entercounts = 1 in sharePrefs; commit writes it
		// synchronously.
		sharePrefs.edit().putInt("entercounts",1).commit();
	}
	
	private void initPager(){
		viewList = new ArrayList<View>();
		for (int i = 0; i < guidePicsArray.length; i++) {
			viewList.add(initView(guidePicsArray[i],0));
		}
		initDots(guidePicsArray.length);
	}
	
	/**
	 * The first dot starts selected to match the pager's initial page 0. This needs at least one
	 * page, because getChildAt(0) is dereferenced.
	 */
	private void initDots(int size){
		for (int i = 0; i <size; i++) {
			mIndicatorLayout.addView(initDot());
		}
		mIndicatorLayout.getChildAt(0).setSelected(true);
	}
	
	private View initDot(){
		return LayoutInflater.from(getApplicationContext()).inflate(R.layout.jum_ui_indicator, null);
	}
	
	/**
	 * 初始化每个界面
	 * @param bg viewpager的背景
	 * @param text viewpager中间的文字
	 */
	private View initView(int bg,int text) {
		View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.jum_ui_activity_guide_viewpager, null);
		((ImageView) view.findViewById(R.id.iguide_img)).setImageResource(bg);
		// A text resource of 0 means no overlay image. initPager always passes 0, so iguide_text
		// keeps its layout default.
		if(text != 0){
			((ImageView) view.findViewById(R.id.iguide_text)).setImageResource(text);
		}
		return view;
	}

	/**
	 * 打开首页面
	 */
	private void openHome() {
		Intent intent = new Intent();
		intent.setClassName(getApplicationContext(), JumLoginActivity.class.getName());
		startActivity(intent);
		// finish removes the guide, so Back from the login screen does not return here.
		finish();
	}

	/**
	 * Keeps every page view alive in data. instantiateItem attaches the view and returns the view
	 * itself as the page key, which is why isViewFromObject can compare identity. destroyItem only
	 * detaches the view, so the same instance is reattached later.
	 */
	class ViewPagerAdapter extends PagerAdapter {
		private List<View> data;
		public ViewPagerAdapter(List<View> data){
			this.data = data;
		}
		
		@Override
		public int getCount() {
			return data.size();
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(data.get(position));
			return data.get(position);
		}
		@Override
		public void destroyItem(ViewGroup container, int position,Object object) {
			container.removeView(data.get(position));
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
