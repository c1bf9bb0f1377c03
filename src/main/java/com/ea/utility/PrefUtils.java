/*
 * Wraps one private SharedPreferences file per dir name. putString writes synchronously with
 * commit. getString returns "" for a missing key, so callers test for emptiness, not null.
 */
package com.ea.utility;

import android.content.Context;

/**
 * String values in a named SharedPreferences file.
 */
public final class PrefUtils {

	public static void putString(Context context, String dir, String key, String value) {
		context.getSharedPreferences(dir, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	public static String getString(Context context, String dir, String key) {
		return context.getSharedPreferences(dir, Context.MODE_PRIVATE).getString(key, "");
	}
}
