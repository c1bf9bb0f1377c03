/*
 * Centered dialog showing a reward amount and a countdown string, with buttons that close it.
 * createDialog dismisses the shared instance, creates a new one and stores both strings. initView
 * copies them into text views during onCreate, so they must be set before the first show. Close
 * icons and the accept-reward text dismiss. The free-lottery area's clicks reach the default
 * branch.
 */
package com.ad.yygame.shareym.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.utils.StringUtils;

import java.util.Map;

/**
 * 赏信开启提示Dialog
 */
public class JumOpenBaoxiangDialog extends Dialog implements View.OnClickListener {
	/** 弹窗管理对象 (同时间内只有一个对象) */
	private static JumOpenBaoxiangDialog mDialog = null;

	/** 参数结果 */
	private Map<String, String> ruleInfoMap = null;
	/** 赏信布局 */
	private LinearLayout layoutSureBaoXiang = null;
	// 确认领取布局控件
	/** 顶部领取标题 */
	private TextView tvSureTitle = null;
	/** 领取金额总值显示 */
	private TextView tvSureMoney = null;
	/** 收下赏赐的赏信 */
	private TextView tvSureIncomeAward = null;
	// 倒计时布局控件
	/** 倒计时布局 */
	private LinearLayout layoutCountDown = null;
	/** 倒计时内容显示 */
	private TextView tvTimeCountDown = null;
	/** 免费抽奖显示 */
	private LinearLayout layoutFreeLottery = null;
	/** 图标显示 */
	private ImageView ivContent = null;

	/**
	 * Defaults used when the setters are not called. setCountDownTimeString replaces its default
	 * unconditionally, even with null, while setRewardsMoney keeps 0.01 for blank input.
	 */
	private String mCountDownTimeStr = "04:00:00";// 倒计时显示
	private String mRewardsMoney = "0.01";// 赏信领取金额

	/**
	 * 赏信开启提示框
	 * 
	 * @param context
	 * @param rewardsMoney
	 * @param DownTime
	 * @return
	 */
	public static JumOpenBaoxiangDialog createDialog(Context context, String rewardsMoney, String DownTime)
	{
		if (mDialog != null) {
			mDialog.dismiss();
		}

		mDialog = new JumOpenBaoxiangDialog(context);

		// Order does not matter here, but both calls must come before show(), since the values are
		// read only once in initView.
		mDialog.setCountDownTimeString(DownTime);
		mDialog.setRewardsMoney(rewardsMoney);

		return mDialog;
	}

	public JumOpenBaoxiangDialog(Context context) {
		super(context, R.style.MyDialogStyleMiddle);
	}

	public JumOpenBaoxiangDialog(Context context, int theme) {
		super(context, theme);
	}

	protected JumOpenBaoxiangDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jum_ui_dialog_open_baoxiang);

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

	private void initView()
	{
		// The close icons are local variables because only their click listeners are needed after
		// setup.
		ImageView ivClose = (ImageView) findViewById(R.id.ivClose);
		ImageView ivClose2 = (ImageView) findViewById(R.id.ivClose2);

		layoutSureBaoXiang = (LinearLayout) findViewById(R.id.layoutSureBaoXiang);
		// 确认领取布局
		tvSureTitle = (TextView) findViewById(R.id.tvTitle);
		tvSureMoney = (TextView) findViewById(R.id.tvMonery);
		tvSureIncomeAward = (TextView) findViewById(R.id.tvShouXiaJiangLi);
		// 倒计时布局
		layoutCountDown = (LinearLayout) findViewById(R.id.layoutDaoJiShi);
		tvTimeCountDown = (TextView) findViewById(R.id.tvTimeCountDown);
		// 免费抽奖布局
		layoutFreeLottery = (LinearLayout) findViewById(R.id.layoutMianFeiChouJiang);

		// 确认赏信设置
		tvSureMoney.setText(mRewardsMoney);
		// The texts are set once here; calling the setters after the dialog has been created does
		// not refresh the views.
		tvTimeCountDown.setText(mCountDownTimeStr);
		tvSureIncomeAward.setOnClickListener(this);
		layoutFreeLottery.setOnClickListener(this);

		ivClose.setOnClickListener(this);
		ivClose2.setOnClickListener(this);
	}

	public void setCountDownTimeString(String timeStr)
	{
		mCountDownTimeStr = timeStr;
	}

	public void setRewardsMoney(String money)
	{
		// Only a value passing StringUtils.isNotBlank replaces the amount; for "" or "  " the text
		// stays "0.01".
		if(StringUtils.isNotBlank(money)){
			mRewardsMoney = money;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ivClose2:
			case R.id.ivClose:
			    dismiss();
				break;
			// Accepting the reward only dismisses; no amount is reported back from this dialog.
			case R.id.tvShouXiaJiangLi:
				dismiss();
				break;
			default:
				break;
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Identity check so that a dialog created after this one keeps its place in the static
		// slot.
		if (mDialog == this) {
			mDialog = null;
		}
	}
}
