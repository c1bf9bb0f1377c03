/*
 * Handles clicks on the second button of the confirm dialog that DialogUtils.showConfirmDialog
 * builds. It closes the dialog held in DialogUtils.currentDialog, then passes the click to the
 * caller's listener with which set to 2.
 */
package com.ea.utility;

import android.content.DialogInterface;
import android.view.View;

final class ButtonTwoClickListener implements View.OnClickListener {

	// ==================================================
	// 变量定义
	// ==================================================

	private final DialogInterface.OnClickListener listener;
	private final boolean autoDismiss = true;

	// ==================================================
	// 构造方法
	// ==================================================

	/**
	 * 构造方法
	 */
	ButtonTwoClickListener(DialogInterface.OnClickListener listener) {
		this.listener = listener;
	}

	// ==================================================
	// 业务方法
	// ==================================================

	@Override
	public final void onClick(View v) {
		// autoDismiss is final and true, so the dialog is always closed before the listener runs.
		if (autoDismiss) {
			DialogUtils.currentDialog.dismiss();
		}

		if (listener != null) {
			// The dialog is read from the shared static at click time. A null listener makes the
			// click only close the dialog.
			listener.onClick(DialogUtils.currentDialog, 2);
		}
	}
}
