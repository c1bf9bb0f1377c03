/*
 * Shows the current user's level page: name and avatar, a row of diamond icons for the level, the
 * requirements and progress toward the next level, the unlocked reward rights, the fans count, and
 * a QR code for the app download link. All data is read from the JumOTCoinAccountMgr and
 * JumCoreManager singletons when the page binds. onCreateView runs initView, which finds views and
 * registers listeners, and then bindData, which fills them; refresh() runs bindData again on the
 * same views. When no download URL is cached, a button sends a server request. A good reply stores
 * the URLs in the account manager, and refreshQRImage then draws the code. Run mode 1 hides the
 * rule links, the rights sections and the upgrade details.
 */
package com.ad.yygame.shareym.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.core.JumCoreManager;
import com.ad.yygame.shareym.core.JumOTCoinAccountMgr;
import com.ad.yygame.shareym.core.JumShareOperation;
import com.ad.yygame.shareym.data.bean.JumAccountDetailsBean;
import com.ad.yygame.shareym.data.bean.JumOtcUserLevelRightBean;
import com.ad.yygame.shareym.data.bean.JumOtcUserLevelRuleBean;
import com.ad.yygame.shareym.net.http.JumNetworkExecuter;
import com.ad.yygame.shareym.net.http.PluginHttpListener;
import com.ad.yygame.shareym.ui.JumModuleIndexConfig;
import com.ad.yygame.shareym.ui.activity.BaseJumActivity;
import com.ad.yygame.shareym.ui.activity.JumDeclareWebViewActivity;
import com.ad.yygame.shareym.ui.adapter.BaseRecycleViewAdapter;
import com.ad.yygame.shareym.ui.dialog.JumUserLevelRuleDespDialog;
import com.ad.yygame.shareym.ui.popupwindow.OtcSharePopupWindow;
import com.ad.yygame.shareym.ui.view.CircleImageView;
import com.ad.yygame.shareym.utils.DisplayUtils;
import com.ad.yygame.shareym.utils.LogUtils;
import com.ad.yygame.shareym.utils.QRCodeUtils;
import com.ad.yygame.shareym.utils.StringUtils;
import com.ad.yygame.shareym.utils.ToastUtils;
import com.ad.yygame.shareym.utils.ToolsUtils;
import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment itself is registered in initView as the scroll listener, the click listener for
 * several views and the pull-to-refresh listener.
 */
public class StudentsUnionFragment extends BaseFragment
		implements NestedScrollView.OnScrollChangeListener, View.OnClickListener, OnRefreshListener {

	public static final String TAG = StudentsUnionFragment.class.getSimpleName();
	/**
	 * No arguments bundle is set. Everything shown is read from the account singletons at bind
	 * time, so a new instance needs no setup.
	 */
	public static StudentsUnionFragment newInstance(){
		StudentsUnionFragment me = new StudentsUnionFragment();
		return me;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// currentView is not declared here, so it comes from BaseFragment. Views must be found
		// before bindData runs, because bindData reads the fields that initView fills.
		currentView = inflater.inflate(R.layout.jum_ui_fragment_xsh, container, false);

		//初始化控件
		initView(currentView);
		//绑定数据
		bindData();

		return currentView;
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	@Override
	public void refresh() {
		super.refresh();
		bindData();
	}
	@Override
	public void onRefresh(RefreshLayout refreshLayout) {

		// Asks the host for fresh user info only when the host is a BaseJumActivity. This method
		// does not rebind the page itself.
		if(getActivity() instanceof BaseJumActivity){
			((BaseJumActivity)getActivity()).requestLatestUserInfo();
		}
		// Closes the pull header after 2000 ms, whether or not the user info request has finished.
		refreshLayout.finishRefresh(2 * 1000);
	}
	//////////////////////////////////////////////////////////////////////////////////////
	//                      以上是fragment 的生命周期和刷新操作
	//////////////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////
	//								控件

	private ImageView ivClose = null;
	/**
	 * Each view field stays null until initView fills it from the inflated layout.
	 */
	private CircleImageView civUserHeadImg = null;
	private TextView tvUsername = null;
	private RecyclerView rvUserLevel = null;
	private ImageView ivfakeicon = null;
	/**
	 * The whole upgrade-requirements block, shown or hidden by run mode in bindData.
	 */
	private View layoutUserLevelUpgradeDetail = null;	//晋级详情

	private TextView tvNextLevelInfo = null;		//下一个等级的说明
	private View rl_inviteFansCnt = null;			//晋升条件-粉丝
	private TextView tvUpgradingConditionFans = null;		//晋升至下个等级的条件-粉丝数
	private TextView tvFansCount = null;		//晋升至下个等级的条件-当前粉丝数
	private View rl_completeTaskcnt = null;			//晋升条件-累积完成任务
	private TextView tvUpgradingConditionTask = null;		//晋升至下个等级的条件-完成任务个数
	private TextView tvTaskCount = null;		//晋升至下个等级的条件-当前已完成的数量
	private View rl_continueLoginDays = null;		//晋升条件-连续登陆
	private TextView tvUpgradingConditionLogin = null;		//晋升条件-连续登陆天数
	private TextView tvLoginCount = null;		//晋升条件-当前连续登陆天数
	private View rl_dailyTaskCnt = null;			//晋升条件-每天完成任务
	private TextView tvDailyTaskCntInfo = null;		//晋升条件每天完成任务说明
	private TextView tvDailyTaskCnt = null;		//晋升条件-当前每天完成的任务个数
	private TextView tvInviteFans = null;		//邀请粉丝
	private TextView tvUserLevelRule = null;	//等级规则
	private TextView tvTequanRule = null;	//特权规则
	private View rl_userTeQuan = null;	//用户特权
	private View layoutBaseLevelRight = null;	//用户基础特权
	private View layoutHighLevelRight = null;	//用户高级特权
	/**
	 * Extra rights row, shown only when the rights bean's level is 3 or higher.
	 */
	private View ll_lr_moreright = null;

	/**
	 * Each of these eight reward rows is tied to one field of the rights bean. A row is visible
	 * only when that field is non-blank and not exactly "0".
	 */
	private View ll_lr_treasurebox = null;			//等级宝箱
	private View ll_lr_fanstask = null;				//粉丝任务奖励
	private View ll_fanspickrewards = null;			//粉丝挑币奖励
	private View ll_lr_addtaskrewards = null;	//补交任务奖励
	private View ll_lr_extra_taskrewards = null;		//额外任务奖励
	private View ll_extrafanstaskrewards = null;		//额外粉丝任务奖励
	private View ll_extraInviterewards = null;		//邀请粉丝额外奖励
	private View ll_extraDailyDividend = null;		//每天额外分成奖励

	private View layoutFans = null;			//粉丝 布局
	private TextView tvFannum = null;			//粉丝数量

	protected SmartRefreshLayout smartRefreshLayout = null;
	protected NestedScrollView fragmentScrollView = null;
	private Button btn_GenQRImage = null;		// 生成二维码
	private TextView tvQRImageDescp = null;		//二维码图片描述

	/**
	 * After genUserQRImage has run, a long press on this image opens the share popup.
	 */
	private ImageView ivUserQRImage = null;		//用户二维码
	private TextView tvRuleContent = null;		//规则内容
	///////////////////////////////////////////////////////////////////////////////////////////

	private void initView(View parentView){
		ivClose = parentView.findViewById(R.id.ivClose);
		civUserHeadImg = parentView.findViewById(R.id.imgHead);
		tvUsername = parentView.findViewById(R.id.tvUserName);
		rvUserLevel = parentView.findViewById(R.id.rvUserlevel);
		ivfakeicon = parentView.findViewById(R.id.ivfakeicon);

		// Lays the level diamonds out in a single horizontal row.
		rvUserLevel.setLayoutManager(new LinearLayoutManager(this.getContext(), LinearLayoutManager.HORIZONTAL, false));
		// The adapter starts with user level 0, so it shows no items until bindData calls
		// setUserLevel.
		LevelItemAdaper adp = new LevelItemAdaper(this.getContext(), 0);
		rvUserLevel.setAdapter(adp);

		//规则
		tvUserLevelRule = parentView.findViewById(R.id.tvDengJiGuiZe);
		tvTequanRule = parentView.findViewById(R.id.tvTequanGuize);

		tvInviteFans = parentView.findViewById(R.id.tvInvite);

		//粉丝
		layoutFans = parentView.findViewById(R.id.layoutFans);
		tvFannum = parentView.findViewById(R.id.tvFensNums);

		//晋级
		layoutUserLevelUpgradeDetail = parentView.findViewById(R.id.layoutXueShengAndBanZhang);

		tvNextLevelInfo = parentView.findViewById(R.id.tvNextLevelInfo);
		rl_inviteFansCnt = parentView.findViewById(R.id.rl_inviteFansCnt);
		tvUpgradingConditionFans = parentView.findViewById(R.id.tvUpgradingConditionFans);
		tvFansCount = parentView.findViewById(R.id.tvFansCount);
		rl_completeTaskcnt = parentView.findViewById(R.id.rl_completeTaskcnt);
		tvUpgradingConditionTask = parentView.findViewById(R.id.tvUpgradingConditionTask);
		tvTaskCount = parentView.findViewById(R.id.tvTaskCount);
		rl_continueLoginDays = parentView.findViewById(R.id.rl_continueLoginDays);
		tvUpgradingConditionLogin = parentView.findViewById(R.id.tvUpgradingConditionLogin);
		tvLoginCount = parentView.findViewById(R.id.tvLoginCount);
		rl_dailyTaskCnt = parentView.findViewById(R.id.rl_dailyTaskCnt);
		tvDailyTaskCntInfo = parentView.findViewById(R.id.tvDailyTaskCntInfo);
		tvDailyTaskCnt = parentView.findViewById(R.id.tvDailyTaskCnt);

		rl_userTeQuan = parentView.findViewById(R.id.rl_userTeQuan);				//用户特权
		layoutBaseLevelRight = parentView.findViewById(R.id.layoutBaseLevelRight);
		layoutHighLevelRight = parentView.findViewById(R.id.layoutHighLevelRight);
		ll_lr_moreright = parentView.findViewById(R.id.ll_lr_moreright);

		ll_lr_treasurebox = parentView.findViewById(R.id.ll_lr_treasurebox);			//等级宝箱
		ll_lr_fanstask = parentView.findViewById(R.id.ll_lr_fanstask);				//粉丝任务奖励
		ll_fanspickrewards= parentView.findViewById(R.id.ll_fanspickrewards);			//粉丝挑币奖励
		ll_lr_addtaskrewards= parentView.findViewById(R.id.ll_lr_addtaskrewards);	//补交任务奖励
		ll_lr_extra_taskrewards= parentView.findViewById(R.id.ll_lr_extra_taskrewards);		//额外任务奖励
		ll_extrafanstaskrewards= parentView.findViewById(R.id.ll_extrafanstaskrewards);		//额外粉丝任务奖励
		ll_extraInviterewards= parentView.findViewById(R.id.ll_extraInviterewards);		//邀请粉丝额外奖励
		ll_extraDailyDividend= parentView.findViewById(R.id.ll_extraDailyDividend);		//每天额外分成奖励





		btn_GenQRImage = parentView.findViewById(R.id.btnGenQRCode);
		tvQRImageDescp = parentView.findViewById(R.id.tvQRImageDescp);
		ivUserQRImage = parentView.findViewById(R.id.ivUserQRImage);


		smartRefreshLayout = parentView.findViewById(R.id.smartRefreshLayout);
		fragmentScrollView = parentView.findViewById(R.id.fragmentScrollView);

		// Keeps the scroll content still while the refresh header is pulled down, instead of
		// moving it with the header.
		smartRefreshLayout.setEnableHeaderTranslationContent(false);
		smartRefreshLayout.setOnRefreshListener(this);
		// Installs a listener whose callbacks do nothing, so only onRefresh reacts to pulls.
		smartRefreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener());


		//注册监听
		fragmentScrollView.setOnScrollChangeListener(this);
		// Run mode 1 hides the rule links and the rights areas. The other branch sets them visible
		// explicitly, so creating the view again after a mode change shows the right state.
		// bindData makes a second mode check for other views.
		if(JumCoreManager.getInstance().getOtcAppRunMode()==1){
			tvUserLevelRule.setVisibility(View.GONE);
			tvTequanRule.setVisibility(View.GONE);
			rl_userTeQuan.setVisibility(View.GONE);
			layoutBaseLevelRight.setVisibility(View.GONE);
		}else{
			tvUserLevelRule.setVisibility(View.VISIBLE);
			tvTequanRule.setVisibility(View.VISIBLE);
			rl_userTeQuan.setVisibility(View.VISIBLE);
			layoutBaseLevelRight.setVisibility(View.VISIBLE);
		}
		// All of these views route to onClick, which tells them apart by view id.
		layoutFans.setOnClickListener(this);
		tvUserLevelRule.setOnClickListener(this);
		tvTequanRule.setOnClickListener(this);
		tvInviteFans.setOnClickListener(this);
		btn_GenQRImage.setOnClickListener(this);

		tvUsername.setOnClickListener(this);
		civUserHeadImg.setOnClickListener(this);
	}
	/**
	 * Does nothing when the account bean is null, so the views keep whatever they showed before.
	 */
	private void bindData(){
		JumAccountDetailsBean mAccountDetailsBean = JumOTCoinAccountMgr.getInstance().getUserAccountDetailsBean();
		if(mAccountDetailsBean!=null){
			String name = mAccountDetailsBean.getUsrname();
			String headpic = mAccountDetailsBean.getHeadpic();

			try {
				// The name and avatar URL are stored URL-encoded and decoded as UTF-8. If decoding
				// throws, the raw name is shown and the avatar load below is skipped, because it
				// sits inside the same try.
				name = URLDecoder.decode(mAccountDetailsBean.getUsrname(),"UTF-8");
				// A blank avatar is left as it is, and the blank check that follows then skips the
				// Glide load.
				if(StringUtils.isNotBlank(mAccountDetailsBean.getHeadpic())){
					headpic = URLDecoder.decode(mAccountDetailsBean.getHeadpic(),"UTF-8");
				}

				if(StringUtils.isNotBlank(headpic)){
					Glide.with(this.getContext()).load(headpic).centerCrop().into(civUserHeadImg);
				}

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();

			}
			tvUsername.setText(name);

			// A blank level counts as 0. For example, "3" gives level 3, so the adapter shows
			// three diamonds.
			final int level = (StringUtils.isNotBlank(mAccountDetailsBean.getLevel())) ? Integer.parseInt(mAccountDetailsBean.getLevel()):0;

			((LevelItemAdaper)rvUserLevel.getAdapter()).setUserLevel(level);
			// Level 0 leaves the adapter empty, so ivfakeicon is shown at 0.4 alpha in its place.
			if(level==0){
				ivfakeicon.setVisibility(View.VISIBLE);
				ivfakeicon.setAlpha(0.4f);
			}else{
				ivfakeicon.setVisibility(View.GONE);
			}

			String fanNum = mAccountDetailsBean.getFanscount();
			// The fans count string is shown as stored, followed by the unit suffix.
			tvFannum.setText(fanNum + "人");

			//////////二维码////////////////////////////////////////////////
			String downloadUrl = JumOTCoinAccountMgr.getInstance().getAppDownloadUrl();
			// The cached download URL decides the state. With no URL, only the generate button
			// shows. With a URL, the code is drawn and the image and its caption replace the
			// button.
			if(StringUtils.isBlank(downloadUrl)){
				btn_GenQRImage.setVisibility(View.VISIBLE);
				tvQRImageDescp.setVisibility(View.GONE);
				ivUserQRImage.setVisibility(View.GONE);
			}else{
				//生成二维码
				genUserQRImage(ivUserQRImage,downloadUrl);
				btn_GenQRImage.setVisibility(View.GONE);
				tvQRImageDescp.setVisibility(View.VISIBLE);
				ivUserQRImage.setVisibility(View.VISIBLE);

			}

			//////////////////////////////////////////////////////////////////
			//晋升规则
			JumOtcUserLevelRuleBean curLevelRuleBean = JumOTCoinAccountMgr.getInstance().getUserNextLevelRuleBean();
			JumOtcUserLevelRuleBean mUserCurLevelUpgradeProgressBean = JumOTCoinAccountMgr.getInstance().getUserCurLevelUpgradeProgressBean();
			//升级规则
			updateUserNextLevelRuleView(level,curLevelRuleBean,mUserCurLevelUpgradeProgressBean);
			//更新用户权益
			JumOtcUserLevelRightBean mUserLevelRightBean = JumOTCoinAccountMgr.getInstance().getUserLevelRightBean();
			updateUserRightViews(mUserLevelRightBean);

			// This block runs after both update methods on purpose. In mode 1, it overrides the
			// visibility they set for the invite link, the upgrade details and the high-level
			// rights.
			if(JumCoreManager.getInstance().getOtcAppRunMode()==1){
				tvInviteFans.setVisibility(View.VISIBLE);
				layoutUserLevelUpgradeDetail.setVisibility(View.GONE);
				layoutHighLevelRight.setVisibility(View.GONE);
			}else{
				layoutUserLevelUpgradeDetail.setVisibility(View.VISIBLE);
				// A null rights bean or a non-zero rights level forces the high-level block
				// visible. At level 0 the block keeps the GONE state that updateUserRightViews
				// gave it.
				if(mUserLevelRightBean == null || Integer.parseInt(mUserLevelRightBean.getLevel()) != 0){
					layoutHighLevelRight.setVisibility(View.VISIBLE);
				}
			}

		}
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id){
			//生成二维码
			case R.id.btnGenQRCode:
				// Fetches the download URL from the server. The QR code is drawn only once the
				// reply arrives.
				requestAppDistributePkgInfo();
				break;
			//点击粉丝查看布局
			case R.id.layoutFans:
				// 粉丝页面
				JumModuleIndexConfig.launchLocalModuleByTaskIndex(this.getContext(), 10013,null);

				break;
			// Tapping the avatar or the name opens the same module.
			case R.id.imgHead:
			case R.id.tvUserName:
				// 用户信息页面
				JumModuleIndexConfig.launchLocalModuleByTaskIndex(this.getActivity(), 10019,null);

				break;
			//点击等级规则
			case R.id.tvDengJiGuiZe:
				// The rules dialog is built with the host activity as its owner.
				JumUserLevelRuleDespDialog dialog = JumUserLevelRuleDespDialog.createDialog(this.getActivity());
				dialog.show();
				break;
			//点击邀请
			case R.id.tvInvite:
				// 邀请页面
				JumModuleIndexConfig.launchLocalModuleByTaskIndex(this.getContext(), 10010, null);
				break;
			//点击特权规则
			case R.id.tvTequanGuize:
				// Opens a web page bundled in the app's assets. The title and URL are passed as
				// the "title" and "url" extras.
				Intent intent = new Intent(this.getActivity(), JumDeclareWebViewActivity.class);
				intent.putExtra("title","等级特权");
				intent.putExtra("url","file:///android_asset/www/userprivilege.html");
				this.startActivity(intent);
				break;
			default:

				break;
		}
	}

	/**
	 * Set only by showShadow. addBackground reads it to add its dismiss listener, so showShadow
	 * must run first.
	 */
	PopupWindow popupWindow;
	private void showShadow() {

		View contentView = getActivity().getLayoutInflater().inflate(R.layout.jum_ui_dialog_user_level_rule_info,null, false);

		// Full width, content height, and focusable, so the popup takes input and can be dismissed
		// with back.
		popupWindow =new PopupWindow(contentView,WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT,true);

		// 内部传的不影响，但是不能不写，（⊙o⊙）
		View rootview = LayoutInflater.from(getActivity()).inflate(R.layout.jum_ui_activity_navigate_page,null);
		// Shows the popup at the bottom of the screen with no offset.
		popupWindow.showAtLocation(rootview, Gravity.BOTTOM,0,0);
	}

	private void addBackground() {
		// Dims the whole activity window to 0.7 alpha while the popup is open.
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		// 0.0-1.0 不透明度（就是黑暗度）
		lp.alpha = 0.7f;
		// 更改窗体属性
		getActivity().getWindow().setAttributes(lp);

		//这里记得setOnDismissListener事件设置整个背景窗口属性还原
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			//在dismiss中恢复透明度
			public void onDismiss() {
				// Restores full window opacity when the popup closes, undoing the dimming above.
				WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
				lp.alpha = 1.0f;
				getActivity().getWindow().setAttributes(lp);
			}
		});
	}
	private void updateUserNextLevelRuleView(final int level,final JumOtcUserLevelRuleBean curLevelRuleBean,final JumOtcUserLevelRuleBean mUserCurLevelUpgradeProgressBean){

		// Level 5 or more is the top. All four requirement rows are hidden, and the invite link is
		// shown instead.
		if(level>=5){//用户达到最高等级
			String sb = new StringBuilder().append("已经是最高级啦").toString();
			tvNextLevelInfo.setText(sb);

			rl_inviteFansCnt.setVisibility(View.GONE); 		//晋升条件-粉丝
			rl_completeTaskcnt.setVisibility(View.GONE); 		//晋升条件-累积完成任务
			rl_continueLoginDays.setVisibility(View.GONE); 	//晋升条件-连续登陆
			rl_dailyTaskCnt.setVisibility(View.GONE); 			//晋升条件-每天完成任务
			tvInviteFans.setVisibility(View.VISIBLE); //邀请

		}else{

			//邀请粉丝，控制一下显示
			if(curLevelRuleBean == null){
				// With no requirement data, the text, the rows and the invite link all keep their
				// previous state.
				return;
			}

			tvInviteFans.setVisibility(View.GONE);
			// The target level comes from the rule bean, with blank treated as 0, and is capped at
			// 5. For example, "7" is shown as level 5.
			int nextLevel =  (StringUtils.isNotBlank(curLevelRuleBean.getLevel()))? Integer.parseInt(curLevelRuleBean.getLevel()):0;
			if(nextLevel>5){nextLevel=5;}

			// For example, a next level of 2 gives the text "晋级到 2 钻 ( LV2 ) ".
			String sb = "晋级到 " + nextLevel + " 钻 ( LV" + nextLevel + " ) ";
			tvNextLevelInfo.setText(sb);

			// Each target number is parsed from the rule bean, and a blank value becomes 0.
			int validFansNum = (StringUtils.isNotBlank(curLevelRuleBean.getValidfans())) ? Integer.parseInt(curLevelRuleBean.getValidfans()):0;
			int passedTaskCnt = (StringUtils.isNotBlank(curLevelRuleBean.getPassedtaskcnt()))?Integer.parseInt(curLevelRuleBean.getPassedtaskcnt()):0;//累积完成任务
			int continuelogindays = (StringUtils.isNotBlank(curLevelRuleBean.getContinuelogindays()))?Integer.parseInt(curLevelRuleBean.getContinuelogindays()):0;
			int passedtaskdaycnt = (StringUtils.isNotBlank(curLevelRuleBean.getPassedtaskdaycnt()))?Integer.parseInt(curLevelRuleBean.getPassedtaskdaycnt()):0;

			// Progress values stay strings and default to "0". They are shown as received, without
			// being parsed.
			String mPassedTaskCount = "0";
			String mValidFanNums = "0";
			String mPassedTaskDayCnt ="0";
			String mContinueLoginDaysCnt = "0";
			if(mUserCurLevelUpgradeProgressBean!=null && StringUtils.isNotBlank(mUserCurLevelUpgradeProgressBean.getPassedtaskcnt())){
				mPassedTaskCount = mUserCurLevelUpgradeProgressBean.getPassedtaskcnt();
			}
			if(mUserCurLevelUpgradeProgressBean!=null && StringUtils.isNotBlank(mUserCurLevelUpgradeProgressBean.getValidfans())){
				mValidFanNums = mUserCurLevelUpgradeProgressBean.getValidfans();
			}
			if(mUserCurLevelUpgradeProgressBean!=null && StringUtils.isNotBlank(mUserCurLevelUpgradeProgressBean.getPassedtaskdaycnt())){
				mPassedTaskDayCnt = mUserCurLevelUpgradeProgressBean.getPassedtaskdaycnt();
			}
			if(mUserCurLevelUpgradeProgressBean!=null && StringUtils.isNotBlank(mUserCurLevelUpgradeProgressBean.getContinuelogindays())){
				mContinueLoginDaysCnt = mUserCurLevelUpgradeProgressBean.getContinuelogindays();
			}
			// Each target level shows its own set of requirement rows. Levels 1 and 2 show fans
			// and total tasks. Level 3 shows fans, login days and daily tasks. Level 4 shows total
			// tasks only. Level 5 shows fans and tasks with an "or more" wording. A next level of
			// 0 changes no rows.
			switch (nextLevel){
				case 1:
				case 2:
					rl_inviteFansCnt.setVisibility(View.VISIBLE); 		//晋升条件-粉丝
					rl_completeTaskcnt.setVisibility(View.VISIBLE); 		//晋升条件-累积完成任务
					rl_continueLoginDays.setVisibility(View.GONE); 	//晋升条件-连续登陆
					rl_dailyTaskCnt.setVisibility(View.GONE); 			//晋升条件-每天完成任务

					sb = "有效邀请 " + validFansNum + " 个粉丝";
					tvUpgradingConditionFans.setText(sb);

					sb = "累计完成任务 " + passedTaskCnt + " 次";
					tvUpgradingConditionTask.setText(sb);

					// Progress is shown as current over target. For example, 3 valid fans against
					// a target of 10 shows "3/10".
					sb = mValidFanNums + "/" + validFansNum;
					tvFansCount.setText(sb);
					sb = mPassedTaskCount + "/" + passedTaskCnt;
					tvTaskCount.setText(sb);

					break;

				case 3:

					rl_inviteFansCnt.setVisibility(View.VISIBLE); 		//晋升条件-粉丝
					rl_completeTaskcnt.setVisibility(View.GONE); 		//晋升条件-累积完成任务
					rl_continueLoginDays.setVisibility(View.VISIBLE); 	//晋升条件-连续登陆
					rl_dailyTaskCnt.setVisibility(View.VISIBLE); 			//晋升条件-每天完成任务

					sb = "有效邀请 " + validFansNum + " 个粉丝";
					tvUpgradingConditionFans.setText(sb);

					sb = "每天累计完成任务数 " + passedtaskdaycnt + " 次以上";
					tvDailyTaskCntInfo.setText(sb);

					sb = "连续登录 " + continuelogindays + " 天";
					tvUpgradingConditionLogin.setText(sb);

					sb = mValidFanNums + "/" + validFansNum;
					tvFansCount.setText(sb);
					// In the level 3 branch, the daily count and the login days use their own
					// progress values, not the total-task count.
					sb = mPassedTaskDayCnt + "/" + passedtaskdaycnt;
					tvDailyTaskCnt.setText(sb);
					sb = mContinueLoginDaysCnt + "/" + continuelogindays;
					tvLoginCount.setText(sb);

					break;
				case 4:
					rl_inviteFansCnt.setVisibility(View.GONE); 		//晋升条件-粉丝
					rl_completeTaskcnt.setVisibility(View.VISIBLE); 		//晋升条件-累积完成任务
					rl_continueLoginDays.setVisibility(View.GONE); 	//晋升条件-连续登陆
					rl_dailyTaskCnt.setVisibility(View.GONE); 			//晋升条件-每天完成任务

					sb = "累计完成任务 " + passedTaskCnt + " 次";
					tvUpgradingConditionTask.setText(sb);

					sb = mPassedTaskCount + "/" + passedTaskCnt;
					tvTaskCount.setText(sb);

					break;
				case 5:
					rl_inviteFansCnt.setVisibility(View.VISIBLE); 		//晋升条件-粉丝
					rl_completeTaskcnt.setVisibility(View.VISIBLE); 		//晋升条件-累积完成任务
					rl_continueLoginDays.setVisibility(View.GONE); 	//晋升条件-连续登陆
					rl_dailyTaskCnt.setVisibility(View.GONE); 			//晋升条件-每天完成任务

					sb = "累计有效邀请 " + validFansNum + " 个以上粉丝";
					tvUpgradingConditionFans.setText(sb);

					sb = "累计完成任务 " + passedTaskCnt + " 次以上";
					tvUpgradingConditionTask.setText(sb);

					sb = mValidFanNums + "/" + validFansNum;
					tvFansCount.setText(sb);
					sb = mPassedTaskCount + "/" + passedTaskCnt;
					tvTaskCount.setText(sb);

					break;
				default:

					break;
			}

		}




	}


	//更新用户权益
	private void updateUserRightViews(final JumOtcUserLevelRightBean userLevelRightBean){

		// A null rights bean leaves every rights view unchanged.
		if(userLevelRightBean == null){
			return;
		}

		// The rights level is parsed with no blank check, unlike the other levels on this page.
		int level = Integer.parseInt(userLevelRightBean.getLevel());

		if(level==0){//用户等级为零
			// At level 0 only the high-level block is hidden. The eight reward rows keep their
			// earlier state.
			layoutHighLevelRight.setVisibility(View.GONE);

		}else{
			layoutHighLevelRight.setVisibility(View.VISIBLE);


			// The extra rights row appears from level 3 upward.
			if(level>=3){
				ll_lr_moreright.setVisibility(View.VISIBLE);
			}else{
				ll_lr_moreright.setVisibility(View.GONE);
			}

			//包含高级特权
			////////////////////////////////////////////////////////////////////
			//基础特权
			String leveltreasbox = userLevelRightBean.getLeveltreasbox();//	等级宝箱
			String fanstaskrewards = userLevelRightBean.getFanstaskrewards();//	粉丝任务奖励
			String fanspickrewards = userLevelRightBean.getFanspickrewards();//	粉丝挑币奖励
			String addtaskrewards = userLevelRightBean.getAddtaskrewards();//	补交任务奖励
			String extrataskrewards = userLevelRightBean.getExtrataskrewards();//	额外任务奖励

			//高级特权
			String extrafanstaskrewards = userLevelRightBean.getExtrafanstaskrewards();//	额外粉丝任务奖励
			String extrainviterewards = userLevelRightBean.getExtrainviterewards();//	邀请粉丝额外奖励
			String dividendday = userLevelRightBean.getDividendday();//	每天额外分成奖励

			// The check compares strings, so only the exact text "0" hides a row. For example,
			// "0.0" or "00" would still show it.
			if(StringUtils.isNotBlank(leveltreasbox) && !leveltreasbox.equals("0")){

				ll_lr_treasurebox.setVisibility(View.VISIBLE);
			}else{
				ll_lr_treasurebox.setVisibility(View.GONE);
			}

			if(StringUtils.isNotBlank(fanstaskrewards)&& !fanstaskrewards.equals("0")){
				ll_lr_fanstask.setVisibility(View.VISIBLE);

			}else{
				ll_lr_fanstask.setVisibility(View.GONE);

			}
			if(StringUtils.isNotBlank(fanspickrewards) && !fanspickrewards.equals("0")){
				ll_fanspickrewards.setVisibility(View.VISIBLE);
			}else{
				ll_fanspickrewards.setVisibility(View.GONE);
			}
			if(StringUtils.isNotBlank(addtaskrewards) && !addtaskrewards.equals("0")){
				ll_lr_addtaskrewards.setVisibility(View.VISIBLE);
			}else{
				ll_lr_addtaskrewards.setVisibility(View.GONE);
			}
			if(StringUtils.isNotBlank(extrataskrewards) && !extrataskrewards.equals("0")){
				ll_lr_extra_taskrewards.setVisibility(View.VISIBLE);
			}else{
				ll_lr_extra_taskrewards.setVisibility(View.GONE);
			}
			if(StringUtils.isNotBlank(extrafanstaskrewards) && !extrafanstaskrewards.equals("0")){
				ll_extrafanstaskrewards.setVisibility(View.VISIBLE);
			}else{
				ll_extrafanstaskrewards.setVisibility(View.GONE);
			}
			if(StringUtils.isNotBlank(extrainviterewards) && !extrainviterewards.equals("0")){
				ll_extraInviterewards.setVisibility(View.VISIBLE);
			}else{
				ll_extraInviterewards.setVisibility(View.GONE);
			}
			if(StringUtils.isNotBlank(dividendday) && !dividendday.equals("0")){
				ll_extraDailyDividend.setVisibility(View.VISIBLE);
			}else{
				ll_extraDailyDividend.setVisibility(View.GONE);
			}

		}


	}
	//刷新二维码图片
	private void refreshQRImage(){

		//////////////////////////////////////////////////////////////////
		String downloadUrl = JumOTCoinAccountMgr.getInstance().getAppDownloadUrl();
		// Reads the share URL and discards the result. Only the download URL decides what is shown
		// below.
		JumOTCoinAccountMgr.getInstance().getAppShareUrl();
		// Same two-state switch as in bindData, but it starts from the non-blank case.
		if(StringUtils.isNotBlank(downloadUrl)){
			//生成二维码
			genUserQRImage(ivUserQRImage,downloadUrl);
			btn_GenQRImage.setVisibility(View.GONE);
			tvQRImageDescp.setVisibility(View.VISIBLE);
			ivUserQRImage.setVisibility(View.VISIBLE);
		}else{
			btn_GenQRImage.setVisibility(View.VISIBLE);
			tvQRImageDescp.setVisibility(View.GONE);
			ivUserQRImage.setVisibility(View.GONE);
		}




	}

	//请求app安装包信息
	private void requestAppDistributePkgInfo(){
		//先获取版本号，然后发送请求
		int verstionInt = ToolsUtils.convertVersionStr2Int(ToolsUtils.getVersionStr(this.getContext()));
		String userid = JumOTCoinAccountMgr.getInstance().getApp_userid();
		// The application context is captured, so the toasts still work if the fragment detaches
		// before the reply arrives.
		final Context appCtx = this.getContext().getApplicationContext();
		JumNetworkExecuter.requestAppDistributePkgURL(this.getContext(),userid,verstionInt,verstionInt, new PluginHttpListener() {
			@Override
			public void onCompleted(String recvStr, int eventCode, int mode) {
				LogUtils.log("requestAppDistributePkgURL ---onCompleted recvStr:"+recvStr+",eventCode:"+eventCode+",mode:"+mode);
				// Any event code other than 1, or an empty or null body, counts as failure and
				// shows a toast.
				if(eventCode!= 1 || recvStr == null || recvStr.length()==0){

					ToastUtils.showToast(appCtx,"请求失败", Toast.LENGTH_SHORT, Gravity.CENTER);
					return;
				}

				//数据格式
				try {
					JSONObject  ret = new JSONObject(recvStr);
					// optInt returns 0 for a missing key, so a reply without status or result is
					// treated as success.
					int  status  = ret.optInt("status");
					int  result = ret.optInt("result");

					if(status == 0 && result==0){
						String url = ret.optString("url");
						String landingurl = ret.optString("landingurl");
						// Only non-blank values overwrite the cached URLs, so a reply without them
						// keeps the old ones.
						if(StringUtils.isNotBlank(url)){
							JumOTCoinAccountMgr.getInstance().setAppDownloadUrl(url);
						}
						if(StringUtils.isNotBlank(landingurl)){
							JumOTCoinAccountMgr.getInstance().setAppShareUrl(landingurl);
						}

						// The reply may arrive after the fragment has detached. Redrawing is
						// skipped then, but the URLs are still cached for the next bind.
						if(StudentsUnionFragment.this.isAdded()){
							StudentsUnionFragment.this.refreshQRImage();
						}
					}else{
						// optString returns an empty string when "msg" is missing, so the toast
						// may be empty.
						String msg = ret.optString("msg");

						ToastUtils.showToast(appCtx,msg, Toast.LENGTH_SHORT, Gravity.CENTER);

					}

				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.showToast(appCtx,"请求失败", Toast.LENGTH_SHORT, Gravity.CENTER);

				}

			}
		});


	}
	//生成用户二维码
	private void genUserQRImage(ImageView imgView,String appDownloadUrl){

		// The launcher icon is decoded to a bitmap and passed in as the logo for the QR image.
		Bitmap logo = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
		// The code is rendered 144 dp square, in pixels for this screen, with 0.3F passed as the
		// logo parameter.
		Bitmap mBitmap = QRCodeUtils.createQRCodeBitmap(appDownloadUrl, DisplayUtils.dp2px(144), DisplayUtils.dp2px(144),
				logo, 0.3F);

		ByteArrayOutputStream os = new ByteArrayOutputStream();

		// The bitmap is encoded to lossless PNG bytes so that Glide can load it from a byte array
		// into the view.
		mBitmap.compress(Bitmap.CompressFormat.PNG, 100, os);

		Glide.with(StudentsUnionFragment.this).load(os.toByteArray()).asBitmap().into(imgView);


		// The logo bitmap is recycled once the QR bitmap has been built and encoded.
		if(logo!=null && !logo.isRecycled()){
			logo.recycle();
		}
		// A new long-press listener is set each time the code is drawn, replacing the previous
		// one.
		imgView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// The share popup needs an activity, so nothing happens while the fragment is
				// detached.
				if(StudentsUnionFragment.this.getActivity()!=null){

					OtcSharePopupWindow popupWindow = OtcSharePopupWindow.openOtcSharePopupWindow(StudentsUnionFragment.this.getActivity(), new JumShareOperation.JumShareOperationCB() {
						@Override
						public void onShareResult(int result, SHARE_MEDIA media) {

						}
					});
					String title = "享有米分享";
					String desc  = "享有米分享内容";
					JumOTCoinAccountMgr.getInstance().getAppDownloadUrl();
					String shareUrl    = JumOTCoinAccountMgr.getInstance().getAppShareUrl();
					// Without a cached share URL, no web share data is built, and null is passed
					// to the popup.
					UMWeb mUMWeb = StringUtils.isBlank(shareUrl)?null:JumShareOperation.genUMWebData(StudentsUnionFragment.this.getActivity(), title, desc, shareUrl, R.mipmap.ic_launcher);
					popupWindow.setShareUMMedia(mUMWeb);

					popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
				}

				// Returning true consumes the long press, so no click follows it.
				return true;
			}
		});


	}

	//////////////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

	}

	/**
	 * Holds the single icon view of one level item.
	 */
	static class ItemViewHolder extends RecyclerView.ViewHolder{
		private ImageView ivUserLevelImg;
		private ItemViewHolder(View itemView) {
			super(itemView);

			ivUserLevelImg = itemView.findViewById(R.id.icon);

		}
	}
	/**
	 * Shows one diamond per user level. The item count comes only from userLevel.
	 */
	class LevelItemAdaper extends BaseRecycleViewAdapter{
		private int userLevel = 0;
		public LevelItemAdaper(Context ctx,int userLevel){
			super();
			// mCtx is not declared here, so it comes from BaseRecycleViewAdapter.
			this.mCtx = ctx;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

			View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.jum_ui_item_level,parent,false);

			return new ItemViewHolder(contentView);
		}
		/**
		 * Stores the level and rebinds every item, which adds or removes diamonds to match.
		 */
		private void setUserLevel(int level){
			this.userLevel = level;
			notifyDataSetChanged();
		}
		@Override
		public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
			// Every position gets the same white diamond image.
			if(holder instanceof ItemViewHolder){

				((ItemViewHolder)holder).ivUserLevelImg.setImageResource(R.mipmap.otc_user_level_diamond_white);

			}
		}

		@Override
		public int getItemCount() {
			// The count is the level clamped to the range 0 to 5. For example, a level of 7 shows
			// 5 icons and -1 shows none.
			int itemCount = 0;
			if(userLevel>=0){
				itemCount = (userLevel>5)?5:userLevel;
			}


			return itemCount;
		}
	}



}
