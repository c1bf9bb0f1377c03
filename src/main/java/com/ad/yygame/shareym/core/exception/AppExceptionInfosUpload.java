/*
 * Moves one crash report off the crashing thread. The caller builds a JSON entity with the static
 * generateUploadExceptionEntity, passes it with the source record to the constructor, and calls
 * execute. doInBackground tries the upload and, on a non-zero result, writes the record to disk by
 * calling FileSavingHandle directly on the same worker thread. onPostExecute then passes the
 * stored integer result, not the Boolean, to the optional callback.
 */
package com.ad.yygame.shareym.core.exception;

import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 异步上传异常信息，上传失败时保存到文件
 */
public class AppExceptionInfosUpload extends AsyncTask<String, Void, Boolean> {
    private JSONObject mUploadExceptionJson = null;
    private UnCaughtExceptionInfos exceptionInfos = null;
    private int mUploadingResult = -1;
    private HandleExceptionInfosUpload mHandler = null;

    /**
     * 回调接口，异常上传完成后回调
     */
    public interface HandleExceptionInfosUpload {
        public void UploadExceptionInfosCallback(int result);
    }

    /**
     * @param crashInfo_in 一条crash信息的实体对象
     * @param callback     上传之后的回调
     */
    public AppExceptionInfosUpload(UnCaughtExceptionInfos crashInfo_in, JSONObject json_in, HandleExceptionInfosUpload callback) {
        exceptionInfos = crashInfo_in;
        mUploadExceptionJson = json_in;
        mHandler = callback;
    }

    /**
     * 生成json格式
     */

    public static JSONObject generateUploadExceptionEntity(String appId, String os_type, String os_version
            , String manu_info, String date, String time, String exceptionType, String exceptionDetails) {
        // If put throws a JSONException, it is printed and the object is returned with whatever
        // keys were set before it.
        JSONObject exceptionJson = new JSONObject();
        try {
            exceptionJson.put("app_id", appId);
            exceptionJson.put("os_type", os_type);
            exceptionJson.put("os_version", os_version);
            exceptionJson.put("manu_info", manu_info);
            exceptionJson.put("date", date);
            exceptionJson.put("time", time);
            exceptionJson.put("exception_type", exceptionType);
            exceptionJson.put("exception_msg", exceptionDetails);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return exceptionJson;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        try {
            if (mHandler != null) {
                // mUploadingResult is written in doInBackground and read here on the main thread
                // afterwards. It stays -1 if the background step never set it.
                mHandler.UploadExceptionInfosCallback(mUploadingResult);
            }
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Boolean doInBackground(String... input) {
        // 0 counts as success; any other value sends the record to the file fallback.
        mUploadingResult = UploadExceptionInfos(mUploadExceptionJson);
        if (mUploadingResult != 0) {
            FileSavingHandle crashFileSaver = new FileSavingHandle();
            // saveCrashInfoToFile is called directly rather than through execute, so the write
            // happens inside this background task, and its return code is not kept.
            crashFileSaver.saveCrashInfoToFile(exceptionInfos);
        }
        // The Boolean result is always null; the outcome reaches callers only through the integer
        // passed to the callback.
        return null;
    }

    /**
     * 上传方法，目前未实现上传，始终返回-1
     */
    private int UploadExceptionInfos(JSONObject json) {
        return -1;
    }

}
