/*
 * Runtime-permission helper for an activity. It checks a fixed list of four permissions in order,
 * requests the first one missing and reports the result through PermissionCheckOptCB. The activity
 * must forward its permission results and activity results to onRequestPermissionsResult and
 * handleActivityResult. After a denial, the user either sees an explanation dialog that runs the
 * check again or, if the system will no longer ask, is sent to the app's settings page. Coming
 * back from that page either finishes the activity or reports success. Each grant runs the check
 * again until every listed permission is held.
 */
package com.ad.yygame.shareym.ui.tools;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

public class PermissionChecker {
    /**
     * Pairs a permission with the explanation text for its rationale dialog and the request code
     * sent with its request.
     */
    private static class PermissionModel {
        String permission = null;
        String explain = null;
        int requestCode = 0;

        PermissionModel(String permission, String explain, int requestCode) {
            this.permission = permission;
            this.explain = explain;
            this.requestCode = requestCode;
        }
    }

    public interface PermissionCheckOptCB {
        public abstract void onPermissionAllowed();

        public abstract void onPermissionRefused();
    }

    /**
     * Request codes that onRequestPermissionsResult accepts; only the four used in models are ever
     * sent by this class.
     */
    private static final int READ_PHONE_STATE_CODE = 101;
    private static final int WRITE_EXTERNAL_STORAGE_CODE = 102;
    private static final int READ_EXTERNAL_STORAGE_CODE = 103;
    private static final int CAMERA = 111;
    private static final int ACCESS_FINE_LOCATION_CODE = 104;
    private static final int CALL_PHONE_CODE = 105;
    private static final int SET_DEBUG_APP_CODE = 106;
    private static final int SYSTEM_ALERT_WINDOW_CODE = 107;
    private static final int GET_ACCOUNTS_CODE = 108;
    private static final int WRITE_APN_SETTINGS_CODE = 109;
    private static final int READ_LOGS_CODE = 110;

    private Activity curActivity = null;
    /**
     * Called without a null check in checkPermissions, so it must be non-null whenever that method
     * reaches a verdict.
     */
    private PermissionCheckOptCB optCB = null;

    public PermissionChecker(Activity activity, PermissionCheckOptCB cb) {
        curActivity = activity;
        optCB = cb;
    }


    //这里列举了常用的一些权限，需要加其他的权限使用是自行添加
    private PermissionModel[] models = new PermissionModel[]{
            new PermissionModel(Manifest.permission.READ_PHONE_STATE, "我们需要读取手机信息的权限来标识您的身份", READ_PHONE_STATE_CODE),
            new PermissionModel(Manifest.permission.WRITE_EXTERNAL_STORAGE, "我们需要您允许我们读写你的存储卡，以方便我们临时保存一些数据", WRITE_EXTERNAL_STORAGE_CODE),
            new PermissionModel(Manifest.permission.READ_EXTERNAL_STORAGE, "我们需要您允许我们读写你的存储卡，以方便我们临时保存一些数据", READ_EXTERNAL_STORAGE_CODE),
            new PermissionModel(Manifest.permission.CAMERA, "我们需要您允许我们读写你的照相机，以方便拍照等功能", CAMERA),

    };


    /**
     * Requests at most one permission per call: at the first missing one it returns false without
     * calling the callback, and the verdict comes later through onRequestPermissionsResult. It
     * calls onPermissionAllowed and returns true only when all four permissions are held.
     */
    public boolean checkPermissions() {
        boolean ret = true;
        try {
            for (PermissionModel item : models) {
                int curHasPermission = ContextCompat.checkSelfPermission(curActivity, item.permission);
                if (curHasPermission != PackageManager.PERMISSION_GRANTED) {
                    // The model's own request code is sent, so the result comes back to the
                    // matching switch case.
                    ActivityCompat.requestPermissions(this.curActivity, new String[]{item.permission}, item.requestCode);
                    return false;
                }
            }
        } catch (Throwable t) {
            // Any exception during the scan counts as a refusal.
            ret = false;
            t.printStackTrace();
        }
        if (ret) {
            optCB.onPermissionAllowed();
        } else {
            optCB.onPermissionRefused();
        }
        return ret;
    }


    /**
     * Only the first entry is read, because checkPermissions requests a single permission at a
     * time.
     */
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean ret = false;
        if (grantResults != null && grantResults.length != 0 && permissions != null && permissions.length != 0) {
            switch (requestCode) {
                case SET_DEBUG_APP_CODE:
                case SYSTEM_ALERT_WINDOW_CODE:
                case GET_ACCOUNTS_CODE:
                case WRITE_APN_SETTINGS_CODE:
                case READ_LOGS_CODE:
                case READ_PHONE_STATE_CODE:
                case ACCESS_FINE_LOCATION_CODE:
                case CALL_PHONE_CODE:
                case WRITE_EXTERNAL_STORAGE_CODE:
                case READ_EXTERNAL_STORAGE_CODE:
                case CAMERA:
                    //判断是否勾选禁止后不再询问
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        // True means the user denied without choosing never to be asked again;
                        // false after a denial means further requests would not show a prompt.
                        boolean showRequestPermission = ActivityCompat.shouldShowRequestPermissionRationale(curActivity, permissions[0]);
                        if (showRequestPermission) {
                            new AlertDialog.Builder(curActivity)
                                    .setTitle("权限申请")
                                    .setMessage(findPermissionExplain(permissions[0]))
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Confirming runs the whole check again, so the first
                                            // permission still missing is requested next.
                                            checkPermissions();
                                        }
                                    })
                                    .show();
                        } else {
                            Toast.makeText(curActivity, "部分权限被拒绝获取，将会会影响后续功能的使用，建议重新打开", Toast.LENGTH_LONG).show();
                            // This request code must match the case in handleActivityResult that
                            // handles the return from settings.
                            openAppPermissionSetting(123456789);
                        }
                    } else {
                        // One grant does not mean all are held; for example, if phone state was
                        // just granted but storage is still missing, checkPermissions goes on to
                        // request storage.
                        if (isAllRequestedPermissionGranted()) {
                            if (optCB != null)
                                optCB.onPermissionAllowed();
                        } else {
                            checkPermissions();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        return ret;
    }

    /**
     * Returns null for a permission not listed in models, leaving the dialog without a message.
     */
    private String findPermissionExplain(String permission) {
        String explain = null;
        if (models != null) {
            for (PermissionModel item : models) {
                if (item != null && item.permission != null && item.permission.equals(permission)) {
                    explain = item.explain;
                    break;
                }
            }
        }
        return explain;
    }

    /**
     * Same scan as checkPermissions, but it only reports the result and requests nothing.
     */
    private boolean isAllRequestedPermissionGranted() {
        boolean ret = true;
        for (PermissionModel item : models) {
            int curHasPermission = ContextCompat.checkSelfPermission(curActivity, item.permission);
            if (curHasPermission != PackageManager.PERMISSION_GRANTED) {
                ret = false;
                break;
            }
        }
        return ret;
    }

    /**
     * Returns 2 when it finishes the activity, and 0 otherwise, including for unrelated request
     * codes.
     */
    public int handleActivityResult(int requestCode, int resultCode, Intent data) {
        int ret = 0;
        switch (requestCode) {
            case 123456789:
                if (!isAllRequestedPermissionGranted()) {
                    Toast.makeText(curActivity, "部分权限被拒绝获取，退出", Toast.LENGTH_LONG).show();
                    ret = 2;
                    this.curActivity.finish();
                } else {
                    if (optCB != null)
                        optCB.onPermissionAllowed();
                }
                break;
        }

        return (ret);
    }

    /**
     * Opens the system details screen for this package; returns false if starting it throws, for
     * example when no activity handles the intent.
     */
    private boolean openAppPermissionSetting(int requestCode) {
        boolean ret = true;
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + curActivity.getPackageName()));
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            curActivity.startActivityForResult(intent, requestCode);
        } catch (Throwable t) {
            ret = false;
            t.printStackTrace();
        }
        return (ret);
    }
}
