/*
 * Lists records grouped by date in an expandable list, with buttons for a filter and a report.
 * reloadRecords shows a spinner and starts RecordsLoadRunnable on a new thread. That runnable
 * queries DBHelper with the filter, stores the groups in records, and posts RecordsUpdateRunnable
 * to fill the adapter. The filter comes back from RecordsFilterActivity. The hook can set
 * needsRefresh so that the next onResume reloads.
 */
package com.ea.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ExpandableListView;

import com.ad.yygame.shareym.R;
import com.ea.adapter.RecordExpandableAdapter;
import com.ea.control.FloatingGroupExpandable.FloatingGroupExpandableListView;
import com.ea.storage.DBHelper;
import com.ea.utility.CollectionUtils;
import com.ea.utility.EAMap;
import com.ea.wrapper.ActivityHook;
import com.ea.wrapper.BaseFragment2;

import java.util.List;

public final class RecordsListFragment extends BaseFragment2 
implements View.OnClickListener
{
	
	/**
	 * Null or empty means no filter. It is passed to both queries, to the filter screen and to the
	 * report screen.
	 */
	EAMap filter;
	FloatingGroupExpandableListView expandableList;
	DBHelper dbHelper;
	View emptyView;
	/**
	 * Set through the activity hook by RecordsRefreshRunnable; onResume reloads once and clears
	 * it.
	 */
	boolean needsRefresh;
	
	/**
	 * Replaced as a whole by the loader thread, then read by RecordsUpdateRunnable and
	 * expandAllGroups.
	 */
	List<EAMap> records;
	RecordExpandableAdapter recordsAdapter;
	
	private View rootView;
	private View filterButton;
	private View filterIndicator;
	private View reportButton;
	private View loadingView;
	private View loadingSpinner;
	
	private ExpandableListView.OnChildClickListener childClickListener = new RecordChildClickListener(this);

	/**
	 * True shows the loading view and spins the spinner at a constant rate; false hides the view
	 * and stops the animation.
	 */
	void setLoading(boolean status) {
		if (status) {
			loadingView.setVisibility(View.VISIBLE);
			Animation rotating = AnimationUtils.loadAnimation(getHostContext(), R.anim.ea_rotate);
			rotating.setInterpolator(new LinearInterpolator());
			loadingSpinner.startAnimation(rotating);
		}
		else {
			loadingView.setVisibility(View.GONE);
			loadingSpinner.clearAnimation();
		}
	}
	
    /**
     * The list and the empty view both stay hidden while loading; RecordsUpdateRunnable later
     * shows exactly one of them.
     */
    final void reloadRecords() {
		setLoading(true);
		
		expandableList.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		
		Thread t = new Thread(new RecordsLoadRunnable(this));
		t.start();
    }

	/**
	 * Expands one group per entry in records, so it must run after the adapter holding that list
	 * is installed. Any exception is printed and ignored.
	 */
	public final void expandAllGroups() {
		try {
			if (expandableList != null && expandableList != null) {
				int len = records.size();
				for (int i = 0; i < len; i++) {
					expandableList.expandGroup(i);
				}
			}
		} 
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	
	@Override
	protected final View getContentView() {
		return this.rootView;
	}


	@Override
	public final View createBarView(Context arg0) {
		return LayoutInflater.from(arg0).inflate(R.layout.layout_bar_orange, null, false);
	}
	

	@Override
	public final ActivityHook createActivityHook() {
		return new RecordsListHook(this);
	}
	

	/**
	 * Request code 1 is the filter screen started from onClick. The indicator is shown only for a
	 * non-empty filter, and the list reloads with the new filter.
	 */
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		
		switch (requestCode) {
		case 1:
			if (data != null) {
				this.filter = (EAMap)data.getSerializableExtra("TagManageAddActivity.INTENT_EXTRA_FILTER");
				filterIndicator.setVisibility(CollectionUtils.isEmpty(this.filter) ? View.GONE : View.VISIBLE);
				reloadRecords();
			}
			break;
		}
	}

	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		// Sends the current filter to the filter screen; the edited filter returns through
		// onActivityResult.
		case com.ad.yygame.shareym.R.dimen.bottom_navigation_notification_padding:
			Intent filter = new Intent(getHostContext(), RecordsFilterActivity.class);
			filter.putExtra("TagManageAddActivity.INTENT_EXTRA_FILTER", this.filter);
			startActivityForResult(filter, 1);
			break;
		// Opens the report for the current filter without waiting for a result.
		case com.ad.yygame.shareym.R.dimen.bottom_navigation_notification_width:
			Intent report = new Intent(getHostContext(), RecordsReportActivity.class);
			report.putExtra("RecordsReportActivity.INTENT_EXTRA_FILTER", this.filter);
			startActivity(report);
			break;
		}
	}
	

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.rootView = inflater.inflate(R.layout.fragment_records_list, null);
		
		this.dbHelper = DBHelper.getInstance(getHostContext());
		this.expandableList = (FloatingGroupExpandableListView)findView(com.yalantis.ucrop.R.dimen.abc_action_bar_stacked_max_height);
		this.expandableList.setOnChildClickListener(childClickListener);
		this.expandableList.setOnGroupClickListener(new RecordGroupClickListener(this));
		this.emptyView = findView(com.ad.yygame.shareym.R.dimen.bottom_navigation_notification_margin_top);
		
		this.filterButton = findView(com.ad.yygame.shareym.R.dimen.bottom_navigation_notification_padding);
		this.filterButton.setOnClickListener(this);

		this.filterIndicator = findView(com.ad.yygame.shareym.R.dimen.bottom_navigation_notification_text_size);
		
		this.reportButton = findView(com.ad.yygame.shareym.R.dimen.bottom_navigation_notification_width);
		this.reportButton.setOnClickListener(this);

		this.loadingView = findView(com.ad.yygame.shareym.R.dimen.bottom_navigation_notification_margin_top_active);
		this.loadingSpinner = findView(com.ad.yygame.shareym.R.dimen.bottom_navigation_notification_margin_top_classic);
		
		reloadRecords();

		return this.rootView;
	}

	
	/**
	 * Reloads here only when needsRefresh was set; the first load already ran in onCreateView.
	 */
	@Override
	public final void onResume() {
		super.onResume();
		if (!needsRefresh) {
			return;
		}
		reloadRecords();
		this.needsRefresh = false;
	}
}
