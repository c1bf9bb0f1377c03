/*
 * Applies the type tapped in the filter's type dialog. Its typeId goes into the activity's shared
 * filter map under recordFilterType, then the shown label, the adapter's selection and the dialog
 * are updated in that order.
 */
package com.ea.view;

import android.view.View;
import android.widget.AdapterView;

import com.ea.utility.EAMap;

/**
 * Picks the record type in the filter's type dialog and closes it.
 */
final class TypeFilterClickListener implements AdapterView.OnItemClickListener {
	final RecordsFilterActivity activity;

	TypeFilterClickListener(RecordsFilterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String typeId = ((EAMap) parent.getAdapter().getItem(position)).getString("typeId");
		activity.filter.put("recordFilterType", typeId);
		activity.updateTypeText();
		activity.typeAdapter.setSelectedTypeId(typeId);
		// Redraws the rows with the new selected id before the dialog closes.
		activity.typeAdapter.notifyDataSetChanged();
		activity.typeDialog.dismiss();
	}
}
