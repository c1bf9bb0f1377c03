/*
 * Blank checks that treat null and whitespace-only strings, as trim() removes them, as empty.
 */
package com.ad.yygame.shareym.utils;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * null、空串或只含空白字符时返回true
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }
}
