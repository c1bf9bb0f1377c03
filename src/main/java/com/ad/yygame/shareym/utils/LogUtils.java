/*
 * Writes debug logs under one tag; String.valueOf turns a null message into "null".
 */
package com.ad.yygame.shareym.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtils {

    private static final String TAG = "shareym";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
