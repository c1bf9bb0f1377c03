package com.ea.utility;

import android.util.Log;

/**
 * Writes formatted messages to the Android log under one tag.
 */
public final class Logger {

	private static final String TAG = "EA";

	public static void debug(String format, Object... args) {
		Log.d(TAG, String.format(format, args));
	}

	public static void info(String format, Object... args) {
		Log.i(TAG, String.format(format, args));
	}

	public static void warn(String format, Object... args) {
		Log.w(TAG, String.format(format, args));
	}
}
