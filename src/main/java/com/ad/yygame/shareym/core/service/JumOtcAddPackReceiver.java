/*
 * Reacts to package broadcasts. For an added package it passes the package name to the listener
 * set through setListener and logs it; for removed or replaced packages it only logs. With no
 * listener set, an added package is only logged.
 */
package com.ad.yygame.shareym.core.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 应用安装的广播接收器
 */
public class JumOtcAddPackReceiver extends BroadcastReceiver {
    private ActionListener listener;
    @Override
    public void onReceive(Context context, Intent intent) {
        // The data string has the form package:name, so the part after the first colon is taken as
        // the package name.
        String packageName = intent.getDataString().split(":")[1];
        String action = intent.getAction();
        if(Intent.ACTION_PACKAGE_ADDED.equals(action)){
            if(listener != null){
                listener.receive(context,packageName);
            }
            Log.d("getguangbo", packageName +"应用程序安装了，需要进行该应用安全扫描吗");
        }else if(Intent.ACTION_PACKAGE_REMOVED.equals(action)){
            Log.d("getguangbo", packageName +"应用程序卸载了，需要清理垃圾有缓存吗");
        }else if(Intent.ACTION_PACKAGE_REPLACED.equals(action)){
            Log.d("getguangbo", packageName +"应用程序覆盖了");
        }
    }

    public interface ActionListener{
        void receive(Context context, String packageName);
    }

    public void setListener(ActionListener listener){
        this.listener = listener;
    }
}
