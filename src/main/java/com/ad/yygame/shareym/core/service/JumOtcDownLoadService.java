/*
 * Queues APK downloads with DownloadManager. The static startActionDownload helpers send an intent
 * with the URL and an optional file name. onHandleIntent checks the action on the worker thread,
 * and downloadAPK enqueues a request that saves into a shareym folder on external storage. The
 * returned task id and the file name go into the OTC_DOWNLOAD_SP_FILE preferences, which
 * JumOtcDownLoadReceiver reads when a download completes. Each new download overwrites that stored
 * pair, so the receiver matches only the most recently queued one.
 */
package com.ad.yygame.shareym.core.service;

import android.app.DownloadManager;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import com.ad.yygame.shareym.utils.StringUtils;

import java.io.File;

/**
 * OTC apk 下载服务
 * <p/>
 */
public class JumOtcDownLoadService extends IntentService {
    /**
     * These action and extra keys connect the helpers, which write them, to onHandleIntent, which
     * reads them.
     */
    private static final String ACTION_DOWNLOAD = "com.ad.yygame.shareym.FOO";

    private static final String EXTRA_URL = "com.ad.yygame.shareym.extra.PARAM1";
    private static final String EXTRA_FILE_NAME = "com.ad.yygame.shareym.extra.PARAM2";

    // downloadmanager
    long mTaskId;
    DownloadManager downloadManager;
    String apkName = "";

    public JumOtcDownLoadService() {
        super("JumOtcDownLoadService");
    }

    /**
     * Without a file name extra, downloadAPK takes the name from the URL's last path segment.
     */
    public static void startActionDownload(Context context, String url) {
        Intent intent = new Intent(context, JumOtcDownLoadService.class);
        intent.setAction(ACTION_DOWNLOAD);
        intent.putExtra(EXTRA_URL, url);
        context.startService(intent);
    }

    public static void startActionDownload(Context context, String url, String fileName) {
        Intent intent = new Intent(context, JumOtcDownLoadService.class);
        intent.setAction(ACTION_DOWNLOAD);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_FILE_NAME, fileName);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            // Intents with any other action are ignored.
            if (ACTION_DOWNLOAD.equals(action)) {
                final String url = intent.getStringExtra(EXTRA_URL);
                final String fileName = intent.getStringExtra(EXTRA_FILE_NAME);
                handleActionDownload(url, fileName);
            }
        }
    }

    /**
     * 下载安装apk
     */
    private void handleActionDownload(String url, String fileName) {
        downloadAPK(url, fileName);
    }

    private void downloadAPK(String downladUrl, String fileNameNew) {
        // mkdirs creates any missing parent folders; its result is not checked.
        File baseFile = new File(Environment.getExternalStorageDirectory() + File.separator + "shareym");
        if (!baseFile.exists()) {
            baseFile.mkdirs();
        }

        // When StringUtils.isBlank accepts the given name, the name is derived from the URL
        // instead.
        if (StringUtils.isBlank(fileNameNew)) {
            apkName = parseFilenameFromURL(downladUrl);
        } else {
            apkName = fileNameNew;
        }

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downladUrl));

        request.setAllowedOverRoaming(false);
        //设置文件类型
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        // The MIME type is guessed from the URL's file extension. An extension MimeTypeMap does
        // not know gives null.
        String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(downladUrl));
        request.setMimeType(mimeString);
        //在通知栏中显示，默认就是显示的
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setVisibleInDownloadsUi(true);

        //sdcard目录下的shareym文件夹
        request.setDestinationUri(Uri.fromFile(new File(baseFile, apkName)));
        //将下载请求加入下载队列
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        //加入下载队列后会给该任务返回一个long型的id，
        //通过该id可以取消任务，重启任务等等
        mTaskId = downloadManager.enqueue(request);
        //使用sp保存下载任务id和文件名
        SharedPreferences otcSp = getSharedPreferences("OTC_DOWNLOAD_SP_FILE", 0);
        // Both values are committed synchronously, each through its own editor, so they are on
        // disk before the receiver reads them when the download completes.
        otcSp.edit().putLong("taskid", mTaskId).commit();
        otcSp.edit().putString("apkname", apkName).commit();
    }

    //从下载路径获取下载文件名称
    public static String parseFilenameFromURL(String downloadURL) {
        // Example: a/b/game.apk gives game.apk. A URL with a query string keeps the query in the
        // name, and a URL ending in / gives an empty name.
        return downloadURL.substring(downloadURL.lastIndexOf("/") + 1);
    }

    /**
     * 判断是否存在apk文件
     */
    public static String isDownloadFileAlreadyExist(String downladUrl) {
        // Returns the full path of the file in the shareym folder named after the URL's last
        // segment. It returns null when the URL is blank or no such file exists, and it checks
        // only that the file exists, not that it is complete.
        String apkName = "";
        if (StringUtils.isBlank(downladUrl)) {
            return null;
        }

        apkName = parseFilenameFromURL(downladUrl);
        String filePathNew = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "shareym" + File.separator + apkName;
        File fileNew = new File(filePathNew);
        if (fileNew.exists()) {
            return filePathNew;
        } else {
            return null;
        }
    }

}
