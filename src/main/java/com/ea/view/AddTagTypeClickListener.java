/*
 * Handles taps in TagManageAddActivity's type list. It copies the row's typeId into the activity's
 * tagType, shows the row's typeName, marks the row selected, redraws the list and closes the type
 * dialog.
 */
package com.ea.view;

import android.view.View;
import android.widget.AdapterView;

import com.ea.utility.EAMap;

/**
 * Picks the tag type (1 expense, 2 income) in the type dialog and closes it.
 */
final class AddTagTypeClickListener implements AdapterView.OnItemClickListener {
	final TagManageAddActivity activity;

	AddTagTypeClickListener(TagManageAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		EAMap type = activity.typeAdapter.getItem(position);
		// tagType keeps the id string; only the display name goes to typeText.
		activity.tagType = type.getString("typeId");
		activity.typeText.setText(type.getString("typeName"));
		activity.typeAdapter.setSelectedTypeId(activity.tagType);
		activity.typeAdapter.notifyDataSetChanged();
		activity.typeDialog.dismiss();
	}
}
