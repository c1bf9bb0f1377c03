package com.ea.view;

/**
 * Runs after the wheels have moved to the current time, and returns that time.
 */
final class NowTimeDelayedTask implements Runnable {
	final TimeSelectionActivity activity;

	NowTimeDelayedTask(TimeSelectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.returnResult();
	}
}
