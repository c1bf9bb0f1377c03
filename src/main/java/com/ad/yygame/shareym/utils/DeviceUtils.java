/*
 * Static helpers that read device identifiers, network addresses, screen size, build fields and a
 * root check. Telephony and network lookups catch their exceptions and return an empty string, and
 * null identifiers also become empty; the Android ID and Build fields are read without a try.
 * Nothing is cached, so every call queries the system again.
 */
package com.ad.yygame.shareym.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 设备信息工具，取不到的值返回空串
 */
public class DeviceUtils {

    private static TelephonyManager getTelephonyManager(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Any exception from the telephony call, such as a missing permission, yields an empty string
     * instead of propagating.
     */
    public static String getIMEI(Context context) {
        try {
            return nullToEmpty(getTelephonyManager(context).getDeviceId());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getICCID(Context context) {
        try {
            return nullToEmpty(getTelephonyManager(context).getSimSerialNumber());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getIMSI(Context context) {
        try {
            return nullToEmpty(getTelephonyManager(context).getSubscriberId());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Not wrapped in a try, so exceptions from the settings lookup reach the caller; only a null
     * value becomes "".
     */
    public static String getAndroidID(Context context) {
        return nullToEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public static String getMacAddress(Context context) {
        try {
            // Returns the first interface in enumeration order that is not loopback and has a
            // non-empty hardware address.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                if (!ni.isLoopback() && mac != null && mac.length > 0) {
                    StringBuilder builder = new StringBuilder();
                    for (byte b : mac) {
                        if (builder.length() > 0) {
                            builder.append(':');
                        }
                        // Formatting a Byte with %x treats it as unsigned, so -1 prints as "ff"; a
                        // six-byte address yields six colon-separated pairs.
                        builder.append(String.format("%02x", b));
                    }
                    return builder.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getIPAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // IPv6 addresses are skipped; the first non-loopback IPv4 address across all
                    // interfaces wins.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 屏幕分辨率，例如 "1080x1920"
     */
    public static String getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Pixel sizes for the current orientation, so rotating the screen swaps the two numbers.
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getSDKVerName() {
        return Build.VERSION.RELEASE;
    }

    public static String getAndoridSerialNum() {
        return Build.SERIAL;
    }

    /**
     * 是否已root："1" 是，"0" 否
     */
    public static String getRootStatus() {
        String[] suPaths = {"/system/bin/su", "/system/xbin/su", "/sbin/su"};
        for (String path : suPaths) {
            // Only checks whether any of these three files exist; the first hit returns "1".
            if (new File(path).exists()) {
                return "1";
            }
        }
        return "0";
    }

    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }
}
