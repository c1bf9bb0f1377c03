package com.ea.control;

/**
 * Told the pattern once the finger leaves the gesture view.
 */
public interface GesturePasswordInputCallback {
	void onPasswordInput(String password);
}
