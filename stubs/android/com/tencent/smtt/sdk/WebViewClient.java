// Stand-in for the Tencent X5 SDK's WebViewClient (com.tencent.smtt.sdk), which can't be had here: the callbacks the
// app overrides, called by WebView from the system WebView's client.
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

public class WebViewClient {
    /** false lets the WebView load the URL itself. */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onLoadResource(WebView view, String url) {
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }
}
