/*
 * Builds file Uris suited to the Android version, attaches them to intents with the needed grants,
 * and maps Uris back to paths.
 */
package com.ad.yygame.shareym.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 文件与 Uri 互转：7.0 及以上通过 FileProvider（com.ad.yygame.shareym.fileprovider）生成 content Uri
 */
public class FileProviderUtils {
    private static final String AUTHORITY = "com.ad.yygame.shareym.fileprovider";

    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, AUTHORITY, file);
        }
        return Uri.fromFile(file);
    }

    /**
     * 给 intent 设置文件的 data 与 type；7.0 及以上同时授予读（writeAble 为 true 时还有写）权限
     */
    public static void setIntentDataAndType(Context context, Intent intent, String type, File file, boolean writeAble) {
        intent.setDataAndType(getUriForFile(context, file), type);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Without these grants the receiving app could not open the content Uri; below 7.0
            // plain file Uris need no grant.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (writeAble) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }
    }

    /**
     * file Uri 直接取路径；content Uri 从媒体库的 DATA 列读取文件路径，读不到时返回 null
     */
    public static String getFilePathByUri(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        // Reads the media DATA column of the first row; the result stays null when the query
        // returns no cursor or no rows.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            // The cursor is closed after a successful query whether or not a row was found.
            cursor.close();
        }
        return path;
    }
}
