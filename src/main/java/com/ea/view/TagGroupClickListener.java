package com.ea.view;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * Consumes group-header taps, so both tag groups stay expanded.
 */
final class TagGroupClickListener implements ExpandableListView.OnGroupClickListener {
	final TagListFragment fragment;

	TagGroupClickListener(TagListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		return true;
	}
}
