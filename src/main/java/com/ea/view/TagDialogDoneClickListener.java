package com.ea.view;

import android.view.View;

/**
 * The done button of the filter's tag dialog closes it; the checks are already in the filter.
 */
final class TagDialogDoneClickListener implements View.OnClickListener {
	final RecordsFilterActivity activity;

	TagDialogDoneClickListener(RecordsFilterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.tagDialog.dismiss();
	}
}
