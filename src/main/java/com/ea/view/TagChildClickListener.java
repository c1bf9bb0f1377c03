/*
 * Turns a tap on a tag row into that tag's detail screen. The row's map is read from the
 * fragment's adapter and passed to the new screen as an intent extra.
 */
package com.ea.view;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.ea.utility.EAMap;

/**
 * Tapping a tag opens its detail screen.
 */
final class TagChildClickListener implements ExpandableListView.OnChildClickListener {
	final TagListFragment fragment;

	TagChildClickListener(TagListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		EAMap tag = (EAMap) fragment.tagAdapter.getChild(groupPosition, childPosition);
		Intent intent = new Intent(fragment.getHostActivity(), TagManageDetailActivity.class);
		intent.putExtra("TagManageAddActivity.INTENT_EXTRA_DETAIL", tag);
		fragment.startActivity(intent);
		// Returning true marks the tap as handled, so the list does no default child handling.
		return true;
	}
}
