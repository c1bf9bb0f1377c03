/*
 * Converts dp to px with the system density, rounding half up: 10dp at density 2.75 gives 28.
 */
package com.ad.yygame.shareym.utils;

import android.content.res.Resources;

/**
 * 屏幕尺寸换算工具
 */
public class DisplayUtils {

    public static int dp2px(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
