package com.ea.view;

import android.view.View;

/**
 * Back closes the time picker without a result.
 */
final class TimeSelectionBackListener implements View.OnClickListener {
	final TimeSelectionActivity activity;

	TimeSelectionBackListener(TimeSelectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
