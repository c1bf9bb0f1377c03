/*
 * Shows the user-level rules in a full-width dialog with no title bar. The dialog body is a string
 * resource rendered as HTML, and a close icon dismisses it. A static reference holds the latest
 * instance: createDialog dismisses any earlier one before building a new one. onDetachedFromWindow
 * clears that reference only when it still points at the detaching dialog.
 */
package com.ad.yygame.shareym.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ad.yygame.shareym.R;

public class JumUserLevelRuleDespDialog extends Dialog implements View.OnClickListener {

    public JumUserLevelRuleDespDialog(Context context) {
        super(context);
    }

    public JumUserLevelRuleDespDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected JumUserLevelRuleDespDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Holds the last dialog built by createDialog. It is set only there and cleared only in
     * onDetachedFromWindow.
     */
    private static JumUserLevelRuleDespDialog mDialog;

    public static JumUserLevelRuleDespDialog createDialog(Context context) {
        if (mDialog != null) {
            mDialog.dismiss();
        }

        mDialog = new JumUserLevelRuleDespDialog(context);
        return mDialog;
    }

    /***
     *************************************
     *                控件绑定
     *************************************
     */
    private TextView tvRuleContent = null;
    private ImageView ivClose = null;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The no-title feature has to be requested before setContentView, because Android rejects
        // window feature requests once content has been installed.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.jum_ui_dialog_user_level_rule_info);
        // This runs after setContentView so that the window spans the full screen width while its
        // height follows the inflated layout.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);

        initView();
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }

    private void initView() {
        ivClose = (ImageView)findViewById(R.id.ivClose);
        tvRuleContent = (TextView)findViewById(R.id.tvRuleContentInfo);
        // Html.fromHtml turns the markup in the rules string into styled text, so the tags are not
        // shown literally.
        tvRuleContent.setText(Html.fromHtml(getContext().getResources().getString(R.string.otc_user_level_rules)));
        ivClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivClose:
                dismiss();
                break;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The identity check matters once createDialog has replaced mDialog. The older dialog,
        // dismissed there, detaches later and must not wipe the newer reference.
        if (mDialog == this) {
            mDialog = null;
        }
    }
}
