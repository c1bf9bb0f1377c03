/*
 * Runs one blocking GET with 15-second connect and read timeouts and returns the body decoded as
 * UTF-8 through PluginHttpPost.readStream.
 */
package com.ad.yygame.shareym.net.http;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Http GET请求，阻塞执行，需在工作线程调用
 */
public class PluginHttpGet {

    private static final int TIMEOUT_MS = 15000;

    /**
     * @return 响应内容，失败时返回null
     */
    public static String executeHttpGet(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod("GET");
            // Any status other than 200 and any exception both yield null, so callers cannot tell
            // the causes apart.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            return PluginHttpPost.readStream(conn.getInputStream());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                // Runs on every path, including the early null returns.
                conn.disconnect();
            }
        }
    }
}
