/*
 * Runs on the UI thread after RecordsLoadRunnable replaces owner.records. It gives the list to the
 * adapter, installs a new GroupAdapterWrapper, stops the spinner, shows either the list or the
 * empty view, and expands every group.
 */
package com.ea.view;

import android.view.View;

import com.ea.control.FloatingGroupExpandable.GroupAdapterWrapper;

final class RecordsUpdateRunnable implements Runnable {
	final RecordsListFragment owner;

	RecordsUpdateRunnable(RecordsListFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.recordsAdapter.setRecords(owner.records);
		
		GroupAdapterWrapper recordsWrapper = new GroupAdapterWrapper(owner.recordsAdapter);
		owner.expandableList.setWrapperAdapter(recordsWrapper);
		
		owner.setLoading(false);
		if (owner.records == null || owner.records.isEmpty()) {
			owner.expandableList.setVisibility(View.GONE);
			owner.emptyView.setVisibility(View.VISIBLE);
		}
		else{
			owner.expandableList.setVisibility(View.VISIBLE);
			owner.emptyView.setVisibility(View.GONE);
		}
		
		// Runs last, after the wrapper is installed, because expanding works by group index.
		owner.expandAllGroups();
	}
}
