/*
 * Handles taps in TagManageDetailActivity's icon grid. It stores the tapped position as the
 * adapter's selected index and redraws the grid so the selection mark moves.
 */
package com.ea.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * Selects the tapped icon in the icon grid.
 */
final class DetailTagIconClickListener implements AdapterView.OnItemClickListener {
	final TagManageDetailActivity activity;

	DetailTagIconClickListener(TagManageDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.iconAdapter.setSelectedIndex(position);
		activity.iconAdapter.notifyDataSetChanged();
	}
}
