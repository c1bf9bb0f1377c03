/*
 * Confirmation dialog shown before uploading a captured image, which reports the user's choice
 * through a callback. createDialog replaces the shared instance and stores the callback. Cancel
 * reports 0 and commit reports 1, each followed by dismissal. Closing the dialog any other way
 * sends no result from this code.
 */
package com.ad.yygame.shareym.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ad.yygame.shareym.R;

import java.util.Map;

/**
 * 图片上传提示Dialog
 *
 */
public class JumUploadTaskCaptureImgWarnDialog extends Dialog implements View.OnClickListener {
	/** 弹窗管理对象 (同时间内只有一个对象) */
	private static JumUploadTaskCaptureImgWarnDialog mDialog = null;

	private Map<String, String> ruleInfoMap = null;

	private TextView tvCancel = null;
	private TextView tvCommit = null;

	/**
	 * May be null; the click handler then only dismisses.
	 */
	private JumUploadWarningResultCB resultCb = null;

	/**
	 * 图片上传提示
	 *
	 * @param context
	 * @param operateCallback
	 * @return
	 */
	public static JumUploadTaskCaptureImgWarnDialog createDialog(Context context, JumUploadWarningResultCB operateCallback)
	{
		if (mDialog != null) {
			mDialog.dismiss();
		}

		mDialog = new JumUploadTaskCaptureImgWarnDialog(context);

		mDialog.setUploadWarningCallback(operateCallback);

		return mDialog;
	}

	public JumUploadTaskCaptureImgWarnDialog(Context context) {
		super(context, R.style.MyDialogStyleMiddle);
	}

	public JumUploadTaskCaptureImgWarnDialog(Context context, int theme) {
		super(context, theme);
	}

	protected JumUploadTaskCaptureImgWarnDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jum_ui_dialog_upload_jietu);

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
		tvCancel = (TextView) findViewById(R.id.tvCancel);
		tvCommit = (TextView) findViewById(R.id.tvCommit);

		tvCancel.setOnClickListener(this);
		tvCommit.setOnClickListener(this);
	}

	/**
	 * 上传提交操作回调
	 *
	 * @param uploadWarningResultCb
	 */
	public void setUploadWarningCallback(JumUploadWarningResultCB uploadWarningResultCb) {
		this.resultCb = uploadWarningResultCb;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tvCancel:
				if (resultCb != null) {
					// The callback runs before dismiss(), so the caller reacts while the dialog is
					// still on screen.
					resultCb.onResult(0);
				}
				dismiss();
				break;
			case R.id.tvCommit:
				if (resultCb != null) {
					// Commit reports 1, matching the interface's contract of 0 for cancel and 1
					// for commit.
					resultCb.onResult(1);
				}
				dismiss();
				break;
		}

	}

	/**
	 * 上传操作结果回调
	 */
	public interface JumUploadWarningResultCB {

		/**
		 * 选择操作结果
		 *
		 * 0 取消 1 提交
		 *
		 * @param optType
		 */
		void onResult(int optType);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The identity check prevents clearing a newer dialog that has already taken the static
		// slot.
		if (mDialog == this) {
			mDialog = null;
		}
	}
}
