/*
 * Creates and shows a Toast and returns it, so the caller can cancel it later.
 */
package com.ad.yygame.shareym.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast提示工具
 */
public class ToastUtils {

    public static Toast showToast(Context context, String msg) {
        return showToast(context, msg, Toast.LENGTH_SHORT);
    }

    public static Toast showToast(Context context, String msg, int duration) {
        Toast toast = Toast.makeText(context, msg, duration);
        toast.show();
        return toast;
    }

    public static Toast showToast(Context context, String msg, int duration, int gravity) {
        Toast toast = Toast.makeText(context, msg, duration);
        // Places the toast by gravity with zero x and y offsets.
        toast.setGravity(gravity, 0, 0);
        toast.show();
        return toast;
    }
}
