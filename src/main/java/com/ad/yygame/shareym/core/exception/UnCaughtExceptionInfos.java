/*
 * Holds one crash report as public string fields. The constructor fills the app id and the device
 * description from Build, and parserThrowable fills the date, time, type and a text stack trace
 * from a Throwable. The same fields feed both the JSON upload entity and the "|"-separated file
 * line, so a new field must be added in both places to be stored.
 */
package com.ad.yygame.shareym.core.exception;

import android.os.Build;

import java.sql.Date;
import java.text.SimpleDateFormat;

/**
 * 记录崩溃信息的实体类，包含app的基本信息，
 * 同时用来上传结果
 */
public class UnCaughtExceptionInfos {
    public String appId = null;
    public String os_type = null;
    public String os_version = null;
    public String manu_info = null;
    public String date = null;
    public String time = null;
    public String exceptionType = null;//异常类型
    public String exceptionDetails = null;//异常信息

    public UnCaughtExceptionInfos(String appId_in) {
        appId = appId_in;
        os_type = "Android";
        os_version = Build.VERSION.RELEASE;
        manu_info = Build.MODEL;
    }

    /**
     * 解析Throwable中的详细信息
     *
     * @param throwable
     */
    public void parserThrowable(Throwable throwable) {
        // A null throwable leaves date, time, type and details all null.
        if (throwable == null) {
            return;
        }
        StackTraceElement[] stacks = throwable.getStackTrace();
        String errorDetail = throwable.getMessage();

        String causeMsg;
        StackTraceElement[] causeStack = null;
        // Only the direct cause is read; causes further down the chain are not written out.
        Throwable cause = throwable.getCause();
        if (cause != null) {
            causeMsg = cause.toString();
            causeStack = cause.getStackTrace();
        } else {
            causeMsg = "";
        }

        SimpleDateFormat formatter_date = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat formatter_time = new SimpleDateFormat("HH:mm:ss");
        // Both strings are formatted from this single instant, so the date and time always agree.
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String date = formatter_date.format(curDate);
        String time = formatter_time.format(curDate);
        this.date = date;
        this.time = time;

        // Type selection example: an exception that wraps an IOException takes the cause's
        // toString, meaning its class name plus any message. With no cause, the outer exception's
        // class name is used.
        if (causeMsg != null && !causeMsg.equals("")) {
            exceptionType = causeMsg;
        } else {
            exceptionType = throwable.getClass().getName();
        }

        StringBuilder builder = new StringBuilder();
        // A null message is appended as the text null.
        builder.append(errorDetail).append("\n");
        for (int i = 0; i < stacks.length; ++i) {
            // Each frame becomes a line such as at Foo.bar(Foo.java:42). A frame with no file
            // information shows null in that position.
            builder.append("at ").append(stacks[i].getClassName()).append(".").append(stacks[i].getMethodName()).append("(").append(stacks[i].getFileName()).append(":").append(stacks[i].getLineNumber()).append(")").append("\n");
        }
        if (cause != null) {
            if (causeMsg != null) {
                builder.append("Caused by: ").append(causeMsg).append("\n");
            }
            // causeStack is assigned only when cause is non-null, which is the same condition that
            // guards this loop.
            for (int i = 0; i < causeStack.length; ++i) {
                builder.append("at ").append(causeStack[i].getClassName()).append(".").append(causeStack[i].getMethodName()).append("(").append(causeStack[i].getFileName()).append(":").append(causeStack[i].getLineNumber()).append(")").append("\n");
            }
        }
        exceptionDetails = builder.toString();
    }
}
