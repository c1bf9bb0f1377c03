/*
 * Shows a reward dialog built from a JSON profile string and a JumRedbagRewardsInfoBean, and
 * reports what the user does with it. createDialog dismisses any earlier instance, flattens the
 * JSON into a string map and stores the bean; onCreate then fills the amount, description and
 * button label from that map. The "action" value sets the button's mode: 1 means share-and-claim
 * (分享并领取), which opens OtcSharePopupWindow with a link from JumOTCoinAccountMgr, while any other
 * value makes the button only close the dialog. Opening the reward, pressing share and the share
 * result are each uploaded through JumOTCTaskFeedbackOperation, with the syncdata, description and
 * result codes chosen in this class.
 */
package com.ad.yygame.shareym.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.core.JumOTCTaskFeedbackOperation;
import com.ad.yygame.shareym.core.JumOTCoinAccountMgr;
import com.ad.yygame.shareym.core.JumShareOperation;
import com.ad.yygame.shareym.data.bean.JumOTCTaskFeedbackBean;
import com.ad.yygame.shareym.data.bean.JumRedbagRewardsInfoBean;
import com.ad.yygame.shareym.ui.popupwindow.OtcSharePopupWindow;
import com.ad.yygame.shareym.utils.StringUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JumGetAwardSuccDialog extends Dialog implements View.OnClickListener{

	private static JumGetAwardSuccDialog mDialog = null;
	private Context mContext = null;

	/**
	 * Key/value pairs of the profile JSON, each value read as a string. It stays null when no
	 * profile was given or the JSON failed to parse.
	 */
	private Map<String, String> profileInfoMap = null;

	private TextView tvDescription = null;
	private TextView  tvMoney= null;
	private TextView tvSharebutton = null;
	private ImageView ivClose = null;


	/**
	 * 1 makes the button share-and-claim; 0, which is also the fallback for a missing or
	 * non-numeric action, makes it only close the dialog.
	 */
	private int shareBtnActionType = 0;


	private JumRedbagRewardsInfoBean redbagRewardsInfoBean = null;

	public JumGetAwardSuccDialog(Context context) {
		super(context, R.style.MyDialogStyleMiddle);
		mContext = context;
	}

	public JumGetAwardSuccDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	protected JumGetAwardSuccDialog(Context context,
									boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		mContext = context;
	}


	/**
	 * 创建一个对话框
	 */
	public static JumGetAwardSuccDialog createDialog(Activity context, String profileJsonStr, JumRedbagRewardsInfoBean bean) {

		if(mDialog != null ){
			mDialog.dismiss();
		}

		mDialog = new JumGetAwardSuccDialog(context);
		mDialog.setProfileData(profileJsonStr);
		mDialog.setRedBagInfoBean(bean);

		return mDialog;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);// 设置无标题

		setContentView(R.layout.jum_ui_dialog_signin_succ_layout);
		initView();
		// The profile and bean must be set before the first show, since they are applied only
		// here, once.
		applyProfle(profileInfoMap);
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

		ivClose = (ImageView)findViewById(R.id.ivClosePopuWindow2);

		tvDescription = (TextView)findViewById(R.id.tvDescription);

		tvMoney = (TextView)findViewById(R.id.tvMoney2);

		tvSharebutton = (TextView)findViewById(R.id.tvShare);

		tvSharebutton.setOnClickListener(this);

		ivClose.setOnClickListener(this);

	}

	/**
	 * With a null map nothing is set and the layout defaults stay. Otherwise, a missing
	 * description or action key falls back to the default below.
	 */
	private void applyProfle(Map<String, String> profileInfo) {
		
		if(profileInfo != null){
			
			String price = profileInfo.get("price");
			String description = "\u606d\u559c\u83b7\u5f97\u5956\u52b1";		//恭喜获得奖励
			if(profileInfo.containsKey("description")) {
				description = profileInfo.get("description");
			}
			String action = "0";		// 1: 分享并领取
			
			if(profileInfo.containsKey("action")){
				action = profileInfo.get("action");
			}
			
			tvMoney.setText(price);
			tvDescription.setText(description);

			try {
				// For example, action "1" gives 1, action "abc" throws and gives 0, and a missing
				// action keeps "0", which gives 0.
				shareBtnActionType = Integer.parseInt(action);
			}catch(NumberFormatException e){
				shareBtnActionType = 0;
			}
			
			// The open event is uploaded with syncdata "1", and its result is "1" in share mode or
			// "0" otherwise, recording which button the user was offered.
			if(shareBtnActionType == 1 ){
				uploadRedbagOperationFeedback(redbagRewardsInfoBean, "1", "\u6253\u5f00\u7ea2\u5305\u5956\u52b1", "1");
				tvSharebutton.setText("\u5206\u4eab\u5e76\u9886\u53d6");	//分享并领取
			}else{
				uploadRedbagOperationFeedback(redbagRewardsInfoBean, "1", "\u83b7\u53d6\u7ea2\u5305\u5956\u52b1", "0");
				tvSharebutton.setText("\u77e5\u9053\u4e86");	//知道了
			}
		}
	}
	
	public void setProfileData(String profileInfoStr){
		if(profileInfoStr != null){
			JSONObject profileJson = null;
			try {
				// A parse failure only prints the stack trace and leaves profileInfoMap as it was,
				// which is null for a fresh dialog.
				profileJson = new JSONObject(profileInfoStr);
				
				profileInfoMap = new HashMap<String, String>();
				
				Iterator<String> keysIt = profileJson.keys();
				while(keysIt.hasNext()){
					String key = keysIt.next();
					// optString turns non-string values such as numbers into their text, so price
					// may arrive as a JSON number.
					String value = profileJson.optString(key);
					profileInfoMap.put(key, value);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void setRedBagInfoBean(JumRedbagRewardsInfoBean jumRedbagRewardsInfoBean){
		redbagRewardsInfoBean = jumRedbagRewardsInfoBean;
	}
	
	@Override
	public void onClick(View v) {
		int vId = v.getId();
		
		switch(vId){
			
			case R.id.ivClosePopuWindow2: 
				dismiss();
			break;
			
			case R.id.tvShare: {
				
				// Share mode closes the dialog first, records the share click, then opens the
				// share popup anchored at the pressed button.
				if(shareBtnActionType == 1 ){
					dismiss();
					uploadRedbagOperationFeedback(redbagRewardsInfoBean, "1", "\u53bb\u5206\u4eab", "1");
					JumOTCoinAccountMgr.getInstance().getAppDownloadUrl();

					String appUrl = JumOTCoinAccountMgr.getInstance().getAppShareUrl();

					UMWeb web = null;

					// With a blank share URL, web stays null and the popup is still opened with
					// it.
					if(!StringUtils.isBlank(appUrl)){
						// The cast needs the dialog to have been built with an Activity, as
						// createDialog does.
						web = JumShareOperation.genUMWebData((Activity )mContext, "\u4eab\u6709\u7c73\u5206\u4eab", "\u4eab\u6709\u7c73\u5206\u4eab\u5185\u5bb9", appUrl, R.mipmap.ic_launcher);
					}

					showSharePopWindow(v,web);

				}else{
					// 关闭
					dismiss();
				}
				
			}break;
			
			default: break;
		}
	}

	private void uploadRedbagOperationFeedback(JumRedbagRewardsInfoBean bean, String syncdata, String desc, String result) {
		JumOTCTaskFeedbackBean jumOTCTaskFeedbackBean = JumOTCTaskFeedbackOperation.genJumOTCTaskOptFeedbackBean(mContext,bean,syncdata,desc,result);
		JumOTCTaskFeedbackOperation.uploadOperationFeedback(mContext,jumOTCTaskFeedbackBean);
	}


	public void showSharePopWindow(final View showView, UMWeb web){
		OtcSharePopupWindow popupWindow = OtcSharePopupWindow.openOtcSharePopupWindow(getOwnerActivity(), new JumShareOperation.JumShareOperationCB() {
			@Override
			public void onShareResult(int errCode, SHARE_MEDIA platform) {
				String result = "1";
				String desc = "\u5206\u4eab\u6210\u529f";	//分享成功

				// errCode 0 is reported as success with result "0"; errCode 1 is reported as
				// failure and any other code as cancelled, both with result "1". Every share
				// outcome is uploaded with syncdata "2", apart from the "1" used when the dialog
				// opens and when the button is pressed.
				if(errCode == 0){
					result = "0";
					desc = "\u5206\u4eab\u6210\u529f";	//分享成功
				}else if(errCode == 1){
					desc = "\u5206\u4eab\u5931\u8d25";	//分享失败
				}else{
					desc = "\u5206\u4eab\u53d6\u6d88";	//分享取消
				}
				uploadRedbagOperationFeedback(redbagRewardsInfoBean, "2", desc, result);

			}
		});

		popupWindow.setShareUMMedia(web);

		popupWindow.showAtLocation(showView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Clears the static reference only if a later createDialog has not already replaced this
		// instance.
		if (mDialog == this) {
			mDialog = null;
		}
	}
}
