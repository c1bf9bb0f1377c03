/*
 * Passes each pattern entered on the gesture view, as a string, to
 * GesturePasswordSetActivity.access$3200.
 */
package com.ea.view;

import com.ea.control.GesturePasswordInputCallback;

final class GesturePasswordSetListener implements GesturePasswordInputCallback {
	final GesturePasswordSetActivity activity;

	GesturePasswordSetListener(GesturePasswordSetActivity gesturePasswordSetActivity) {
		this.activity = gesturePasswordSetActivity;
	}

	@Override
	public final void onPasswordInput(String password) {
		GesturePasswordSetActivity.access$3200(this.activity, password);
	}
}
