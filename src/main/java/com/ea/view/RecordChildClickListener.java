/*
 * Handles a tap on a child row of the records list. It takes the tapped record map from the
 * fragment's adapter and starts RecordEditActivity with that record's recordId, the extra
 * RecordEditActivity uses to load the record.
 */
package com.ea.view;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.ea.utility.EAMap;

/**
 * Tapping a record opens it for editing.
 */
final class RecordChildClickListener implements ExpandableListView.OnChildClickListener {
	final RecordsListFragment owner;

	RecordChildClickListener(RecordsListFragment owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		EAMap record = (EAMap) owner.recordsAdapter.getChild(groupPosition, childPosition);
		Intent intent = new Intent(owner.getHostContext(), RecordEditActivity.class);
		intent.putExtra("RecordEditActivity.INTENT_EXTRA_RECORD_ID", record.getString("recordId"));
		owner.startActivity(intent);
		// Returning true marks the click as handled.
		return true;
	}
}
