/*
 * Shows a warning with cancel and confirm actions and reports the user's choice through a
 * WarnDialogCB before closing. createDialog dismisses any earlier warning, builds a new one in the
 * middle style and attaches the callback. onDetachedFromWindow clears the static reference only if
 * it still names this dialog, so a newer dialog's reference survives the older one detaching.
 */
package com.ad.yygame.shareym.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ad.yygame.shareym.R;

public class JumWarnDialog extends Dialog implements View.OnClickListener {

    public JumWarnDialog(Context context) {
        super(context, R.style.MyDialogStyleMiddle);
    }

    public JumWarnDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected JumWarnDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private static JumWarnDialog mDialog;

    public static JumWarnDialog createDialog(Context context, WarnDialogCB dialogCB) {
        if (mDialog != null) {
            mDialog.dismiss();
        }

        mDialog = new JumWarnDialog(context);
        mDialog.setDialogCB(dialogCB);
        return mDialog;
    }

    /**
     * *************************************
     * 控件绑定
     * *************************************
     */
    private TextView tvCancel = null;
    private TextView tvCommit = null;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The feature request has to come before setContentView, or Android throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.jum_ui_dialog_warn);

        initView();
        bindData();
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * This callback is optional. When it is null, both buttons simply dismiss the dialog.
     */
    private WarnDialogCB dialogCB = null;

    public void setDialogCB(WarnDialogCB dialogCB) {
        this.dialogCB = dialogCB;
    }

    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }

    private void initView() {
        tvCancel = (TextView) findViewById(R.id.tvCancel);
        tvCommit = (TextView) findViewById(R.id.tvCommit);

        tvCancel.setOnClickListener(this);
        tvCommit.setOnClickListener(this);

    }

    private void bindData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCancel:
                // The callback runs before dismiss, so it sees the dialog still showing, and any
                // dismiss listener fires afterwards.
                if(dialogCB != null)  dialogCB.onDialogCancel();
                dismiss();
                break;
            case R.id.tvCommit:
                if(dialogCB != null)  dialogCB.onDialogPositive();
                dismiss();
                break;
        }
    }


    /**
     * Each button tap delivers exactly one of these two calls. Closing by back press or an outside
     * touch does not go through onClick, so neither method is called.
     */
    public interface WarnDialogCB {
        void onDialogPositive();
        void onDialogCancel();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // This only clears the reference if no newer dialog has taken its place through
        // createDialog.
        if (mDialog == this) {
            mDialog = null;
        }
    }
}
