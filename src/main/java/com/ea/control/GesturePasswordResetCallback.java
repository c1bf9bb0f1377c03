package com.ea.control;

/**
 * Told when the gesture view is cleared for a new pattern.
 */
public interface GesturePasswordResetCallback {
	void onPasswordReset();
}
