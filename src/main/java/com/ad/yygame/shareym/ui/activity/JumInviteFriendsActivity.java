/*
 * Runs the invite-friends screen, which shows the user's fans tribute totals for today, yesterday
 * and overall, plus a share panel for the app's invite link. onCreate inflates the views, then
 * uses the cached share URL to decide whether to show the share panel or a button to fetch the
 * link. It also requests the tribute figures over the network and refreshes the banner. Pressing
 * the button fetches distribution URLs, stores them in JumOTCoinAccountMgr and calls
 * refreshShareUrlBtn again, so the button gives way to the share panel once a landing URL is
 * known.
 */
package com.ad.yygame.shareym.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.core.JumCoreManager;
import com.ad.yygame.shareym.core.JumOTCoinAccountMgr;
import com.ad.yygame.shareym.core.JumShareOperation;
import com.ad.yygame.shareym.data.bean.JumAccountDetailsBean;
import com.ad.yygame.shareym.net.http.JumNetworkExecuter;
import com.ad.yygame.shareym.net.http.PluginHttpListener;
import com.ad.yygame.shareym.net.http.PluginHttpProtocol;
import com.ad.yygame.shareym.ui.view.JumOtcBanner;
import com.ad.yygame.shareym.ui.view.OtcShareSelectView;
import com.ad.yygame.shareym.utils.LogUtils;
import com.ad.yygame.shareym.utils.StringUtils;
import com.ad.yygame.shareym.utils.ToastUtils;
import com.ad.yygame.shareym.utils.ToolsUtils;
import com.umeng.socialize.media.UMWeb;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请朋友主界面
 */
public class JumInviteFriendsActivity extends BaseJumActivity implements View.OnClickListener{

	public static final int JUM_DEF_MODULE_INDEX=10010;
	/**
	 * Four hours in milliseconds: 1000*60*60*4 = 14,400,000.
	 */
	private static final int DEFAULT_BAOXIANG_OPENNING_INTERVAL=1000*60*60*4;
	private TextView tvCenterTitle = null;
	private ImageView ivTitleBarBack = null	;
	private View fl_fans_income=null;
	private TextView tvTodayTribute =null;
	private TextView tvYestodayTribute=null;
	private TextView tvTotalTribute=null;
	private OtcShareSelectView otcShareSelectView = null;
	private Button btnGetShareUrl = null;
	private JumOtcBanner otcBanner = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.jum_ui_activity_invite_friend);
		Intent data = getIntent();
		if(data != null && data.hasExtra("data")){
		}
		// initViews must run before bindData, because bindData may call refreshShareUrlBtn, which
		// changes the visibility of views found in initViews.
		initViews();
		
		bindData();
		
		// The tribute counters keep "0.00" from initViews until this asynchronous request answers.
		requestUserUsringReportInfo();
		//刷新Banner数据
		if(otcBanner != null)
			otcBanner.refreshBannerData();
	}
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.btnGetShareUrl){
			requestAppDistributePkgInfo();
		}else if(id == R.id.img_back){
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	private void initViews(){
		ivTitleBarBack = (ImageView) findViewById(R.id.img_back);
		tvCenterTitle = (TextView) findViewById(R.id.txt_title);
		tvCenterTitle.setText("邀请好友");

		tvTodayTribute  = (TextView) findViewById(R.id.tvJingRiJingGong);
		tvYestodayTribute = (TextView) findViewById(R.id.tvZuoRiJingGong);
		tvTotalTribute = (TextView) findViewById(R.id.tvLeiJiJingGong);
		fl_fans_income = (View)findViewById(R.id.fl_fans_income);
		
		// Placeholders so the counters read as zero before the tribute response arrives, or if the
		// request fails.
		tvTodayTribute.setText("0.00");
		tvYestodayTribute.setText("0.00");
		tvTotalTribute.setText("0.00");
		otcShareSelectView = (OtcShareSelectView) findViewById(R.id.otcShareSelectView);
		otcShareSelectView.setCurActivity(this);
		btnGetShareUrl = (Button) findViewById(R.id.btnGetShareUrl);
		otcBanner=JumOtcBanner.createBanner(this, (ViewGroup)findViewById(R.id.rl_content), JUM_DEF_MODULE_INDEX, 2);
		
		int mode=JumCoreManager.getInstance().getOtcAppRunMode();
		// In run mode 1 the fans income panel is hidden; any other mode shows it.
		if(mode == 1) {
			fl_fans_income.setVisibility(View.GONE);
		}else {
			fl_fans_income.setVisibility(View.VISIBLE);
		}
		// 绑定事件
		ivTitleBarBack.setOnClickListener(this);
		btnGetShareUrl.setOnClickListener(this);
	}

	private void bindData(){
		JumAccountDetailsBean accountDetailData = JumOTCoinAccountMgr.getInstance().getUserAccountDetailsBean();
		// Without cached account details, the share button and share panel keep their
		// layout-defined visibility.
		if(accountDetailData != null){
			refreshShareUrlBtn();
		}
	}
	/**
	 * 设置进贡
	 */
	private void updateTributeView(String todayData, String ystodayData, String totalData){
		// Each argument must be numeric text, otherwise parseDouble throws NumberFormatException,
		// which the caller's catch absorbs. The caller replaces blank values with "0.00" first.
		Double todayTributeValue = Double.parseDouble(todayData);
		tvTodayTribute.setText(ToolsUtils.getTwoDecimalDoubleString(todayTributeValue));
		Double ystodayValue = Double.parseDouble(ystodayData);
		tvYestodayTribute.setText(ToolsUtils.getTwoDecimalDoubleString(ystodayValue));
		Double totalValue = Double.parseDouble(totalData);
		tvTotalTribute.setText(ToolsUtils.getTwoDecimalDoubleString(totalValue));
	}
	/**
	 * 刷新分享url按钮
	 */
	private void refreshShareUrlBtn(){
		JumOTCoinAccountMgr.getInstance().getAppDownloadUrl();
		String shareUrl = JumOTCoinAccountMgr.getInstance().getAppShareUrl();
		// A blank share URL means none has been fetched yet, so the fetch button is shown and the
		// share panel hidden. Otherwise the panel gets a UMWeb built from the URL, a fixed title
		// and description, and the launcher icon.
		if(StringUtils.isBlank(shareUrl)){
			btnGetShareUrl.setVisibility(View.VISIBLE);
			otcShareSelectView.setVisibility(View.GONE);
		}else{
			btnGetShareUrl.setVisibility(View.GONE);
			otcShareSelectView.setVisibility(View.VISIBLE);
			UMWeb urlBean = JumShareOperation.genUMWebData(this, "享有米分享", "享有米分享内容", shareUrl, R.mipmap.ic_launcher);
			otcShareSelectView.setShareUMMedia(urlBean);
		}
	}
	/**
	 * 获取用户使用信息
	 */
	private void requestUserUsringReportInfo() {
		JumNetworkExecuter.requestUserIncomeFansTributeInfo(this, JumOTCoinAccountMgr.getInstance().getApp_userid(),new PluginHttpListener(){
			@Override
			public void onCompleted(String recvStr, int eventCode, int mode) {

				LogUtils.log("requestUserIncomeFansTributeInfo ------ onCompleted recvStr:"+recvStr+",eventCode:"+eventCode+",mode:"+mode);
				// Success needs event code 1 and a non-empty body; anything else shows a failure
				// toast and leaves the counters unchanged.
				if (eventCode != 1|| recvStr == null || recvStr.length() == 0) {
					ToastUtils.showToast(JumInviteFriendsActivity.this, "请求失败", Toast.LENGTH_SHORT, Gravity.CENTER);
					return;
				}
				try {
					JSONObject jsonObject = PluginHttpProtocol.parseResponeToJson(recvStr);
					int result = jsonObject.optInt("status");
					int resultcode=jsonObject.optInt("resultcode");
					// optInt yields 0 for a missing key, so a response lacking status or
					// resultcode passes this check. Both must be 0 to read data.fanstribute;
					// otherwise the server's msg is shown as a toast.
					if (result == 0 && resultcode == 0) {
						JSONObject datainfo = jsonObject.optJSONObject("data");
						if (datainfo != null) {
							JSONObject tributeinfo=datainfo.optJSONObject("fanstribute");
							if(tributeinfo!=null) {
								String todayFanstribute=tributeinfo.optString("todaytribute");
								String yesterdayFanstribute=tributeinfo.optString("yesterdaytribute");
								String totlaTribute=tributeinfo.optString("totaltribute");
								// Blank fields default to "0.00" so updateTributeView can parse
								// every value; for example, a missing yesterdaytribute shows as
								// 0.00.
								if(StringUtils.isBlank(todayFanstribute))
									todayFanstribute="0.00";
								if(StringUtils.isBlank(yesterdayFanstribute))
									yesterdayFanstribute="0.00";
								if(StringUtils.isBlank(totlaTribute))
									totlaTribute="0.00";
								updateTributeView(todayFanstribute, yesterdayFanstribute, totlaTribute);
							}
						}
					} else {
						String msg = jsonObject.optString("msg");
						ToastUtils.showToast(JumInviteFriendsActivity.this, msg, Toast.LENGTH_SHORT, Gravity.CENTER);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * 获取应用的分享信息
	 */
	private void requestAppDistributePkgInfo() {
		// The app's version string, converted to an integer, is sent as both version arguments of
		// the request.
		int versionCode=ToolsUtils.convertVersionStr2Int(ToolsUtils.getVersionStr(this));
		JumNetworkExecuter.requestAppDistributePkgURL(this,JumOTCoinAccountMgr.getInstance().getApp_userid(),versionCode,versionCode, new PluginHttpListener(){
			@Override
			public void onCompleted(String recvStr, int eventCode, int mode) {
				
				LogUtils.log("requestAppDistributePkgURL ---onCompleted recvStr:"+recvStr+",eventCode:"+eventCode+",mode:"+mode);
				if(eventCode != 1 || recvStr == null || recvStr.length() == 0) {
					ToastUtils.showToast(JumInviteFriendsActivity.this, "请求失败", Toast.LENGTH_SHORT, Gravity.CENTER);
					return ;
				}
				try {
					// Unlike the tribute request, this body is parsed directly as JSON, and only
					// JSONException is caught.
					JSONObject jsonObject = new JSONObject(recvStr);
					int status = jsonObject.optInt("status");
					int result = jsonObject.optInt("result");
					if(status == 0 && result == 0){
						String downloadUrl = jsonObject.optString("url");
						String landingUrl = jsonObject.optString("landingurl");
						// Each URL is stored only when non-blank, so an empty field leaves any
						// earlier stored value in place.
						if(StringUtils.isNotBlank(downloadUrl)){
							JumOTCoinAccountMgr.getInstance().setAppDownloadUrl(downloadUrl);
						}
						if(StringUtils.isNotBlank(landingUrl)){
							JumOTCoinAccountMgr.getInstance().setAppShareUrl(landingUrl);
						}
						// Re-reads the stored share URL, so the button turns into the share panel
						// only if a landing URL is now stored.
						refreshShareUrlBtn();
					}else{
						String msg = jsonObject.optString("msg");
						ToastUtils.showToast(JumInviteFriendsActivity.this, msg, Toast.LENGTH_SHORT, Gravity.CENTER);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}	
}
