/*
 * Shows a full-width, focusable share panel that slides in from the bottom and dims the host
 * activity while it is open. openOtcSharePopupWindow builds the panel, lowers the activity
 * window's alpha to 0.7 and registers a dismiss listener that sets it back to 1. It returns the
 * panel without showing it, so the caller must display it. The constructor inflates the layout and
 * wires the cancel text and the embedded selection view. That view receives the activity, the
 * share callback and this window as its click listener. Tapping cancel or making any non-null
 * selection dismisses the panel.
 */
package com.ad.yygame.shareym.ui.popupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.core.JumShareOperation;
import com.ad.yygame.shareym.ui.view.OtcShareSelectView;
import com.umeng.socialize.media.UMWeb;

public class OtcSharePopupWindow extends PopupWindow implements View.OnClickListener, OtcShareSelectView.SelectViewClickListener {
    /**
     * Host activity, handed to the selection view so it can start shares from it.
     */
    private Activity curActivity = null;

    private TextView cancelBtn = null;

    private OtcShareSelectView otcShareSelectView = null;
    /**
     * Callback passed through to the selection view; this class never calls it.
     */
    private JumShareOperation.JumShareOperationCB shareCB = null;


    public OtcSharePopupWindow(Activity context, JumShareOperation.JumShareOperationCB cb) {
        super();
        this.curActivity = context;
        // The layout is inflated without a parent, so its root layout params are dropped; the
        // explicit width and height below size the window instead.
        View popupWindowView = LayoutInflater.from(curActivity).inflate(R.layout.jum_ui_view_popup_window_share, null);
        setContentView(popupWindowView);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // Semi-transparent black backdrop drawn behind the panel content.
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        setAnimationStyle(R.style.PopupWindowBottom);

        // Must be assigned before intView runs, because intView hands shareCB to the selection
        // view; if the order were swapped, the view would get null.
        this.shareCB = cb;

        intView(popupWindowView);
    }

    private void intView(View popupWindowView) {
        cancelBtn = (TextView) popupWindowView.findViewById(R.id.cancelShare);
        cancelBtn.setOnClickListener(this);

        otcShareSelectView = (OtcShareSelectView) popupWindowView.findViewById(R.id.otcShareSelectView);
        otcShareSelectView.setCurActivity(curActivity);
        otcShareSelectView.setShareOperationCB(shareCB);
        otcShareSelectView.setSelectViewClickListener(this);
    }

    /**
     * Forwards the web content to share; call it after construction and before the user picks a
     * target.
     */
    public void setShareUMMedia(UMWeb umMedia) {
        if (otcShareSelectView != null) {
            this.otcShareSelectView.setShareUMMedia(umMedia);
        }

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.cancelShare) {
            this.dismiss();
        }
    }

    @Override
    public void onSelectedViewClick(View curSelected) {
        // A null selection leaves the panel open.
        if (curSelected != null)
            this.dismiss();
    }


    public static OtcSharePopupWindow openOtcSharePopupWindow(Activity context, JumShareOperation.JumShareOperationCB cb) {
        // Returns null for a null activity, so callers must check the result before showing it.
        if (context == null)
            return null;
        OtcSharePopupWindow selectPopupWindow = new OtcSharePopupWindow(context, cb);

        // The window is captured as final so the dismiss listener restores the same window that
        // was dimmed.
        final Window shareWin = context.getWindow();
        WindowManager.LayoutParams layoutParams = shareWin.getAttributes();
        layoutParams.alpha = 0.7f;
        context.getWindow().setAttributes(layoutParams);

        selectPopupWindow.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                // Attributes are read again at dismiss time, so only alpha is reset and other
                // changes made meanwhile are kept.
                WindowManager.LayoutParams layoutParams = shareWin.getAttributes();
                layoutParams.alpha = 1f;
                shareWin.setAttributes(layoutParams);
            }
        });
        return selectPopupWindow;
    }
}
