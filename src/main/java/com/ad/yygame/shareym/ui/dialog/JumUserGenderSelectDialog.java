/*
 * Bottom dialog for choosing the user's gender. It reports 0 with "男" or 1 with "女" through a
 * callback, then dismisses; cancel dismisses without calling back. createDialog replaces the
 * shared instance and stores the incoming gender string and the callback. A private helper builds
 * an operation feedback bean from reward info and uploads it through JumOTCTaskFeedbackOperation
 * using the dialog's context.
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
import com.ad.yygame.shareym.core.JumOTCTaskFeedbackOperation;
import com.ad.yygame.shareym.data.bean.JumOTCTaskFeedbackBean;
import com.ad.yygame.shareym.data.bean.JumRedbagRewardsInfoBean;

/**
 * 用户性别选择Dialog
 *
 */
public class JumUserGenderSelectDialog extends Dialog implements View.OnClickListener {
	/** 弹窗管理对象 (同时间内只有一个对象) */
	private static JumUserGenderSelectDialog mDialog = null;

	/**
	 * Kept from the constructor because the feedback helper needs a Context for building and
	 * uploading its bean.
	 */
	private Context mContext = null;
	/** 选择性别 */
	private TextView tvGender_male = null;
	private TextView tvGender_female = null;

	private TextView tvCancel = null;

	private String userGenderStr = "";
	/**
	 * May be null, in which case a gender tap only dismisses.
	 */
	private GenderSelectCallback callback = null;
	private int shareBtnActionType = 0;

	/**
	 * 用户性别选择Dialog
	 *
	 * @param context
	 * @param genderStr
	 * @param callback
	 * @return
	 */
	public static JumUserGenderSelectDialog createDialog(Context context, String genderStr, GenderSelectCallback callback)
	{
		if (mDialog != null) {
			mDialog.dismiss();
		}

		mDialog = new JumUserGenderSelectDialog(context);

		mDialog.setUserGender(genderStr);
		// Both setters must run before a tap, because onClick reads the callback at click time.
		mDialog.setSelectCallback(callback);

		return mDialog;
	}

	public JumUserGenderSelectDialog(Context context) {
		super(context, R.style.MyDialogStyleBottom);
		mContext = context;
	}

	public JumUserGenderSelectDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	protected JumUserGenderSelectDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jum_ui_dialog_usergender_select_layout);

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
		tvGender_male = (TextView) findViewById(R.id.tv_gender_male);
		tvGender_female = (TextView) findViewById(R.id.tv_gender_female);
		tvCancel = (TextView) findViewById(R.id.tvCancel);


		tvGender_male.setOnClickListener(this);
		tvGender_female.setOnClickListener(this);
		tvCancel.setOnClickListener(this);
	}

	public void setUserGender(String genderStr){
		this.userGenderStr = genderStr;
	}

	public void setSelectCallback(GenderSelectCallback selectCallback){
		this.callback = selectCallback;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
			// 男性
		    case R.id.tv_gender_male:
		    	// The callback fires before dismiss(), so the caller receives the choice while the
		    	// dialog is still showing.
		    	if(callback != null){ callback.onSelected(0, "男"); }
				dismiss();
				break;
			// 女性
			case R.id.tv_gender_female:
				if(callback != null){ callback.onSelected(1, "女"); }
				dismiss();
				break;
			case R.id.tvCancel:
				// Cancel reports nothing, so the caller cannot tell it apart from dismissing by
				// other means.
				dismiss();
				break;
		}
	}

	/**
	 * Builds the feedback bean from the reward info, operation id, extra data and remark, then
	 * passes it with the same context to uploadOperationFeedback.
	 */
	private void uploadRedbagOperationFeedback(JumRedbagRewardsInfoBean rewardsInfoBean, String optId, String feedbackExt, String feedbackRemark)
	{
		JumOTCTaskFeedbackBean feedbackBean = JumOTCTaskFeedbackOperation.genJumOTCTaskOptFeedbackBean(mContext, rewardsInfoBean, optId, feedbackExt, feedbackRemark);
		JumOTCTaskFeedbackOperation.uploadOperationFeedback(mContext, feedbackBean);
	}

	/**
	 * 性别选择回调
	 */
	public interface GenderSelectCallback {

		/**
		 * 性别选择
		 *
		 * @param type 类型 0 男 1 女
		 * @param genderString 性别名称
		 */
		void onSelected(int type, String genderString);

	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Identity check so that a dialog created after this one keeps its reference in the static
		// slot.
		if (mDialog == this) {
			mDialog = null;
		}
	}
}
