/*
 * Bottom dialog that lets the user pick the camera or the phone gallery as the image source for
 * cropping. createDialog replaces the shared instance and stores the host activity and the
 * caller's CropParams. A tap on either source turns cropping on and compression off in those
 * params, then starts the matching CropHelper intent from the activity. Cancel only dismisses.
 */
package com.ad.yygame.shareym.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ad.yygame.shareym.R;

import org.hybridsquad.android.library.CropHelper;
import org.hybridsquad.android.library.CropParams;

/**
 * 图片选择编辑方式Dialog(拍摄/本地相册)
 *
 */
public class JumImageEditmodeSelectDialog extends Dialog implements View.OnClickListener {
	/** 弹窗管理对象 (同时间内只有一个对象) */
	private static JumImageEditmodeSelectDialog mDialog = null;

	private Context mContext = null;
	private Activity curActivity = null;

	private TextView tvCamera = null;
	private TextView tvPhoneGallery = null;
	private TextView tvCancel = null;

	/**
	 * Holds the caller's own CropParams reference, so the enable and compress flags written in
	 * onClick are seen by the caller too.
	 */
	private CropParams mCropParams = null;

	/**
	 * 图片编辑方式选择Dialog
	 *
	 * @param activity
	 * @param cropParams
	 * @return
	 */
	public static JumImageEditmodeSelectDialog createDialog(Activity activity, CropParams cropParams)
	{
		if (mDialog != null) {
			mDialog.dismiss();
		}

		mDialog = new JumImageEditmodeSelectDialog(activity);

		// Both setters must run before a tap; if either value is null, the source buttons only
		// dismiss.
		mDialog.setCurActivity(activity);
		mDialog.setCropParams(cropParams);

		return mDialog;
	}

	public JumImageEditmodeSelectDialog(Context context) {
		super(context, R.style.MyDialogStyleBottom);
		mContext = context;
	}

	public JumImageEditmodeSelectDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.jum_ui_dialog_img_editmode_select_layout);

		initView();
	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		super.setOnDismissListener(listener);
	}

	/**
	 * 设定裁剪参数
	 *
	 * @param cropParams
	 */
	public void setCropParams(CropParams cropParams) {
		this.mCropParams = cropParams;
	}

	/**
	 * 设定当前上下文界面字段
	 *
	 * @param activity
	 */
	public void setCurActivity(Activity activity) {
		this.curActivity = activity;
	}

	private void initView()
	{
		tvCamera = (TextView) findViewById(R.id.tv_camera);
		tvPhoneGallery = (TextView) findViewById(R.id.tv_phone_gallery);
		tvCancel = (TextView) findViewById(R.id.tvCancel);

		tvCamera.setOnClickListener(this);
		tvPhoneGallery.setOnClickListener(this);
		tvCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
			case R.id.tv_camera:
				if (mCropParams != null && curActivity != null) {
					mCropParams.enable = true;
					mCropParams.compress = false;// 不压缩裁剪后的图片

					Intent intent = CropHelper.buildCameraIntent(mCropParams);
					// Started from the activity rather than the dialog, so the result reaches the
					// activity's onActivityResult. Request code 128 marks the camera, and 127
					// below marks the gallery.
					curActivity.startActivityForResult(intent, 128);
				}
				// Dismissal happens even when the intent could not be started because of missing
				// params or activity.
				dismiss();
				break;
			case R.id.tv_phone_gallery:
				if (mCropParams != null && curActivity != null) {
					mCropParams.enable = true;
					mCropParams.compress = false;// 不压缩裁剪后的图片

					Intent intent = CropHelper.buildGalleryIntent(mCropParams);
					curActivity.startActivityForResult(intent, 127);
				}
				dismiss();
				break;
			case R.id.tvCancel:
				dismiss();
				break;
		}
	}

	/**
	 * Clears the static slot only if it still points at this instance, so a newer dialog is not
	 * dropped.
	 */
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (mDialog == this) {
			mDialog = null;
		}
	}
}
