/*
 * Shows a warning dialog that reports which personal-info items the current account has filled in
 * and offers to open JumUserSettingActivity to complete them. createDialog dismisses any dialog
 * held in the static mDialog, builds a new one and stores paymode. On the first show, onCreate
 * inflates the layout, looks up the rows and state icons in initView, then sets them in bindData
 * from the account details held by JumOTCoinAccountMgr. Real name and phone each get a state icon,
 * while at most one of the Wx, Alipay and QQ rows is made visible, picked by paymode. The static
 * reference is cleared when this instance leaves the window.
 */
package com.ad.yygame.shareym.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.core.JumOTCoinAccountMgr;
import com.ad.yygame.shareym.data.bean.JumAccountDetailsBean;
import com.ad.yygame.shareym.ui.activity.JumUserSettingActivity;
import com.ad.yygame.shareym.utils.StringUtils;

public class JumCompletePersonInfoWarnDialog extends Dialog implements View.OnClickListener{

	/**
	 * Most recent dialog from createDialog. A newer call dismisses the older one, and
	 * onDetachedFromWindow resets this field only when it still points at the detaching instance.
	 */
	private static JumCompletePersonInfoWarnDialog mDialog = null;



	private View ll_Phonenum = null;
	private ImageView iv_phonenum_state = null;

	private View ll_Realname = null;
	private ImageView iv_realname_state = null;

	private View ll_Alipayaccount = null;
	private ImageView iv_alipay_state = null;

	private View ll_Wxaccount = null;
	private ImageView iv_wx_state = null;


	private View ll_qqnum = null;
	private ImageView iv_qq_state = null;



	private TextView tvCancel = null;
	private TextView tvCommit = null;


	/**
	 * Read once by bindData when the dialog is first created, so setPaymode after the first show
	 * changes nothing on screen. The values 3, 4 and 5 reveal the Alipay, Wx and QQ rows
	 * respectively; any other value hides all three.
	 */
	private int paymode = 0;


	public JumCompletePersonInfoWarnDialog(Context context) {
		super(context, R.style.MyDialogStyleMiddle);

	}

	public JumCompletePersonInfoWarnDialog(Context context, int theme) {
		super(context, theme);

	}

	protected JumCompletePersonInfoWarnDialog(Context context,
											  boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);

	}




	/**
	 * 创建一个对话框
	 */
	public static JumCompletePersonInfoWarnDialog createDialog(Context context,int paymode) {

		if(mDialog != null ){
			mDialog.dismiss();
		}

		mDialog = new JumCompletePersonInfoWarnDialog(context);
		mDialog.setPaymode(paymode);

		return mDialog;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature must run before setContentView, because Android rejects feature requests
		// once content has been added.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);// 设置无标题

		setContentView(R.layout.jum_ui_dialog_complete_personinfo_warn);
		// initView must come first because bindData writes into the views it looks up.
		initView();
		bindData();
	}

	@Override
	public void show() {
		super.show();


	}


	@Override
	public void setOnDismissListener(OnDismissListener listener) {

		super.setOnDismissListener(listener);

	}

	public void setPaymode(int mode){
		paymode = mode;
	}

	private void initView() {
		ll_Phonenum = findViewById(R.id.ll_bindphonenum);
		ll_Realname = findViewById(R.id.ll_realname);
		ll_Alipayaccount = findViewById(R.id.ll_alipayaccount);
		ll_Wxaccount = findViewById(R.id.ll_wxaccount);
		ll_qqnum = findViewById(R.id.ll_qqnum);

		iv_phonenum_state = (ImageView)findViewById(R.id.iv_phonenume_state);
		iv_realname_state = (ImageView)findViewById(R.id.iv_realname_state);
		iv_alipay_state = (ImageView)findViewById(R.id.iv_alipay_state);
		iv_wx_state = (ImageView)findViewById(R.id.iv_wx_state);
		iv_qq_state = (ImageView)findViewById(R.id.iv_qq_state);

		tvCancel = (TextView)findViewById(R.id.tvCancel);
		tvCommit = (TextView)findViewById(R.id.tvCommit);




		tvCancel.setOnClickListener(this);
		tvCommit.setOnClickListener(this);


	}

	private void bindData() {

		JumAccountDetailsBean detailsBean = JumOTCoinAccountMgr.getInstance().getUserAccountDetailsBean();

		// When no account details are loaded, nothing is set and every row keeps the state given
		// by the layout.
		if(detailsBean != null ){


			// A blank name gets the close_role icon and a filled one gets the ok icon; the phone
			// check below works the same way.
			if (StringUtils.isBlank(detailsBean.getName())) {
				iv_realname_state.setImageResource(R.mipmap.close_role);
			}else{
				iv_realname_state.setImageResource(R.mipmap.ok);
			}

			if (StringUtils.isBlank(detailsBean.getPhone())) {
				iv_phonenum_state.setImageResource(R.mipmap.close_role);
			}else{
				iv_phonenum_state.setImageResource(R.mipmap.ok);
			}

			// For paymode 4 the Wx row is shown with the ok or close_role icon, depending on
			// whether a Wx number is filled in; for any other mode the row is hidden. The Alipay
			// (3) and QQ (5) blocks below follow the same pattern.
			if(StringUtils.isNotBlank(detailsBean.getWxnum()) && paymode == 4 ){
				ll_Wxaccount.setVisibility(View.VISIBLE);
				iv_wx_state.setImageResource(R.mipmap.ok);

			}else if(paymode == 4 && StringUtils.isBlank(detailsBean.getWxnum())){
				ll_Wxaccount.setVisibility(View.VISIBLE);
				iv_wx_state.setImageResource(R.mipmap.close_role);
			}else{
				ll_Wxaccount.setVisibility(View.GONE);
			}

			if(StringUtils.isNotBlank(detailsBean.getAlipay()) && paymode == 3){
				ll_Alipayaccount.setVisibility(View.VISIBLE);
				iv_alipay_state.setImageResource(R.mipmap.ok);
			}else if(paymode == 3 && StringUtils.isBlank(detailsBean.getAlipay())){
				ll_Alipayaccount.setVisibility(View.VISIBLE);
				iv_alipay_state.setImageResource(R.mipmap.close_role);
			}else{
				ll_Alipayaccount.setVisibility(View.GONE);
			}

			if(StringUtils.isNotBlank(detailsBean.getQq()) && paymode == 5){
				ll_qqnum.setVisibility(View.VISIBLE);
				iv_qq_state.setImageResource(R.mipmap.ok);
			}else if(paymode == 5 && StringUtils.isBlank(detailsBean.getQq())){
				ll_qqnum.setVisibility(View.VISIBLE);
				iv_qq_state.setImageResource(R.mipmap.close_role);
			}else{
				ll_qqnum.setVisibility(View.GONE);
			}

		}
	}


	@Override
	public void onClick(View v) {

		int viewId = v.getId();

		switch(viewId){


			case R.id.tvCancel:
				dismiss();
				break;
			case R.id.tvCommit:

				// Commit opens JumUserSettingActivity from the dialog's context so the user can
				// fill in the missing items, then closes the dialog; cancel only closes it.
				Intent intent = new Intent();
				intent.setClass(getContext(), JumUserSettingActivity.class);
				getContext().startActivity(intent);

				dismiss();


				break;

			default:
				break;
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Keeps mDialog intact when an older, already replaced dialog detaches after createDialog
		// has stored a newer one.
		if (mDialog == this) {
			mDialog = null;
		}
	}
}
