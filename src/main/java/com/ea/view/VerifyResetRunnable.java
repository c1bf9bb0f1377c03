/*
 * Posted by GesturePasswordVerifyListener two seconds after a wrong gesture; calls access$3200
 * with 1 on the verify activity.
 */
package com.ea.view;

final class VerifyResetRunnable  implements Runnable {
	final GesturePasswordVerifyListener	listener;

	VerifyResetRunnable(GesturePasswordVerifyListener gesturePasswordVerifyListener) {
		this.listener = gesturePasswordVerifyListener;
	}

	@Override
	public final void run() {
		GesturePasswordVerifyActivity.access$3200(this.listener.activity, 1);
	}
}
