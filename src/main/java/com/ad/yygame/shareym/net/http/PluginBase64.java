/*
 * Forwards to android.util.Base64 with arguments and flags unchanged; decode throws
 * IllegalArgumentException on malformed input.
 */
package com.ad.yygame.shareym.net.http;

import android.util.Base64;

/**
 * Base64编解码
 */
public class PluginBase64 {

    public static String encodeToString(byte[] input, int flags) {
        return Base64.encodeToString(input, flags);
    }

    public static byte[] decode(String str, int flags) {
        return Base64.decode(str, flags);
    }
}
