/*
 * Shows a waiting indicator, a progress bar with a text view, in a dialog with no title bar. The
 * class tracks one instance through a static reference: createDialog dismisses the previous dialog
 * before creating another. The reference is cleared on detach only if it still points to this
 * dialog.
 */
package com.ad.yygame.shareym.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ad.yygame.shareym.R;

public class WaitProgressBarDialog extends Dialog {

    public WaitProgressBarDialog(Context context) {
        super(context, R.style.MyDialogStyleMiddle);
    }

    public WaitProgressBarDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected WaitProgressBarDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private static WaitProgressBarDialog mDialog;

    public static WaitProgressBarDialog createDialog(Context context) {
        if (mDialog != null) {
            mDialog.dismiss();
        }

        mDialog = new WaitProgressBarDialog(context);
        return mDialog;
    }

    /******************************************
     * 控件绑定
     ********************************************
     */
    private ProgressBar progressBar = null;
    private TextView tvContent = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.ui_wait_progressdialog_view);

        // Both views can be looked up only after setContentView has inflated the layout.
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        tvContent = (TextView) findViewById(R.id.txt_refresh);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // This keeps a dialog created later by createDialog from losing its static reference when
        // this older one detaches.
        if (mDialog == this) {
            mDialog = null;
        }
    }
}
