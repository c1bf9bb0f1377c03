/*
 * Wraps an AlertDialog item list shown at the bottom of the screen; an item click closes the
 * dialog and passes the tapped item's index to the listener.
 */
package com.ad.yygame.shareym.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;

/**
 * 底部操作菜单（ActionSheet）：列出若干选项，点击后回调选项序号
 */
public class AlertControllereses {
    private AlertDialog.Builder builder;
    private OnItemClickListener onItemClickListener = null;

    public interface OnItemClickListener {
        void onItemClick(AlertControllereses actionSheet, int position);
    }

    /**
     * Private so instances come from buildActionSheet; the listener is read at click time, so it
     * may be set after construction.
     */
    private AlertControllereses(Activity activity, String title, String... items) {
        builder = new AlertDialog.Builder(activity);
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is dismissed before the listener runs, so the listener never sees it
                // still open.
                dialog.dismiss();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(AlertControllereses.this, which);
                }
            }
        });
        // Cancel has no listener, so it only closes the dialog and the item listener is not
        // called.
        builder.setNegativeButton("取消", null);
    }

    public static AlertControllereses buildActionSheet(Activity activity, String title, String... items) {
        return new AlertControllereses(activity, title, items);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void show() {
        // Each show call creates a fresh dialog from the same builder.
        AlertDialog dialog = builder.create();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }
}
