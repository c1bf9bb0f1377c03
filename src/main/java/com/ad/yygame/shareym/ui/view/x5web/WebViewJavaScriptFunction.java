package com.ad.yygame.shareym.ui.view.x5web;

/**
 *  js调用java类监听接口
 */
public interface WebViewJavaScriptFunction {

    /**
     *  js调用java的方法
     *
     *  @param arg 参数
     */
    void onJsFunctionCalled(String arg);
}
