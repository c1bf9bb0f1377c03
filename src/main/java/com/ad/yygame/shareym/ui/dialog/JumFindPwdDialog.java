/*
 * Runs a password-recovery dialog in which the user enters a phone number, requests an SMS code,
 * enters that code and submits. Sending a code starts a 60-second JumCountDownTimer whose
 * callbacks, onTimerTick and onTimerFinish, show the remaining seconds on the send button and
 * re-enable it at the end. Cancel and submit stop the timer and clear its reference. Both requests
 * go through JumNetworkExecuter, and their PluginHttpListener callbacks parse the JSON reply with
 * PluginHttpProtocol and report the outcome in a toast. As in the other dialogs, a static mDialog
 * keeps the latest instance from createDialog and is cleared when that instance detaches.
 */
package com.ad.yygame.shareym.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.data.bean.JumRedbagRewardsInfoBean;
import com.ad.yygame.shareym.net.http.JumNetworkExecuter;
import com.ad.yygame.shareym.net.http.PluginHttpListener;
import com.ad.yygame.shareym.net.http.PluginHttpProtocol;
import com.ad.yygame.shareym.utils.JumCountDownTimer;
import com.ad.yygame.shareym.utils.LogUtils;
import com.ad.yygame.shareym.utils.StringUtils;
import com.ad.yygame.shareym.utils.ToastUtils;

import org.json.JSONObject;

public class JumFindPwdDialog extends Dialog implements View.OnClickListener, JumCountDownTimer.JumCountDownTimerCB{

	/**
	 * Latest dialog built by createDialog; the next call dismisses it and replaces it.
	 */
	private static JumFindPwdDialog mDialog = null;
	private Context mContext = null;

	private EditText et_phonenum_input = null;
	private EditText et_smscode_input = null;
	private TextView tvSendSmscode = null;
	private TextView tvCancel = null;
	private TextView tvFindPsw = null;

	private ImageView imagephone = null;
	private ImageView imagesmscode = null;

	/**
	 * Non-null only while a countdown is running. onTimerFinish, cancel and submit set it back to
	 * null so that the next send click can start a new countdown.
	 */
	private JumCountDownTimer countDownTimer = null;

	public JumFindPwdDialog(Context context) {
		super(context, R.style.MyDialogStyleMiddle);
		mContext = context;
	}

	public JumFindPwdDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	protected JumFindPwdDialog(Context context,
							   boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		mContext = context;
	}

	/**
	 * 创建一个对话框
	 */
	public static JumFindPwdDialog createDialog(Context context, String title, JumRedbagRewardsInfoBean bean) {

		// Dismisses the earlier dialog so that at most one dialog from this method is on screen.
		if(mDialog != null ){
			mDialog.dismiss();
		}

		mDialog = new JumFindPwdDialog(context);

		return mDialog;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);// 设置无标题

		setContentView(R.layout.jum_ui_dialog_findback_pwd);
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
		et_phonenum_input = (EditText)findViewById(R.id.et_phonenum_input);
		et_smscode_input = (EditText)findViewById(R.id.et_smscode_input);

		tvSendSmscode = (TextView)findViewById(R.id.tv_sendsmscode);

		imagephone = (ImageView)findViewById(R.id.ivPhoneInputLable);
		imagesmscode = (ImageView)findViewById(R.id.smscode);
		// Tints both input label icons with the same red.
		imagephone.setColorFilter(Color.parseColor("#fd1100"));
		imagesmscode.setColorFilter(Color.parseColor("#fd1100"));

		tvFindPsw = (TextView)findViewById(R.id.tvFindPsw);

		tvCancel = (TextView)findViewById(R.id.tvCancel);

		tvSendSmscode.setOnClickListener(this);

		tvFindPsw.setOnClickListener(this);

		tvCancel.setOnClickListener(this);

	}


	@Override
	public void onClick(View v) {

		// Both inputs are read on every click, before the switch, so each branch sees the current
		// text.
		String phoneNumberInput = et_phonenum_input.getText().toString();
		String smscodeInput = et_smscode_input.getText().toString();

		int viewId = v.getId();

        switch(viewId){
			case R.id.tv_sendsmscode: {

				if(StringUtils.isBlank(phoneNumberInput)){
					ToastUtils.showToast(getContext(), "\u8bf7\u8f93\u5165\u624b\u673a\u53f7\u7801");
				}else{

					// A new countdown starts only when none is running. The button is disabled at
					// once and shows "60s" until the first tick updates it.
					if(countDownTimer == null){
						countDownTimer = new JumCountDownTimer(60 * 1000, 1, JumFindPwdDialog.this);
						countDownTimer.start();

						tvSendSmscode.setText("60s");
						tvSendSmscode.setEnabled(false);
						tvSendSmscode.setBackgroundResource(R.drawable.shape_pickcash_act_btn_invalid_bg);;
					}


					// The SMS request is sent for any non-blank number; the number gets no other
					// check here.
					sendSmscodeRequest(phoneNumberInput);
				}


			}
			break;

			case R.id.tvCancel: {

				// Stops any running countdown and drops its reference before the dialog closes.
				if(countDownTimer != null){
					countDownTimer.cancel();
				}
				countDownTimer = null;

				dismiss();
			}
			break;

			case R.id.tvFindPsw:{


				// Both fields must be non-blank. Each missing field gets its own toast, and the
				// dialog stays open.
				if(StringUtils.isBlank(phoneNumberInput)){
					ToastUtils.showToast(getContext(), "\u8bf7\u8f93\u5165\u624b\u673a\u53f7\u7801");
				}else if(StringUtils.isBlank(smscodeInput)){
					ToastUtils.showToast(getContext(), "\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801");
				}else{
					// The request is sent and the dialog is dismissed right away, so the reply
					// arrives through the listener after the dialog has closed, and its toasts use
					// getContext().
					findPswRequest(phoneNumberInput,smscodeInput);
					if(countDownTimer != null){
						countDownTimer.cancel();
					}
					countDownTimer = null;
					dismiss();
				}
			}
			break;

			default: break;
		}

	}

	private void findPswRequest(String phoneNumberInput, String smscodeInput) {
		JumNetworkExecuter.findPswRequest(getContext(), phoneNumberInput, smscodeInput, new PluginHttpListener() {
			@Override
			public void onCompleted(String recvStr, int eventCode, int mode) {

				// The response carries the new password, so its body is not logged
				LogUtils.log("findPswRequest ----eventCode:" + eventCode + "--- mode: " + mode);

				// Only eventCode 1 with a non-empty body is parsed; any other reply shows the
				// request-failed toast.
				if (eventCode == 1 && recvStr != null && recvStr.length() != 0) {

					JSONObject result = PluginHttpProtocol.parseResponeToJson(recvStr);
					// If the body does not parse to JSON, no toast is shown at all.
					if (result != null) {

						int status = result.optInt("status");
						String msg = result.optString("msg");
						int resultCode= result.optInt("resultcode");
						String newPassword = result.optString("newpsd");

						// status：0成功

						if (status == 0 && resultCode == 0 && StringUtils.isNotBlank(newPassword)) {


							// Success needs status 0, resultcode 0 and a non-blank newpsd, and
							// then the new password appears in a long toast. resultcode -19 gets
							// its own message, and every other combination gets the generic
							// failure message.
							ToastUtils.showToast(getContext(), "\u5bc6\u7801\u5df2\u7ecf\u4fee\u6539\uff0c\u65b0\u5bc6\u7801\u4e3a\u3010" + newPassword + "\u3011\uff0c\u767b\u5f55\u540e\u53ca\u65f6\u4fee\u6539\u5bc6\u7801\u3002", Toast.LENGTH_LONG);

						} else if (resultCode == -19) {
							ToastUtils.showToast(getContext(), "\u7528\u6237\u4e0d\u5b58\u5728");
						} else {
							ToastUtils.showToast(getContext(), "\u5bc6\u7801\u627e\u56de\u5931\u8d25");
						}


					}


				} else {
					ToastUtils.showToast(getContext(), "\u627e\u56de\u5bc6\u7801\u8bf7\u6c42\u5931\u8d25");
				}
			}

		});

	}

	@Override
	public void onTimerFinish() {

		// Restores the button's text, enabled state and active background, and clears
		// countDownTimer so that a new code can be requested.
		tvSendSmscode.setText("\u83b7\u53d6\u9a8c\u8bc1\u7801");
		tvSendSmscode.setEnabled(true);
		tvSendSmscode.setBackgroundResource(R.drawable.shape_pickcash_act_btn_valid_bg);
		countDownTimer = null;

	}

	@Override
	public void onTimerTick(long millisUntilFinished) {

		// Adds one second so the label counts down from 60 to 1 rather than from 59 to 0. For
		// example, 59500 ms left gives 59 + 1 = "60s", and 400 ms left gives 0 + 1 = "1s".
		long sec = millisUntilFinished / 1000;
		String sDis = String.valueOf(sec + 1);

		tvSendSmscode.setText(sDis + "s");
	}


	private void sendSmscodeRequest(String phoneNumberInput) {


		// The "2" argument is passed unchanged to JumNetworkExecuter.sendSmsRequest.
		JumNetworkExecuter.sendSmsRequest(getContext(), phoneNumberInput, "2", new PluginHttpListener() {
			@Override
			public void onCompleted(String recvStr, int eventCode, int mode) {

				LogUtils.log("sendSmsRequest -----recvStr: " + recvStr + " ----eventCode:" + eventCode + "--- mode: " + mode);

				if (eventCode == 1 && recvStr != null && recvStr.length() != 0) {
					JSONObject result = PluginHttpProtocol.parseResponeToJson(recvStr);
					if (result != null) {
						int status = result.optInt("status");
						String msg = result.optString("msg");
						int reuslt= result.optInt("resultcode");

						// status：0成功

						if (status == 0 && reuslt ==0 ) {
							// Only status 0 with resultcode 0 counts as sent and returns early. A
							// bad eventCode, an empty body, unparseable JSON or any other code
							// falls through to the resend toast below.
							ToastUtils.showToast(getContext(), "\u9a8c\u8bc1\u7801\u53d1\u9001\u6210\u529f");
							return;
						}
					}
				}

				ToastUtils.showToast(getContext(), "\u9a8c\u8bc1\u7801\u53d1\u9001\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u53d1\u9001");
			}

		});
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Clears the static reference only if no newer dialog has replaced this one.
		if (mDialog == this) {
			mDialog = null;
		}
	}
}
