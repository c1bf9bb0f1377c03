/*
 * Keeps the Context it was built with, alongside an openImage(String) hook.
 */
package com.ad.yygame.shareym.ui.view.x5web;

import android.content.Context;

public class JavascriptInterface {

    private Context context = null;

    public JavascriptInterface(Context ct) {
        context = ct;
    }

    public void openImage(String img) {
    }

}
