/*
 * Shows a full-screen startup ad image built from a JSON task description and routes a tap on the
 * image to a web page or a native module. createDialog dismisses any dialog held in the shared
 * static slot, creates a new one and parses the JSON into a task bean through setRuleData. On the
 * first show, onCreate inflates the layout and bindData loads the bean's URL-decoded image with
 * Glide. Tapping the image opens the web view activity or a native module, depending on the bean's
 * module type, and then dismisses; close buttons only dismiss.
 */
package com.ad.yygame.shareym.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.data.bean.JumTaskInfoBean;
import com.ad.yygame.shareym.ui.JumModuleIndexConfig;
import com.ad.yygame.shareym.ui.activity.JumWebViewActivity;
import com.ad.yygame.shareym.utils.StringUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

/**
 * App启动时的广告信息提示Dialog
 */
public class JumHomeInitailADDialog extends Dialog implements View.OnClickListener {
	/** 弹窗管理对象 (同时间内只有一个对象) */
	private static JumHomeInitailADDialog mDialog = null;

	/** 参数结果 */
	private Map<String, String> ruleInfoMap = null;
	private ImageView ivContent = null;
	/** 关闭按钮 */
	private ImageView ivClose = null;

	private JumTaskInfoBean dialogInfoBean = null;

	/**
	 * 程序启动时提示的应用信息
	 * 
	 * @param context
	 * @param dialogInfo
	 * @return
	 */
	public static JumHomeInitailADDialog createDialog(Context context, String dialogInfo)
	{
		// Dismissing the previous instance keeps at most one of these dialogs alive at a time.
		if (mDialog != null) {
			mDialog.dismiss();
		}

		mDialog = new JumHomeInitailADDialog(context);

		// This must run before the first show(), because bindData reads dialogInfoBean only once,
		// during onCreate; data set later is never drawn.
		mDialog.setRuleData(dialogInfo);

		return mDialog;
	}

	public JumHomeInitailADDialog(Context context) {
		super(context, R.style.MyDialogStyleMiddle);
	}

	public JumHomeInitailADDialog(Context context, int theme) {
		super(context, theme);
	}

	protected JumHomeInitailADDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature has to come before setContentView, or Android throws when content has
		// already been added.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jum_ui_dialog_home_initial_ad);

		// Called after setContentView so the window fills the screen instead of wrapping the
		// image.
		this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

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

	private void initView()
	{
		ivClose = (ImageView) findViewById(R.id.ivClose);

		ivContent = (ImageView) findViewById(R.id.ivContent);
		ivContent.setOnClickListener(this);

		ivClose.setOnClickListener(this);
	}

	private void bindData()
	{
		String dialogIconUrlStr = null;
		// With a null bean (createDialog given null JSON) no image is loaded and the view keeps
		// whatever the layout gives it.
		if (dialogInfoBean != null) {
			try {
				// 图标
				dialogIconUrlStr = URLDecoder.decode(dialogInfoBean.getImgurl(), "UTF-8");
				// Glide shows the launcher icon if loading fails, and centerCrop fills the view
				// without distortion; if decoding throws, Glide is never called.
				Glide.with(this.getContext())
						.load(dialogIconUrlStr)
						.error(R.mipmap.ic_launcher)
						.centerCrop()
						.into(ivContent);

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 设定弹窗数据
	 *
	 * @param ruleData
	 */
	public void setRuleData(String ruleData) {
		if (ruleData != null) {
			// A null argument leaves dialogInfoBean null, so the image stays unloaded and a tap on
			// it only dismisses.
			dialogInfoBean = JSONObject.parseObject(ruleData, JumTaskInfoBean.class);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivClose:
		case R.id.ivClose2:
		case R.id.ivClose3:
		case R.id.ivClose4:
			dismiss();
			break;
		// 图标Icon
		case R.id.ivContent:
			if (dialogInfoBean != null) {

				String titleStr = dialogInfoBean.getName();

				String moduleParamStr = dialogInfoBean.getModuletask();// 模型参数
				String moduletypeStr = dialogInfoBean.getModuletype();//模型类型 1 web 2 原生

				// 模块Web链接
				if (moduletypeStr.equals("1")) {

					// The web activity receives the whole bean re-serialised as JSON under the
					// "data" extra, not just a link.
					String bannerInfoStr = JSON.toJSONString(dialogInfoBean);
					Intent intent = new Intent();
					intent.putExtra("data", bannerInfoStr);
					intent.setClass(this.getContext(), JumWebViewActivity.class);
					getContext().startActivity(intent);
				}
				// 模块原生界面
				else if (moduletypeStr.equals("2")) {
					// 原生界面根据constant参数确定进入
					int constant = 10001;// 默认界面
					// The module parameter is read as an integer index: "20003" gives 20003, while
					// a blank or non-numeric value such as "abc" keeps the default 10001.
					if(!StringUtils.isBlank(moduleParamStr)){
						try {
							constant = Integer.parseInt(moduleParamStr);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
					JumModuleIndexConfig.launchLocalModuleByTaskIndex(getContext(), constant, null);
				}
			}

			// Reached for every image tap, including a null bean or an unmatched module type, so
			// the dialog always closes.
			dismiss();

			break;
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The identity check keeps a newer dialog that has already replaced this one in the static
		// slot from being cleared when this one detaches.
		if (mDialog == this) {
			mDialog = null;
		}
	}
}
