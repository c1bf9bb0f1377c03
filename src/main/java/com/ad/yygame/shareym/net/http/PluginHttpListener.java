package com.ad.yygame.shareym.net.http;

/**
 * Http请求结果回调，在UI线程执行
 */
public interface PluginHttpListener {

    /**
     * @param json       服务端返回内容
     * @param statusCode 1 请求成功，其他值为失败
     * @param execType   发起请求时传入的类型值
     */
    void onCompleted(String json, int statusCode, int execType);
}
