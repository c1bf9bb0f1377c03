/*
 * When the gesture is reset, calls access$3200 with 1 on the verify activity. It also removes the
 * pending task posted by GesturePasswordVerifyListener, so that delayed reset does not run as
 * well.
 */
package com.ea.view;

import com.ea.control.GesturePasswordResetCallback;

final class GesturePasswordClearListener implements GesturePasswordResetCallback {
	final GesturePasswordVerifyActivity activity;

	GesturePasswordClearListener(GesturePasswordVerifyActivity gesturePasswordVerifyActivity) {
		this.activity = gesturePasswordVerifyActivity;
	}

	@Override
	public final void onPasswordReset() {
		GesturePasswordVerifyActivity.access$3200(this.activity, 1);
		if (this.activity.handler != null)
			this.activity.handler.removeCallbacks(this.activity.pendingTask);
	}
}
