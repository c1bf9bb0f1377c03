/*
 * Handles download-complete broadcasts for APKs queued by JumOtcDownLoadService, which stores the
 * DownloadManager task id and file name in the OTC_DOWNLOAD_SP_FILE preferences. When the
 * broadcast's id matches the stored id, checkDownloadStatus queries DownloadManager. For a
 * successful download with installing enabled, it clears the preferences and opens the system
 * installer through installAPK. Whether or not the ids match, it then sends a
 * com.zhways.otc.download.completed broadcast carrying the download id.
 */
package com.ad.yygame.shareym.core.service;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.ad.yygame.shareym.utils.FileUtils;

import java.io.File;

/**
 * OTC 广播
 */
public class JumOtcDownLoadReceiver extends BroadcastReceiver {
    // downloadmanager id
    long mTaskId;
    DownloadManager downloadManager;

    String apkName = "";

    @Override
    public void onReceive(Context context, Intent intent) {
        // -1 marks a broadcast that carries no download id.
        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        Log.d("JumOtcDownLoadReceiver", "广播接收正常 ----downloadid: " + downloadId);

        SharedPreferences sp = context.getSharedPreferences("OTC_DOWNLOAD_SP_FILE", 0);
        // The id and name come from the preferences written by the service. With nothing stored
        // they are 0 and an empty string.
        mTaskId = sp.getLong("taskid", 0);
        apkName = sp.getString("apkname", "");
        Log.d("JumOtcDownLoadReceiver", "广播接收正常 ----mTaskId: " + mTaskId);

        // Only the download whose id was stored is checked; completions of other downloads go
        // straight to the rebroadcast below.
        if (mTaskId == downloadId) {
            checkDownloadStatus(context);
        }

        // getDownlaodFileName returns null, so the downloadfilepath extra below carries null.
        String downloadFileName = getDownlaodFileName(context, intent);

        Intent intentRecv = new Intent();
        intentRecv.setAction("com.zhways.otc.download.completed");
        intentRecv.putExtra("downloadfilepath", downloadFileName);
        intentRecv.putExtra("downloadId", downloadId);
        intentRecv.putExtra("adplatform", "chways");
        intentRecv.putExtra("packagename", "");
        intentRecv.putExtra("timestamp", System.currentTimeMillis());
        // FLAG_INCLUDE_STOPPED_PACKAGES lets receivers in apps that are in the stopped state also
        // get this broadcast.
        intentRecv.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        context.sendBroadcast(intentRecv);
        Log.d("JumOtcDownLoadReceiver", "com.zhways.otc.download.completed 广播已经发送 ");
    }

    //检查下载状态
    private void checkDownloadStatus(Context context) {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(mTaskId);//筛选下载任务，传入任务ID，可变参数
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // Filtering by a single id yields at most one row. With no row, moveToFirst is false and
        // the cursor is simply closed.
        Cursor c = downloadManager.query(query);
        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                    Log.i("JumOtcDownLoadReceiver", ">>>下载暂停");
                    break;
                case DownloadManager.STATUS_PENDING:
                    Log.i("JumOtcDownLoadReceiver", ">>>下载延迟");
                    break;
                case DownloadManager.STATUS_RUNNING:
                    Log.i("JumOtcDownLoadReceiver", ">>>正在下载");
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    Log.i("JumOtcDownLoadReceiver", ">>>下载完成");
                    SharedPreferences sp = context.getSharedPreferences("OTC_DOWNLOAD_SP_FILE", 0);
                    // Installing is the default when no isInstall key is stored.
                    boolean isInstall = sp.getBoolean("isInstall", true);
                    if (isInstall) {
                        // The path is rebuilt from the same shareym folder and apkName that the
                        // service used as the download destination.
                        String dwonladPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "shareym" + File.separator + apkName;
                        Log.e("JumOtcDownLoadReceiver", ">>> downloadPath: " + dwonladPath);

                        // 使用完毕清楚sp文件及内容
                        SharedPreferences.Editor spEdit = context.getSharedPreferences("OTC_DOWNLOAD_SP_FILE", 0).edit();
                        // Clearing removes taskid and apkname, so a repeated broadcast for this id
                        // no longer matches and cannot install again. apkName was already read
                        // into the field, so installAPK still receives it.
                        spEdit.clear();
                        spEdit.commit();

                        installAPK(context, new File(dwonladPath), apkName);
                    }
                    break;
                case DownloadManager.STATUS_FAILED:
                    Log.i("JumOtcDownLoadReceiver", ">>>下载失败");
                    break;
            }
        }
        c.close();
    }

    /**
     * 安装apk
     *
     * @param context
     * @param apkFilePath
     */
    public static void installAPK(Context context, File apkFilePath, String apkName) {
        // A missing file is only logged; nothing is copied or started.
        if (!apkFilePath.exists()) {
            Log.e("JumOtcDownLoadReceiver", "---installAPK file not exist: " + apkFilePath.getPath());
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        //copy to the app's files dir first and install from there
        File installDir = new File(context.getFilesDir().getPath() + "/downloads");
        if (!installDir.exists()) {
            installDir.mkdirs();
        }
        // Example: an apkName of game.apk gives downloads/game.apk inside the app's private files
        // directory.
        String destPath = installDir.getPath() + "/" + apkName;
        // This private copy is the file handed to FileProvider below; whether the copy succeeded
        // is not checked here.
        FileUtils.copyFile(apkFilePath.getPath(), destPath);
        File destFile = new File(destPath);

        // Above API 23, a content URI with a temporary read grant is used instead of a file URI.
        // The authority string must match the provider this app declares.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            Uri apkUri = FileProvider.getUriForFile(context.getApplicationContext(),
                    "com.ad.yygame.shareym.fileprovider",
                    destFile);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            // On older versions, a file URI to the original download on external storage is
            // passed, not the private copy.
            intent.setDataAndType(Uri.fromFile(apkFilePath), "application/vnd.android.package-archive");
        }

        // startActivity runs only when some activity can handle the intent, which avoids an
        // ActivityNotFoundException.
        if (context.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
            context.startActivity(intent);
        }

    }

    private String getDownlaodFileName(Context context, Intent intent) {

        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Log.d("=====", "下载完成0001");

        //开查询
        DownloadManager.Query query = new DownloadManager.Query();
        long refernece = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
        query.setFilterById(refernece);

        Cursor cursor = downloadManager.query(query);
        if (cursor != null) {
            cursor.close();
        }
        Log.d("=====", "下载完成0002");
        // The cursor is closed without being read, and the method returns null in every case.
        return null;
    }

}
