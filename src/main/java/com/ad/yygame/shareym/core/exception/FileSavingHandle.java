/*
 * Appends crash records to a text file named Exception in a shareym folder on external storage,
 * rotating the file once it grows past 5 MB. It can run as its own AsyncTask, which saves the
 * record given to the two-argument constructor and reports the integer result to a callback.
 * Alternatively, saveCrashInfoToFile can be called directly, as the upload task does. Return codes
 * are 0 on success, -1 when an IOException stops the write, and -2 when external storage is not
 * mounted.
 */
package com.ad.yygame.shareym.core.exception;

import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 保存异常信息到文件类
 */
public class FileSavingHandle extends AsyncTask<String, Void, Boolean> {
    //设置保存参数
    private boolean enableExceptionFileSaved = true;      //启动错误信息保存到文件
    //最大文件缓存大小，5M
    private static final double MAX_EXCEPTION_FILE_SIZE = 1024.0 * 1024.0 * 5;
    //异常文件名
    public static final String UNCATCHED_EXCEPTION_FILE = "Exception";
    //请求信息
    private UnCaughtExceptionInfos exceptionInfos = null;
    //处理结果
    private int savingResult = 0;
    //处理回调
    private HandlFileSaving mHandler = null;

    /**
     * 无参构造，不带异常信息和回调
     */
    public FileSavingHandle() {
        exceptionInfos = null;
        mHandler = null;
    }

    /**
     * 传入一个处理回调，把错误信息异步保存到文件
     *
     * @param handler_in
     */
    public FileSavingHandle(UnCaughtExceptionInfos exceptionInfo_in, HandlFileSaving handler_in) {
        exceptionInfos = exceptionInfo_in;
        mHandler = handler_in;
    }

    /**
     * 文件保存后回调
     */
    public interface HandlFileSaving {
        public void SavingCrashInfoToFileCallback(int result_in);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        try {
            if (mHandler != null) {
                mHandler.SavingCrashInfoToFileCallback(savingResult);
            }
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Boolean doInBackground(String... arg0) {
        // savingResult is set here on the worker thread and read in onPostExecute after this
        // returns.
        savingResult = saveCrashInfoToFile(exceptionInfos);
        return null;
    }

    /**
     * 保存一条Crash的记录到本地
     *
     * @param info
     *            crash信息
     */
    public int saveCrashInfoToFile(UnCaughtExceptionInfos info) {
        int result = -1;
        // When external storage is not mounted, no file is touched and -2 is returned.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return -2;
        }
        try {
            String exceptionFilePath = Environment.getExternalStorageDirectory().getPath() + File.separator + "shareym";
            File exceptionFolder = new File(exceptionFilePath);
            if (!exceptionFolder.exists()) {
                // mkdir creates only the last folder level, and its result is not checked. If the
                // folder is still missing, createNewFile below throws an IOException and the
                // method returns -1.
                exceptionFolder.mkdir();
            }
            File exceptionFile = new File(exceptionFilePath, UNCATCHED_EXCEPTION_FILE);
            if (!exceptionFile.exists()) {
                exceptionFile.createNewFile();
            }

            //如果文件大于5M则封存文件，更换文件名
            if (exceptionFile.length() > MAX_EXCEPTION_FILE_SIZE) {
                int exceptionFileAmount = getTotalExceptionFile(exceptionFilePath);
                exceptionFile.renameTo(new File(exceptionFilePath, UNCATCHED_EXCEPTION_FILE + "_" + exceptionFileAmount));
                // A fresh File object is needed because renameTo leaves the old object pointing at
                // the old path.
                exceptionFile = new File(exceptionFilePath, UNCATCHED_EXCEPTION_FILE);
                exceptionFile.createNewFile();
            }

            //写入文件
            writeExceptionIntoFile(exceptionFile, info);
            // Reaching this line means the record was written and the stream closed without an
            // IOException.
            result = 0;
        } catch (IOException e) {
        }
        return result;
    }

    /**
     * Counts every name in the folder that contains "Exception", which includes both the live file
     * and the rotated files. If the folder does not exist, the count is 0.
     */
    private int getTotalExceptionFile(String path_in) {
        int result = 0;
        File exceptionFolder = new File(path_in);
        if (exceptionFolder.exists()) {
            String[] exceptionFileNames = exceptionFolder.list();
            for (String file :
                    exceptionFileNames) {
                if (file.contains(UNCATCHED_EXCEPTION_FILE)) {
                    result++;
                }
            }
        }
        return result;
    }

    /**
     * 将异常信息以"|"分隔追加写入文件
     *
     * @param file_in
     * @param crashInf_in
     * @throws IOException
     */
    private void writeExceptionIntoFile(File file_in, UnCaughtExceptionInfos crashInf_in) throws IOException {
        // The second argument opens the file in append mode, so each record goes after the earlier
        // ones.
        FileOutputStream fileStream = new FileOutputStream(file_in, true);
        StringBuilder crashInfoString = new StringBuilder();

        crashInfoString.append(crashInf_in.appId + "|");
        crashInfoString.append(crashInf_in.os_type + "|");
        crashInfoString.append(crashInf_in.os_version + "|");
        crashInfoString.append(crashInf_in.manu_info + "|");
        crashInfoString.append(crashInf_in.date + "|");
        crashInfoString.append(crashInf_in.time + "|");
        crashInfoString.append(crashInf_in.exceptionType + "|");
        // Fields are joined with "|" in the same order as the JSON keys. A null field is written
        // as the text null, and the details keep their own newlines.
        crashInfoString.append(crashInf_in.exceptionDetails);

        try {
            fileStream.write(crashInfoString.toString().getBytes());
            // A blank line ends each record, since the details field itself spans many lines.
            fileStream.write("\n\n".getBytes());
            fileStream.flush();
        } finally {
            // The finally block closes the stream even when a write throws; the exception still
            // propagates to saveCrashInfoToFile, which returns -1.
            fileStream.close();
        }
    }

    private String generateExceptionHeader() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String date = formatter.format(curDate);
        StringBuilder sb = new StringBuilder();
        sb.append("Oh shit! Poor guy, you have a fucking crash! Can you solve it?" + "\n");
        sb.append("A crash exception happened at " + date + "\n");
        return sb.toString();
    }
}
