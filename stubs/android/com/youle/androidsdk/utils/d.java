// Stand-in for the Youle SDK's log helper under its obfuscated name com.youle.androidsdk.utils.d, which the code
// names and which can't be had here: writes to the debug log.
package com.youle.androidsdk.utils;

import android.util.Log;

public class d {
    public static void c(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void c(String msg) {
        Log.d("YLUtils", msg);
    }
}
