/*
 * Forwards every ExpandableListAdapter call to the adapter it was built with and adds nothing of
 * its own. FloatingGroupExpandableListView uses it as its list adapter. It also calls getGroupView
 * directly to build the header it draws over the list. That header view is measured and drawn
 * there but never added to the list.
 */
package com.ea.control.FloatingGroupExpandable;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;

/**
 * Passes every call on to the wrapped adapter; FloatingGroupExpandableListView also asks it for
 * the group view it floats over the list.
 */
public class GroupAdapterWrapper extends BaseExpandableListAdapter {

	private final ExpandableListAdapter adapter;

	public GroupAdapterWrapper(ExpandableListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public int getGroupCount() {
		return adapter.getGroupCount();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return adapter.getChildrenCount(groupPosition);
	}

	@Override
	public Object getGroup(int groupPosition) {
		return adapter.getGroup(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return adapter.getChild(groupPosition, childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return adapter.getGroupId(groupPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return adapter.getChildId(groupPosition, childPosition);
	}

	@Override
	public boolean hasStableIds() {
		return adapter.hasStableIds();
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// Serves both the list's group rows and the floating header, so the wrapped adapter builds
		// the same view for both. The header call passes the list itself as parent.
		return adapter.getGroupView(groupPosition, isExpanded, convertView, parent);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		return adapter.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return adapter.isChildSelectable(groupPosition, childPosition);
	}
}
