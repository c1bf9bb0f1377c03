/*
 * Maps integer module indices and string module type codes to screens of the app.
 * createNewFragmentByTaskIndex turns an index into a fresh tab fragment, while
 * launcherModuleByModuleType routes a type code to a web page, to a local module chosen by index,
 * or to the integral-wall activity. Each activity launcher builds an explicit Intent that carries
 * its main payload under the "data" extra key, adds extra keys where the target screen reads them,
 * and starts it from the given context. The class keeps no state, and every member except the
 * empty constructor is static.
 */
package com.ad.yygame.shareym.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ad.yygame.shareym.core.aders.AdvertisersManager;
import com.ad.yygame.shareym.ui.activity.JumAdvIntegralWallActivity;
import com.ad.yygame.shareym.ui.activity.JumAppSettingActivity;
import com.ad.yygame.shareym.ui.activity.JumAppSignActivity;
import com.ad.yygame.shareym.ui.activity.JumDailyRedEnvelopeActivity;
import com.ad.yygame.shareym.ui.activity.JumExchangeCenterActivity;
import com.ad.yygame.shareym.ui.activity.JumFansListActivity;
import com.ad.yygame.shareym.ui.activity.JumGeneralApplyPickcashActivity;
import com.ad.yygame.shareym.ui.activity.JumIncomeDetailsActivity;
import com.ad.yygame.shareym.ui.activity.JumIncomeWeekRankingActivity;
import com.ad.yygame.shareym.ui.activity.JumInviteFriendsActivity;
import com.ad.yygame.shareym.ui.activity.JumNewsReadingActivity;
import com.ad.yygame.shareym.ui.activity.JumNoticeMessageActivity;
import com.ad.yygame.shareym.ui.activity.JumOperatingActvyActivity;
import com.ad.yygame.shareym.ui.activity.JumSignRedBagActivity;
import com.ad.yygame.shareym.ui.activity.JumTaskDetailCaptureActivity;
import com.ad.yygame.shareym.ui.activity.JumTaskDetailsOrdinaryActivity;
import com.ad.yygame.shareym.ui.activity.JumTaskFollowDetailActivity;
import com.ad.yygame.shareym.ui.activity.JumTaskListActivity;
import com.ad.yygame.shareym.ui.activity.JumTaskListCPLDetailsActivity;
import com.ad.yygame.shareym.ui.activity.JumTaskShareDetailsActivity;
import com.ad.yygame.shareym.ui.activity.JumTaskVerifyListActivity;
import com.ad.yygame.shareym.ui.activity.JumUnionAdvListActivity;
import com.ad.yygame.shareym.ui.activity.JumUserPerformanceActivity;
import com.ad.yygame.shareym.ui.activity.JumUserSettingActivity;
import com.ad.yygame.shareym.ui.activity.JumWebViewActivity;
import com.ad.yygame.shareym.ui.fragment.BaseFragment;
import com.ad.yygame.shareym.ui.fragment.HomeFragment;
import com.ad.yygame.shareym.ui.fragment.InviteFriendsFragment;
import com.ad.yygame.shareym.ui.fragment.MoreFragment;
import com.ad.yygame.shareym.ui.fragment.PersonalFragment;
import com.ad.yygame.shareym.ui.fragment.StudentsUnionFragment;
import com.ad.yygame.shareym.ui.fragment.TaskCatalogFragment;
import com.ad.yygame.shareym.ui.fragment.UserPlayTaskRecdsFragment;
import com.ad.yygame.shareym.utils.StringUtils;
import com.ea.view.GesturePasswordVerifyActivity;

import java.util.Map;

public class JumModuleIndexConfig {
	
	public JumModuleIndexConfig(){}
	
	/**
	 * Index constants shared by both switches. Indices with the F_ prefix that appear in
	 * createNewFragmentByTaskIndex become fragments, but OTC_MODULE_IDX_F_ALL_TASK is handled in
	 * launchLocalModuleByTaskIndex as an activity launch instead.
	 */
	public final static int OTC_MODULE_IDX_F_HOME = 10101;//首页
	
	public final static int OTC_MODULE_IDX_F_PERSONAL = 10102;//个人
	
	public final static int OTC_MODULE_IDX_F_ALL_TASK = 10005;//全部任务
	
	public final static int OTC_MODULE_IDX_F_INVITE_FRIENDS = 10112;//邀请好友
	
	public final static int OTC_MODULE_IDX_F_FASTTASK = 10107;//快速任务
	
	public final static int OTC_MODULE_IDX_F_SHAREANDFOLLOW = 10108;//分享转发、关注
	
	public final static int OTC_MODULE_IDX_F_PLUMEARNINGS = 10109;//轻松收益
	
	public final static int OTC_MODULE_IDX_F_USER_PLAY_RECDS = 10111;//试玩记录
	
	public final static int OTC_MODULE_IDX_A_DAILY_SIGNED = 10001;//每日签到
	
	public final static int OTC_MODULE_IDX_A_APP_SIGNED = 10002;//APP签到
	
	public final static int OTC_MODULE_IDX_A_DAILY_REDBAG = 10003;//每日红包
	
	public final static int OTC_MODULE_IDX_A_NEWS = 10004;//头条阅读
	
	public final static int OTC_MODULE_IDX_A_EXCHANGE_CENTER = 10006;//兑换中心
	/**
	 * No case in either switch matches 10007, so a fragment request gets MoreFragment and a launch
	 * request does nothing.
	 */
	public final static int OTC_MODULE_IDX_A_EXCHANGE_HISTORY_RECORD = 10007;
	
	public final static int OTC_MODULE_IDX_A_INCOME_DETAILS = 10009;//收益明细
	
	public final static int OTC_MODULE_IDX_A_INVITE_FRIENDS = 10010;//邀请好友
	
	public final static int OTC_MODULE_IDX_A_OPERATING_ACTIVITY = 10011;//运营活动
	
	public final static int OTC_MODULE_IDX_A_VERIFY_RECD_LIST = 10012;//验证记录
	
	public final static int OTC_MODULE_IDX_A_FANS_LIST = 10013;//粉丝列表
	
	public final static int OTC_MODULE_IDX_A_MESSAGE_CENTER = 10014;//通知消息
	
	public final static int OTC_MODULE_IDX_A_USER_PERFORMANCE = 10015;//用户业绩
	
	public final static int OTC_MODULE_IDX_A_INCOME_WEEKRANKING = 10016;//周收入排行
	
	public final static int OTC_MODULE_IDX_A_APP_SETTING = 10018;//APP设置
	
	public final static int OTC_MODULE_IDX_A_USER_SETTING = 10019;//用户设置
	
	public final static int OTC_MODULE_IDX_A_TASKEXHIBIT_BASEINFO_DETAILS = 10021;//简单任务明细
	
	public final static int OTC_MODULE_IDX_A_TASKEXHIBIT_SHARE_DETAILS = 10022;//分享转发明细
	
	public final static int OTC_MODULE_IDX_A_TASKEXHIBIT_FOLLOW_DETAILS = 10023;//关注明细
	
	public final static int OTC_MODULE_IDX_A_TASKEXHIBIT_GOODCOMMENT_DETAILS = 10024;//好评弹窗明细
	
	public final static int OTC_MODULE_IDX_A_PICKCASH_APPLICATION = 10025;//提现申请
	
	public final static int OTC_MODULE_IDX_A_UNION_ADVS_LIST = 10026;//联盟广告列表
	
	public final static int OTC_MODULE_IDX_A_CPL_TASK_DETAIL = 10030;//CPL任务明细
	
	/**
	 * Opens GesturePasswordVerifyActivity from the com.ea.view package rather than one of the Jum
	 * activities.
	 */
	public final static int OTC_MODULE_IDX_APP_LIGHT_TALLY_BOOK = 19000;//轻记账APP
	
	/**
	 * The 2000x indices open offer walls through AdvertisersManager instead of starting an
	 * activity directly.
	 */
	public final static int OTC_MODULE_IDX_3RD_ADVWALL_PCDD = 20001;//PCDD广告墙
	
	public final static int OTC_MODULE_IDX_3RD_ADVWALL_YOUMI = 20002;//有米广告墙
	
	public final static int OTC_MODULE_IDX_3RD_ADVWALL_YOULE = 20003;//有乐广告墙
	
	public final static int OTC_MODULE_IDX_3RD_ADVWALL_91TAOJIN = 20004;//91淘金广告墙
	
	/**
	 * Builds a new fragment instance on every call, so callers must not expect a shared or cached
	 * fragment.
	 */
	public static BaseFragment createNewFragmentByTaskIndex(int taskIndex){
		BaseFragment bsFr = null;
		switch (taskIndex) {
		case OTC_MODULE_IDX_F_HOME:
			bsFr = new HomeFragment();
			break;
		case OTC_MODULE_IDX_F_PERSONAL:
			bsFr = new PersonalFragment();
			break;
		// Indices 10103 and 10104 are matched as bare literals because no named constant is
		// declared for them.
		case 10103://推广联盟
			bsFr = new StudentsUnionFragment();
			break;
		case OTC_MODULE_IDX_F_INVITE_FRIENDS:
			bsFr = new InviteFriendsFragment();
			break;
		case 10104://任务专区
			bsFr = new TaskCatalogFragment();
			break;
		case OTC_MODULE_IDX_F_USER_PLAY_RECDS:
			bsFr = new UserPlayTaskRecdsFragment();
			break;
		// Any unmatched index falls here, so the method never returns null. For example, 10107
		// (OTC_MODULE_IDX_F_FASTTASK) and 10005 (OTC_MODULE_IDX_F_ALL_TASK) both yield a
		// MoreFragment.
		default:
			bsFr = new MoreFragment();
			break;
		}
		return bsFr;
	};
	
	/**
	 * 功能：依据模块类型分发跳转活动
	 */
	public static void launcherModuleByModuleType(Context context, String moduleType, String moduleIdx, String data, Map<String, String> maps){
		// moduleType must be non-null because equals is called on it. Type codes other than "1",
		// "2" and "3" fall through every branch and launch nothing.
		if(moduleType.equals("1")){
			//跳转到html网页
			launchWebViewActivity(context, data, maps);
		}else if(moduleType.equals("2")){
			//跳转到本地模块
			moduleIdx = StringUtils.isBlank(moduleIdx) || !TextUtils.isDigitsOnly(moduleIdx) ? "10001" : moduleIdx;
			// A blank or non-numeric index falls back to "10001", the daily sign-in screen.
			launchLocalModuleByTaskIndex(context, Integer.parseInt(moduleIdx), data);
		}else if(moduleType.equals("3")){
			//跳转到一方seesdk解析显示
			launchAdvIntegralwallActivity(context, data, maps);
		}
	}
	
	/**
	 * Returns silently on a null context. An index with no case, such as 10101 or 10007, also
	 * returns without starting anything.
	 */
	public static void launchLocalModuleByTaskIndex(Context context, int taskIdxType, String data){
		if(context == null){
			return;
		}
		switch (taskIdxType) {
		case OTC_MODULE_IDX_A_DAILY_SIGNED:
		{
			Intent intent = new Intent();
			// Only some cases forward data. Screens such as JumAppSignActivity or
			// JumFansListActivity receive no "data" extra, so the data argument is ignored for
			// them.
			intent.putExtra("data", data);
			intent.setClass(context, JumSignRedBagActivity.class);
			context.startActivity(intent);
		}
			break;
		case OTC_MODULE_IDX_A_APP_SIGNED:
		{
			Intent intent = new Intent();
			intent.setClass(context, JumAppSignActivity.class);
			context.startActivity(intent);
		}
			break;
		case OTC_MODULE_IDX_A_DAILY_REDBAG:
		{
			Intent intent = new Intent();
			intent.putExtra("data", data);
			intent.setClass(context, JumDailyRedEnvelopeActivity.class);
			context.startActivity(intent);
		}
			break;
		case OTC_MODULE_IDX_A_NEWS:
			{
				Intent intent = new Intent();
				intent.putExtra("data", data);
				intent.setClass(context, JumNewsReadingActivity.class);
				context.startActivity(intent);
			}
			break;
		case OTC_MODULE_IDX_F_ALL_TASK:
		{
			// The two-argument Intent constructor sets the same explicit target that setClass sets
			// in the other cases.
			Intent intent = new Intent(context, JumTaskListActivity.class);
			intent.putExtra("data", data);
			context.startActivity(intent);
		}
			break;
		case OTC_MODULE_IDX_A_EXCHANGE_CENTER:
		{
			//兑换中心
			Intent intent = new Intent(context, JumExchangeCenterActivity.class);
			// No "data" extra is added here, so the exchange center opens without the caller's
			// payload.
			context.startActivity(intent);
		}
			break;
		case OTC_MODULE_IDX_A_INCOME_DETAILS:
		{
			Intent intent = new Intent();
			intent.setClass(context, JumIncomeDetailsActivity.class);
			context.startActivity(intent);
		}
			break;
		case OTC_MODULE_IDX_A_INVITE_FRIENDS:
		{
			Intent intent = new Intent();
			intent.setClass(context, JumInviteFriendsActivity.class);
			context.startActivity(intent);
		}
			break;
		case OTC_MODULE_IDX_A_OPERATING_ACTIVITY:
		{
			Intent intent = new Intent();
			intent.putExtra("data", data);
			intent.setClass(context, JumOperatingActvyActivity.class);
			context.startActivity(intent);
		}
			break;
		case OTC_MODULE_IDX_A_VERIFY_RECD_LIST:
		{
			Intent intent = new Intent();
			intent.setClass(context, JumTaskVerifyListActivity.class);
			context.startActivity(intent);
		}
			break;
		case OTC_MODULE_IDX_A_FANS_LIST:
		{
			Intent intent = new Intent();
			intent.setClass(context, JumFansListActivity.class);
			context.startActivity(intent);
		}
			break;
		case OTC_MODULE_IDX_A_MESSAGE_CENTER:
		{
			Intent intent = new Intent();
			intent.setClass(context, JumNoticeMessageActivity.class);
			context.startActivity(intent);
		}
			break;
		case OTC_MODULE_IDX_A_USER_PERFORMANCE:
		{
			Intent intent = new Intent();
			intent.setClass(context, JumUserPerformanceActivity.class);
			context.startActivity(intent);
		}
			break;
		case OTC_MODULE_IDX_A_INCOME_WEEKRANKING:
		{
			Intent intent = new Intent();
			intent.setClass(context, JumIncomeWeekRankingActivity.class);
			context.startActivity(intent);
		}
			break;
		case OTC_MODULE_IDX_A_APP_SETTING:
		{
			Intent intent = new Intent();
			intent.setClass(context, JumAppSettingActivity.class);
			context.startActivity(intent);
		}
			break;
		case OTC_MODULE_IDX_A_USER_SETTING:
		{
			Intent intent = new Intent();
			intent.setClass(context, JumUserSettingActivity.class);
			context.startActivity(intent);
		}
			break;
		case OTC_MODULE_IDX_A_TASKEXHIBIT_BASEINFO_DETAILS:
		{
			//简单任务明细
			Intent intent = new Intent();
			intent.putExtra("data", data);
			intent.setClass(context, JumTaskDetailsOrdinaryActivity.class);
			context.startActivity(intent);
		}
			break;
		case OTC_MODULE_IDX_A_TASKEXHIBIT_SHARE_DETAILS:
		{
			//分享转发任务详情
			Intent intent = new Intent();
			intent.putExtra("data", data);
			intent.setClass(context, JumTaskShareDetailsActivity.class);
			context.startActivity(intent);
		}
			break;
		case OTC_MODULE_IDX_A_TASKEXHIBIT_FOLLOW_DETAILS:
		{
			//关注明细
			Intent intent = new Intent();
			intent.putExtra("data", data);
			intent.setClass(context, JumTaskFollowDetailActivity.class);
			context.startActivity(intent);
		}
			break;
		case OTC_MODULE_IDX_A_TASKEXHIBIT_GOODCOMMENT_DETAILS:
		{
			//好评弹窗明细
			Intent intent = new Intent();
			intent.putExtra("data", data);
			intent.setClass(context, JumTaskDetailCaptureActivity.class);
			context.startActivity(intent);
		}
			break;
		case OTC_MODULE_IDX_A_PICKCASH_APPLICATION:
		{
			//提现申请
			Intent intent = new Intent();
			intent.putExtra("data", data);
			intent.setClass(context, JumGeneralApplyPickcashActivity.class);
			context.startActivity(intent);
		}
			break;
		case OTC_MODULE_IDX_A_UNION_ADVS_LIST:
		{
			//联盟广告列表
			Intent intent = new Intent();
			intent.putExtra("data", data);
			intent.setClass(context, JumUnionAdvListActivity.class);
			context.startActivity(intent);
		}
			break;
		case OTC_MODULE_IDX_A_CPL_TASK_DETAIL:
		{
			//CPL任务明细
			Intent intent = new Intent();
			intent.putExtra("data", data);
			intent.setClass(context, JumTaskListCPLDetailsActivity.class);
			context.startActivity(intent);
		}
			break;
		case OTC_MODULE_IDX_APP_LIGHT_TALLY_BOOK:
		{
			Intent intent = new Intent();
			intent.putExtra("data", data);
			// The payload reaches GesturePasswordVerifyActivity under the same "data" key the Jum
			// activities use.
			intent.setClass(context, GesturePasswordVerifyActivity.class);
			context.startActivity(intent);
		}
			break;
		case OTC_MODULE_IDX_3RD_ADVWALL_PCDD:
			
			break;
		case OTC_MODULE_IDX_3RD_ADVWALL_YOUMI:
			// Each offer-wall index passes its own fixed integer argument, together with the
			// context, to AdvertisersManager.advertiserShowOfferWall.
			AdvertisersManager.advertiserShowOfferWall(context, 1);
			break;
		case OTC_MODULE_IDX_3RD_ADVWALL_YOULE:
			AdvertisersManager.advertiserShowOfferWall(context, 6);
			break;
		case OTC_MODULE_IDX_3RD_ADVWALL_91TAOJIN:
			AdvertisersManager.advertiserShowOfferWall(context, 7);
			break;
		}
	}
	
	/**
	 * A null maps value skips the loop, so only the URL is sent. Because launchWebViewActivity is
	 * overloaded, a literal null third argument is ambiguous between this Map overload and the
	 * String overload and must be cast.
	 */
	public static void launchWebViewActivity(Context context, String weburl, Map<String, String> maps){
		if(context == null){
			return;
		}
		Intent intent = new Intent();
		// "data" is written before the map entries, so a "data" key inside maps replaces weburl.
		// For example, passing maps {"data": "b"} with weburl "a" delivers "b".
		intent.putExtra("data", weburl);
		if(maps != null){
			for(String key : maps.keySet()){
				// Each map value is copied as a String extra under its own key. Null values are
				// passed through as null extras.
				intent.putExtra(key, maps.get(key));
			}
		}
		intent.setClass(context, JumWebViewActivity.class);
		context.startActivity(intent);
	}
	
	//打开webview
	public static void launchWebViewActivity(Context context, String url, String readprogress){
		if(context == null){
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("data",url);
		intent.putExtra("readprogress",readprogress);
		intent.setClass(context, JumWebViewActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * The boolean is stored under "notitle", the same key launchAdvIntegralwallActivity sets to
	 * true.
	 */
	public static void launchWebViewActivity(Context context, String url, boolean isNoTitle){
		if(context == null){
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("data",url);
		intent.putExtra("notitle",isNoTitle);
		intent.setClass(context, JumWebViewActivity.class);
		context.startActivity(intent);
	}
	
	//打开webview
	public static void launchWebViewActivityForResult(Activity context, String url,String readprogress, int requestCode){
		if(context == null){
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("data",url);
		intent.putExtra("readprogress",readprogress);
		intent.setClass(context, JumWebViewActivity.class);
		context.startActivityForResult(intent, requestCode);
	}
	
	//打开seesdk  url为websdkurl  maps为任务的seesdk参数
	public static void launchAdvIntegralwallActivity(Context context, String url, Map<String, String> maps){
		if(context == null){
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("data", url);
		// "notitle" is set before the map loop, so a "notitle" or "data" key in maps overwrites
		// these values. An overwritten "notitle" becomes a String extra rather than a boolean.
		intent.putExtra("notitle", true);
		if(maps != null){
			for(String key : maps.keySet()){
				intent.putExtra(key, maps.get(key));
			}
		}
		// Unlike the web view launchers, this one always targets JumAdvIntegralWallActivity.
		intent.setClass(context, JumAdvIntegralWallActivity.class);
		context.startActivity(intent);
	}
}
