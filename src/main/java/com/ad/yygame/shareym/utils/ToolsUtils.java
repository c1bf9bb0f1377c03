/*
 * Unrelated static helpers: number and time formatting, package checks, version parsing, masking
 * of personal strings, dp conversion, top-activity lookup and phone-number validation.
 */
package com.ad.yygame.shareym.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * 通用工具方法
 */
public class ToolsUtils {

    /**
     * 保留两位小数，例如 1.5 为 "1.50"
     */
    public static String getTwoDecimalDoubleString(double value) {
        // DecimalFormat rounds half-even by default, so 0.125 gives "0.12", not "0.13".
        return new DecimalFormat("0.00").format(value);
    }

    /**
     * 判断应用是否已安装
     */
    public static boolean checkApkExist(Context context, String packageName) {
        if (StringUtils.isBlank(packageName)) {
            return false;
        }
        try {
            // Throws NameNotFoundException when the package is not installed, which turns into
            // false.
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 获取当前应用版本名
     */
    public static String getVersionStr(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached only when the lookup failed, so callers must handle null.
        return null;
    }

    /**
     * 版本名转为整数，每段占两位，例如 "1.2.3" 为 10203
     */
    public static int convertVersionStr2Int(String versionStr) {
        int result = 0;
        if (StringUtils.isBlank(versionStr)) {
            return result;
        }
        for (String part : versionStr.split("\\.")) {
            // Each part is shifted two decimal places, so "1.10.0" gives 11000; parts of 100 or
            // more overlap the next place, and a non-numeric part throws NumberFormatException.
            result = result * 100 + Integer.parseInt(part.trim());
        }
        return result;
    }

    /**
     * 按类型隐藏部分内容：0 手机号，1 支付宝账号，2 微信号，3 真实姓名
     */
    public static String getHidenModeStringByType(int type, String value) {
        if (StringUtils.isBlank(value)) {
            // Null or blank input is returned unchanged.
            return value;
        }
        int len = value.length();
        // Name example: "张三丰" becomes "**丰".
        if (type == 3) {
            // 姓名只显示最后一个字
            return repeatStar(len - 1) + value.substring(len - 1);
        }
        // Types 0 to 2 are masked only by length; "13812345678" becomes "138****5678".
        if (len > 7) {
            // 显示前3位和后4位
            return value.substring(0, 3) + repeatStar(len - 7) + value.substring(len - 4);
        }
        // Lengths 3 to 7 keep the first and last characters, so "abcde" becomes "a***e".
        if (len > 2) {
            return value.substring(0, 1) + repeatStar(len - 2) + value.substring(len - 1);
        }
        // One or two characters are fully replaced with stars.
        return repeatStar(len);
    }

    private static String repeatStar(int count) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            builder.append('*');
        }
        return builder.toString();
    }

    /**
     * 秒数转为 HH:mm:ss
     */
    public static String secToTimeFormat(int seconds) {
        // Example: 3725 seconds gives "01:02:05"; hours are not capped at 24.
        int hour = seconds / 3600;
        int minute = (seconds % 3600) / 60;
        int second = seconds % 60;
        return String.format("%02d:%02d:%02d", hour, minute, second);
    }

    /**
     * 秒数转为 mm:ss
     */
    public static String secToTimeFormatmmss(int seconds) {
        // Minutes are not wrapped into hours, so 3725 seconds gives "62:05".
        int minute = seconds / 60;
        int second = seconds % 60;
        return String.format("%02d:%02d", minute, second);
    }

    public static int dp2px(Activity activity, float dp) {
        return (int) (dp * activity.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 获取当前最上层Activity的组件名
     */
    public static ComponentName getTopActivityComponentName(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Reads the top activity of the first task returned by getRunningTasks(1).
        return activityManager.getRunningTasks(1).get(0).topActivity;
    }

    /**
     * 手机号码格式校验（11位，以1开头）
     */
    public static boolean phonenumValidate(String phonenum) {
        // Requires exactly 11 digits starting with 1, the second digit from 3 to 9.
        return phonenum != null && Pattern.matches("^1[3-9]\\d{9}$", phonenum);
    }
}
