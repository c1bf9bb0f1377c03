/*
 * Full-screen dialog that shows three task figures taken from a JSON task description. setRuleData
 * parses the JSON into a detail bean and copies three of its fields into ruleInfoMap under fixed
 * keys. initView, run from onCreate, reads that map, substitutes defaults for missing or blank
 * entries, and fills the text views. Only the close icon has a listener, and it dismisses.
 */
package com.ad.yygame.shareym.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.data.bean.JumOTCTaskExhibitDetailBean;
import com.ad.yygame.shareym.utils.StringUtils;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告(分享)规则提示Dialog
 */
public class JumShareRulesInfoDialog extends Dialog implements View.OnClickListener {
	/** 弹窗管理对象 (同时间内只有一个对象) */
	private static JumShareRulesInfoDialog mDialog = null;

	private ProgressBar progressBar = null;
	/** 内容显示区域 */
	private TextView tvContent = null;
	/** 任务完成次数显示 */
	private TextView tvTaskCompletedCnt = null;
	/** 有效阅读价格显示 */
	private TextView tvTaskAvailReadingPrice = null;
	/** 任务剩余次数显示 */
	private TextView tvTaskResidueDegree = null;
	/** 参数结果 */
	private Map<String, String> ruleInfoMap = null;
	/** 关闭按钮 */
	private ImageView ivClose = null;

	/**
	 * 分享(广告)任务规则说明提示窗口
	 * 
	 * @param context
	 * @param ruleData
	 * @return
	 */
	public static JumShareRulesInfoDialog createDialog(Context context, String ruleData)
	{
		if (mDialog != null) {
			mDialog.dismiss();
		}

		mDialog = new JumShareRulesInfoDialog(context);

		// Must run before show(), because the map is read only once in initView.
		mDialog.setRuleData(ruleData);

		return mDialog;
	}

	public JumShareRulesInfoDialog(Context context) {
		super(context, R.style.MyDialogStyleMiddle);
	}

	public JumShareRulesInfoDialog(Context context, int theme) {
		super(context, theme);
	}

	protected JumShareRulesInfoDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jum_ui_dialog_share_rule_info);

		// Set after setContentView so the dialog spans the whole screen.
		this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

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
		ivClose = (ImageView) findViewById(R.id.ivClose);

		tvTaskCompletedCnt = (TextView) findViewById(R.id.tvWanChengCiShu);
		tvTaskAvailReadingPrice = (TextView) findViewById(R.id.tvYouXiaoReadCount);
		tvTaskResidueDegree = (TextView) findViewById(R.id.tvShengYuCiShu);

		// If ruleInfoMap is null (blank rule data), these empty strings are shown as they are, not
		// the numeric defaults.
		String taskCompletedCnt = "";
		String taskAvailReadingPrice = "";
		String taskResidueDegree = "";
		if (ruleInfoMap != null) {

			// setRuleData always puts all three keys, possibly with null values, so containsKey
			// alone passes and the blank test decides. For example, {userCount:"12",
			// taskPrice:null, residueDegree:""} displays 12, 0.01 and 5000.
			if (ruleInfoMap.containsKey("userCount") && StringUtils.isNotBlank(ruleInfoMap.get("userCount"))) {
				taskCompletedCnt = ruleInfoMap.get("userCount");
			}else{
				taskCompletedCnt = "0";
			}

			if (ruleInfoMap.containsKey("taskPrice") && StringUtils.isNotBlank(ruleInfoMap.get("taskPrice"))) {
				taskAvailReadingPrice = ruleInfoMap.get("taskPrice");
			}else{
				taskAvailReadingPrice = "0.01";
			}

			if (ruleInfoMap.containsKey("residueDegree") && StringUtils.isNotBlank(ruleInfoMap.get("residueDegree"))) {
				taskResidueDegree = ruleInfoMap.get("residueDegree");
			}else{
				taskResidueDegree = "5000";
			}
		}

		tvTaskCompletedCnt.setText(taskCompletedCnt);
		tvTaskAvailReadingPrice.setText(taskAvailReadingPrice);
		tvTaskResidueDegree.setText(taskResidueDegree);

		ivClose.setOnClickListener(this);
	}

	/**
	 * 设定OTC模式的任务参数
	 * 
	 * @param otcTaskParamStr
	 */
	public void setRuleData(String otcTaskParamStr) {
		// Blank input leaves ruleInfoMap null, which makes initView show three empty strings.
		if (StringUtils.isNotBlank(otcTaskParamStr)) {
			// The map is created before parsing, so if the bean parses to null the map stays empty
			// but non-null, and initView shows the defaults 0, 0.01 and 5000.
			ruleInfoMap = new HashMap<String, String>();

			JumOTCTaskExhibitDetailBean otcTaskDisplayBean = JSONObject.parseObject(otcTaskParamStr, JumOTCTaskExhibitDetailBean.class);
			if(otcTaskDisplayBean == null){return;}

			// Field mapping: fcount goes to userCount, price to taskPrice, and tcount to
			// residueDegree.
			String userCountValue = otcTaskDisplayBean.getFcount();
			ruleInfoMap.put("userCount", userCountValue);
			String taskPriceValue = otcTaskDisplayBean.getPrice();
			ruleInfoMap.put("taskPrice", taskPriceValue);
			String residueDegreeValue = otcTaskDisplayBean.getTcount();
			ruleInfoMap.put("residueDegree", residueDegreeValue);

		}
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
		// Clears the static slot only when it still refers to this dialog, so a replacement is
		// left in place.
		if (mDialog == this) {
			mDialog = null;
		}
	}
}
