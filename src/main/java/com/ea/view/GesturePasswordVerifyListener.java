/*
 * Checks an entered gesture against the activity's savedPassword. A match opens the main activity.
 * A mismatch calls access$3200 with 3 and schedules VerifyResetRunnable, which calls it with 1 two
 * seconds later.
 */
package com.ea.view;

import android.os.Handler;

import com.ea.control.GesturePasswordInputCallback;

final class GesturePasswordVerifyListener implements
		GesturePasswordInputCallback {
	final GesturePasswordVerifyActivity activity;

	GesturePasswordVerifyListener(GesturePasswordVerifyActivity gesturePasswordVerifyActivity) {
		this.activity = gesturePasswordVerifyActivity;
	}

	@Override
	public final void onPasswordInput(String password) {
		if (password.equals(activity.savedPassword)) {
			activity.openMainActivity();
		} else {
			GesturePasswordVerifyActivity.access$3200(this.activity, 3);

			// The handler and the task are created once and reused, so
			// GesturePasswordClearListener can cancel this same task.
			if (activity.handler == null) {
				activity.handler = new Handler();
				activity.pendingTask = new VerifyResetRunnable(this);
			}
			activity.handler.postDelayed(activity.pendingTask, 2000L);
		}
	}
}
