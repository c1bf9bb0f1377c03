/*
 * Keeps the running Application in a static field so code without a context can reach it, then
 * installs the uncaught-exception handler and initialises the advertiser plugins at process start.
 */
package com.ad.yygame.shareym.app;

import android.app.Application;
import android.content.Context;

import com.ad.yygame.shareym.core.aders.AdvertisersManager;
import com.ad.yygame.shareym.core.exception.AppExceptionHandler;

/**
 * 应用Application
 */
public class JumApplication extends Application {

    private static JumApplication instance = null;

    public static Context getContext() {
        return instance;
    }

    public static JumApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the init calls so code they run can already use getContext; until then
        // both getters return null.
        instance = this;

        // 未捕获异常处理
        AppExceptionHandler.getInstance().init(this);
        // 广告商插件初始化
        AdvertisersManager.advertiserInit(this);
    }
}
