/*
 * Catches exceptions that no other handler takes on any thread. init saves the previous default
 * handler and installs this singleton. uncaughtException then turns the Throwable into an
 * UnCaughtExceptionInfos record and hands it to handleException, which starts an
 * AppExceptionInfosUpload task. Since the record built there is never null, handleException
 * returns true and the process takes the sleep-and-kill path rather than the saved handler.
 */
package com.ad.yygame.shareym.core.exception;

import android.content.Context;

import org.json.JSONObject;

/**
 * 系统未捕获异常处理集中管理类
 */
public class AppExceptionHandler implements Thread.UncaughtExceptionHandler {
    public static final String TAG = "AppExceptionHandler";
    //系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    //单例模式
    private static AppExceptionHandler mInstance;


    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static AppExceptionHandler getInstance() {
        if (mInstance == null) {
            mInstance = new AppExceptionHandler();
            return mInstance;
        } else return mInstance;
    }

    private AppExceptionHandler() {
    }

    /**
     * 使用AppExceptionHandler初始化，保存系统默认处理并注册自身
     *
     * @param context_in
     */
    public void init(Context context_in) {
        // The previous handler must be read before this object replaces it. Call init only once: a
        // second call would save this object as its own fallback.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 注册到未捕获异常消息
     * 这个方法决定你的app能否对异常进行自动处理
     *
     * @param thread    the failing thread
     * @param throwable the uncaught exception
     */
    public void uncaughtException(Thread thread, Throwable throwable) {

        // The app id is the fixed string "testClient". The constructor fills the device fields,
        // and parserThrowable fills the date, type and stack text.
        UnCaughtExceptionInfos crashInfo = new UnCaughtExceptionInfos("testClient");
        crashInfo.parserThrowable(throwable);

        if (!handleException(crashInfo) && mDefaultHandler != null) {
            //如果没有处理异常 则交给系统默认处理
            mDefaultHandler.uncaughtException(thread, throwable);
        } else {
            //等待后杀掉自己
            try {
                // The five-second pause gives the AsyncTask's background upload and file save time
                // to run before the process ends. An interrupt only cuts the wait short.
                Thread.sleep(5000);
            } catch (InterruptedException e) {
            }
            // 退出程序
            android.os.Process.killProcess(android.os.Process.myPid());
            // This runs only if killProcess has not already ended the process; 10 is the exit
            // status.
            System.exit(10);
        }

    }

    /**
     * 捕获并处理异常
     * 这个方法只负责将异常发送走 用异步任务上传整理好的异常堆栈信息
     *
     * @return 已发送异常信息时返回true，等待上传后结束进程
     */
    private boolean handleException(UnCaughtExceptionInfos info_in) {
        if (info_in == null) {
            return false;
        }
        JSONObject json = AppExceptionInfosUpload.generateUploadExceptionEntity(info_in.appId, info_in.os_type, info_in.os_version
                , info_in.manu_info, info_in.date, info_in.time, info_in.exceptionType, info_in.exceptionDetails);
        AppExceptionInfosUpload upload = new AppExceptionInfosUpload(info_in, json, null);
        upload.execute();
        return true;
    }

}
