/*
 * Enqueues an APK download with the system DownloadManager and polls it once a second on a Timer
 * thread until it succeeds or fails, installing the file on success. The three fields hold the
 * state of the current download, and every method locks the instance, so polling, starting and
 * stopping never interleave. Each poll carries its own Timer, id and file name, so a poll left
 * over from an earlier start or from stopDownload finds its timer no longer current and returns
 * without reporting.
 */
package com.ad.yygame.shareym.core;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.ad.yygame.shareym.core.service.JumOtcDownLoadReceiver;
import com.ad.yygame.shareym.core.service.JumOtcDownLoadService;
import com.ad.yygame.shareym.utils.LogUtils;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 用系统 DownloadManager 下载 apk 到 sdcard/shareym，每秒把下载状态和进度回调给 OTCDownlodCallback
 * （在计时器线程上），下载成功后安装
 */
public class JumOTCDownloadManager {
    private DownloadManager downloadManager = null;
    private long downloadId = -1;
    private Timer progressTimer = null;

    public interface OTCDownlodCallback {
        void handleDownloadProgress(Long id, int status, int percent, String path);
    }

    public synchronized void startDownloadApkAndInstall(final Activity activity, String url, final OTCDownlodCallback callback) {
        // Created up front because the request below names a file inside this directory as its
        // destination.
        File baseFile = new File(Environment.getExternalStorageDirectory() + File.separator + "shareym");
        if (!baseFile.exists()) {
            baseFile.mkdirs();
        }
        // The same name is used for the saved file and is passed to the installer when the
        // download completes.
        final String apkName = JumOtcDownLoadService.parseFilenameFromURL(url);

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setAllowedOverRoaming(false);
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setDestinationUri(Uri.fromFile(new File(baseFile, apkName)));

        downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadId = downloadManager.enqueue(request);
        LogUtils.log("JumOTCDownloadManager ---- start download id: " + downloadId + ", url: " + url);

        final long id = downloadId;
        final Context appContext = activity.getApplicationContext();
        // Starting a new download cancels the previous poller, so only the latest download is
        // reported; the earlier DownloadManager entry itself is not removed.
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        // A fresh Timer is needed each time because a cancelled Timer cannot be scheduled again,
        // and its identity lets queryProgress tell stale runs apart.
        final Timer timer = new Timer();
        progressTimer = timer;
        // The first poll runs at once (delay 0), then every 1000 ms.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                queryProgress(timer, appContext, id, apkName, callback);
            }
        }, 0, 1000);
    }

    /**
     * Cancels polling and removes the current download; no final report reaches the callback,
     * because a pending poll sees progressTimer no longer matching. With nothing running it only
     * resets downloadId.
     */
    public synchronized void stopDownload() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (downloadManager != null && downloadId != -1) {
            downloadManager.remove(downloadId);
        }
        downloadId = -1;
    }

    /**
     * Reports one snapshot per tick: the status from the DownloadManager row, the percent as bytes
     * so far * 100 / total, and the local file path. It ends polling once the status is final.
     */
    private synchronized void queryProgress(Timer timer, Context context, long id, String apkName, OTCDownlodCallback callback) {
        if (timer != progressTimer) {
            // 已停止或已开始新的下载
            return;
        }
        // Filtering by the id captured at start means this timer never queries a later download's
        // row.
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(id));
        if (cursor == null) {
            return;
        }
        int status = -1;
        int percent = 0;
        String path = null;
        if (cursor.moveToFirst()) {
            status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            long soFar = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            long total = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            if (total > 0) {
                // Multiplying before dividing keeps integer precision: 3,500,000 of 7,000,000
                // bytes gives 350,000,000 / 7,000,000 = 50. While the total is unknown (-1 or 0),
                // the percent stays 0.
                percent = (int) (soFar * 100 / total);
            }
            String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            if (localUri != null) {
                path = Uri.parse(localUri).getPath();
            }
        } else {
            // 下载记录已不存在（被移除）
            status = DownloadManager.STATUS_FAILED;
        }
        cursor.close();

        // Success and failure are terminal: polling stops and downloadId resets, so a later
        // stopDownload has nothing to remove. Pending, running and paused keep polling.
        if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
            timer.cancel();
            progressTimer = null;
            downloadId = -1;
        }
        if (status == DownloadManager.STATUS_SUCCESSFUL) {
            // Reported as 100 whatever the byte counts gave.
            percent = 100;
            if (path != null) {
                // The install runs on the timer thread before the callback, and only when a local
                // path was returned.
                JumOtcDownLoadReceiver.installAPK(context, new File(path), apkName);
            }
        }
        if (callback != null) {
            // Called on every tick, including the final one, so receivers must post any UI changes
            // themselves.
            callback.handleDownloadProgress(id, status, percent, path);
        }
    }
}
