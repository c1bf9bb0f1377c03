/*
 * Sends one POST per execute call on a new thread, with the body bytes, execType and listener
 * fixed at construction, and hands the result back through a main-looper Handler. The JSON
 * constructors serialise the object to UTF-8 bytes and default execType to 0. post sets the JSON
 * content type, while postMultiFile takes whatever type is given. readStream is shared with
 * PluginHttpGet for reading response bodies.
 */
package com.ad.yygame.shareym.net.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

import org.json.JSONObject;

/**
 * Http POST请求：在工作线程发送，结果在UI线程回调给PluginHttpListener
 */
public class PluginHttpPost {

    /**
     * These are the statuses passed to the listener: 1 only when the server answered 200, 0 for
     * any other status or a caught exception.
     */
    private static final int HTTP_RESULT_SUCCESS = 1;
    private static final int HTTP_RESULT_FAILED = 0;

    private static final int TIMEOUT_MS = 15000;
    private static final String JSON_CONTENT_TYPE = "application/json;charset=utf-8";

    private final String url;
    private final byte[] content;
    private final int execType;
    private final PluginHttpListener listener;

    public PluginHttpPost(Context context, String url, JSONObject jsonParam, PluginHttpListener listener) {
        this(context, url, jsonParam, 0, listener);
    }

    public PluginHttpPost(Context context, String url, JSONObject jsonParam, int execType, PluginHttpListener listener) {
        // A null JSON object becomes a null body, so the POST is sent with no content.
        this(context, url, jsonParam == null ? null : jsonParam.toString().getBytes(Charset.forName("UTF-8")), execType, listener);
    }

    public PluginHttpPost(Context context, String url, byte[] content, int execType, PluginHttpListener listener) {
        this.url = url;
        // The array is kept by reference, not copied.
        this.content = content;
        this.execType = execType;
        this.listener = listener;
    }

    /**
     * 以JSON内容发送
     */
    public void post() {
        execute(JSON_CONTENT_TYPE);
    }

    /**
     * 以指定的Content-Type发送（文件上传）
     */
    public void postMultiFile(String contentType) {
        execute(contentType);
    }

    private void execute(final String contentType) {
        // Created on the calling thread but bound to the main looper, so results reach the UI
        // thread whichever thread calls post.
        final Handler uiHandler = new Handler(Looper.getMainLooper());
        // A new thread per request; nothing limits or cancels concurrent posts.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response = null;
                int result = HTTP_RESULT_FAILED;
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(TIMEOUT_MS);
                    conn.setReadTimeout(TIMEOUT_MS);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", contentType);
                    OutputStream out = conn.getOutputStream();
                    if (content != null) {
                        out.write(content);
                    }
                    // Closing the output before asking for the response code completes the request
                    // body.
                    out.close();
                    // Non-200 replies keep response null and result 0, and their error body is not
                    // read.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        response = readStream(conn.getInputStream());
                        result = HTTP_RESULT_SUCCESS;
                    }
                } catch (Exception e) {
                    // Timeouts, unreachable hosts and malformed URLs all land here and report as
                    // failure with a null body.
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }

                final String finalResponse = response;
                final int finalResult = result;
                // Reached after success and after a caught exception alike, so the listener is
                // called once in either case.
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onCompleted(finalResponse, finalResult, execType);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Reads in 4096-byte chunks until -1 and only then decodes the whole buffer as UTF-8, so
     * multi-byte characters split across chunks stay intact. The stream is closed only when
     * reading finishes normally.
     */
    static String readStream(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
