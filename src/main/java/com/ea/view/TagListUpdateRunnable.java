/*
 * Runs on the UI thread after TagLoadRunnable. Builds a fresh TagExpandableAdapter from tagGroups,
 * sets it on the list through GroupAdapterWrapper, and then expands all groups, which needs the
 * new adapter in place first.
 */
package com.ea.view;

import com.ea.adapter.TagExpandableAdapter;
import com.ea.control.FloatingGroupExpandable.GroupAdapterWrapper;

final class TagListUpdateRunnable implements Runnable {
	final TagListFragment fragment;

	TagListUpdateRunnable(TagListFragment tagListFragment) {
		this.fragment = tagListFragment;
	}

	@Override
	public final void run() {
		this.fragment.tagAdapter = new TagExpandableAdapter(this.fragment.getHostActivity());
		this.fragment.tagAdapter.setRecords(this.fragment.tagGroups);
		this.fragment.tagListView.setWrapperAdapter(new GroupAdapterWrapper(this.fragment.tagAdapter));
		this.fragment.expandAllGroups();
	}
}
