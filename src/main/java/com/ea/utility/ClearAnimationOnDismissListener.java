package com.ea.utility;

import android.content.DialogInterface;
import android.view.View;

/**
 * Stops the progress animation when its dialog closes.
 */
final class ClearAnimationOnDismissListener implements DialogInterface.OnDismissListener {
	private final View view;

	ClearAnimationOnDismissListener(View view) {
		this.view = view;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		view.clearAnimation();
	}
}
