/*
 * Keeps the records list's day groups from collapsing: onGroupClick answers true for every tap, so
 * ExpandableListView skips its own expand or collapse handling.
 */
package com.ea.view;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * Consumes day-header taps, so the days stay expanded.
 */
final class RecordGroupClickListener implements ExpandableListView.OnGroupClickListener {
	final RecordsListFragment owner;

	RecordGroupClickListener(RecordsListFragment owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		return true;
	}
}
