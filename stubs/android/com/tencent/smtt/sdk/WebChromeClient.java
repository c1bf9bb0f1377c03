// Stand-in for the Tencent X5 SDK's WebChromeClient (com.tencent.smtt.sdk), which can't be had here: the callback
// the app overrides, called by WebView from the system WebView's chrome client.
package com.tencent.smtt.sdk;

public class WebChromeClient {
    public void onProgressChanged(WebView view, int newProgress) {
    }
}
