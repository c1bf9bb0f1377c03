/*
 * Saves and checks read marks in a private SharedPreferences file, one entry per user, task and
 * news URL joined with '|'. Only whether the key is present counts, and saving the same news twice
 * just overwrites the entry.
 */
package com.ad.yygame.shareym.data.provider;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储：记录用户在某个阅读任务下已经读完的新闻（按用户、任务、新闻地址记录，值为新闻标题）
 */
public class JumLocalStorageHelper {
    private static final String SP_READ_NEWS = "OTC_READ_NEWS_SP_FILE";

    public static void saveReadNewsURLInfo(Context context, String userid, String taskid, String url, String title) {
        SharedPreferences sp = context.getSharedPreferences(SP_READ_NEWS, Context.MODE_PRIVATE);
        sp.edit().putString(genReadNewsKey(userid, taskid, url), title == null ? "" : title).commit();
    }

    public static boolean getUserNewsReadState(Context context, String userid, String taskid, String url, String title) {
        SharedPreferences sp = context.getSharedPreferences(SP_READ_NEWS, Context.MODE_PRIVATE);
        return sp.contains(genReadNewsKey(userid, taskid, url));
    }

    private static String genReadNewsKey(String userid, String taskid, String url) {
        // User 42, task 7 and URL u give "42|7|u"; a null part becomes "null" through string
        // concatenation.
        return userid + "|" + taskid + "|" + url;
    }
}
