/*
 * Settings screen whose rows open the about, export/import and gesture activities, open the app's
 * market page, or start a feedback email. onCreateView registers this fragment as the click
 * listener on each row, and onClick chooses the action by view id.
 */
package com.ea.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ad.yygame.shareym.R;
import com.ea.utility.DialogUtils;
import com.ea.wrapper.BaseFragment2;

public final class SettingsFragment extends BaseFragment2 
implements View.OnClickListener  {
	private View aboutRow;
	private View rootView;
	private View gestureRow;
	private View exportRow;
	private View rateRow;
	/**
	 * Gets the feedback dialog's button value and starts the email chooser for value 1.
	 */
	private DialogInterface.OnClickListener feedbackListener = new FeedbackDialogListener(this);


    @Override
	protected final View getContentView() {
		return rootView;
	}

	
	@Override
	public View createBarView(Context arg0) {
		return LayoutInflater.from(arg0).inflate(R.layout.layout_bar_green, null, false);
	}

	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case com.ad.yygame.shareym.R.dimen.design_navigation_elevation: {
			Intent intent = new Intent(getHostContext(), AboutActivity.class);
			startActivity(intent);
			break;
		}
		
		case com.ad.yygame.shareym.R.dimen.design_fab_size_normal: {
			Intent intent = new Intent(getHostContext(), ExportImportActivity.class);
			startActivity(intent);
			break;
		}
		
		case com.ad.yygame.shareym.R.dimen.design_fab_translation_z_pressed: {
			Intent intent = new Intent(getHostContext(), GestureSettingActivity.class);
			startActivity(intent);
			break;
		}
		
		case com.yalantis.ucrop.R.dimen.abc_action_bar_default_padding_end_material:
			try {
				String packageName = getHostContext().getPackageName();
				String link = String.format("market://details?id=%s", packageName);
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));	
				startActivity(intent);
			}
			catch (Exception ex){
				DialogUtils.showMessage(getHostActivity(), "已经是最新版本");
			}
			break;

		// Asks for confirmation before composing the email; feedbackListener acts on the choice.
		case R.id.ea_settings_feedback:
			DialogUtils.showConfirmDialog(getHostActivity(), "意见反馈", "发送邮件告诉我们您的建议", "发送邮件", "取消", this.feedbackListener, true);
			break;
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Each row is found by the same id constant that its onClick case tests, so changing an id
		// means changing both places.
		this.rootView = inflater.inflate(R.layout.fragment_settings, null);
		
		this.aboutRow = findView(com.ad.yygame.shareym.R.dimen.design_navigation_elevation);
		this.aboutRow.setOnClickListener(this);
		
		this.exportRow = findView(com.ad.yygame.shareym.R.dimen.design_fab_size_normal);
		this.exportRow.setOnClickListener(this);
		
		this.gestureRow = findView(com.ad.yygame.shareym.R.dimen.design_fab_translation_z_pressed);
		this.gestureRow.setOnClickListener(this);
		
		this.rateRow = findView(com.yalantis.ucrop.R.dimen.abc_action_bar_default_padding_end_material);
		this.rateRow.setOnClickListener(this);
		
		findView(R.id.ea_settings_feedback).setOnClickListener(this);
		
		return this.rootView;
	}
}
