/*
 * A single static timestamp is shared by every caller; each call records the time, and the first
 * call returns false.
 */
package com.ad.yygame.shareym.utils;

/**
 * 防止快速重复点击
 */
public class FastClickUtils {

    private static final long MIN_CLICK_INTERVAL = 1000;

    private static long lastClickTime = 0;

    /**
     * 距上次点击不足1秒时返回true
     */
    public static boolean isDoubleClick() {
        long now = System.currentTimeMillis();
        boolean isDouble = (now - lastClickTime) < MIN_CLICK_INTERVAL;
        lastClickTime = now;
        return isDouble;
    }
}
