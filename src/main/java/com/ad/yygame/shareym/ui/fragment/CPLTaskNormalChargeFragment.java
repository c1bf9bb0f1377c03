/*
 * Shows a list of charge-reward tiers, each row holding a description, a price and a reward icon.
 * The icon's look and enabled state come from the tier's target, the user's accumulated cost and
 * the matching user record. Callers push tier rows with resetTaskData and user records with
 * resetUserData, and both act on the static adapter. During binding, each row's matching record
 * fields are copied into czbkMaps by position. A tap on an enabled icon reads those fields back,
 * sends a claim request through JumNetworkExecuter under a waiting dialog, and on success switches
 * the icon to received.
 */
package com.ad.yygame.shareym.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.core.JumOTCoinAccountMgr;
import com.ad.yygame.shareym.net.http.JumNetworkExecuter;
import com.ad.yygame.shareym.net.http.PluginHttpListener;
import com.ad.yygame.shareym.net.http.PluginHttpProtocol;
import com.ad.yygame.shareym.ui.adapter.BaseRecycleViewAdapter;
import com.ad.yygame.shareym.ui.dialog.WaitProgressBarDialog;
import com.ad.yygame.shareym.utils.StringUtils;
import com.ad.yygame.shareym.utils.ToastUtils;
import com.ad.yygame.shareym.utils.ToolsUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CPLTaskNormalChargeFragment extends BaseFragment {

	private static final int REWARD_TYPE_UNREACH	= 0;
	private static final int REWARD_TYPE_REACH		= 1;	//可领取
	private static final int REWARD_TYPE_RECEIVE	= 2;	//已领取

	private ImageView ivGoBack = null;
	private TextView tvCenterTitle = null;
	private RecyclerView rvRoleRankingList = null;
	/**
	 * Static, so shared by every instance. The newest initView replaces it, resetTaskData and
	 * resetUserData act on it, and the onDestroy of the instance that set it clears it.
	 */
	private static JumRoleRankingItemAdapter adapter = null;
	private static CPLTaskNormalChargeFragment fragment = null;
	/**
	 * Created in initView, shown when an icon is tapped and dismissed when the claim response
	 * arrives.
	 */
	public WaitProgressBarDialog mWaitingDialog = null;
	/**
	 * Keyed by adapter position and filled during binding with fields from the record matching
	 * that row, or with an empty map when the last record seen did not match. onClick reads
	 * entries from here. Entries are overwritten on rebinding and never removed.
	 */
	HashMap<Integer,HashMap<String,String>> czbkMaps = new HashMap<>();
	List<Map<String,String>> mTaskListMapReguest;

	/**
	 * These fields are filled from czbkMaps in onClick just before each claim request, and all
	 * rows share them.
	 */
	private String advid = null;
	private String gaccountid = null;
	private String groleid = null;
	private String grolename = null;
	private String gserverid = null;
	private String gservername = null;
	private String rwdscode = null;
	private String rwdsdsp = null;
	private String rwdtype = null;
	private String order = null;
	private String taskdesp = null;
	private String taskid = null;
	private String datetime = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The root view is kept across onCreateView calls, so initView runs only once per fragment
		// instance.
		if (currentView == null) {
			currentView = inflater.inflate(R.layout.jum_ui_fragment_cpltask_normalcharge_layout, container, false);
			initView(currentView);
		}
		return currentView;
	}
	private void initView(View v) {
		mWaitingDialog = WaitProgressBarDialog.createDialog(getActivity());
		ivGoBack = (ImageView) v.findViewById(R.id.img_back);
		rvRoleRankingList = (RecyclerView) v.findViewById(R.id.rvRoleRankingInfo);

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
		linearLayoutManager.setSmoothScrollbarEnabled(true);
		linearLayoutManager.setAutoMeasureEnabled(true);
		rvRoleRankingList.setLayoutManager(linearLayoutManager);
		rvRoleRankingList.setHasFixedSize(true);
		rvRoleRankingList.setNestedScrollingEnabled(false);
		// Picks up tier rows that resetTaskData buffered before the view existed.
		if(mTaskListMapReguest!=null){
			adapter = new JumRoleRankingItemAdapter(getContext(),mTaskListMapReguest);
		}else{
			adapter = new JumRoleRankingItemAdapter(getContext(),null);
		}
		rvRoleRankingList.setAdapter(adapter);

	}

	/**
	 * Replaces the rows of the static adapter, which may belong to whichever instance built its
	 * view last. If no adapter exists but this view is already built, the rows are dropped.
	 */
	public void resetTaskData(List<Map<String,String>> mTaskListMap) {

		if (adapter != null){
			adapter.setDataMapList(mTaskListMap);
			adapter.notifyDataSetChanged();
		} else if (rvRoleRankingList == null){
			// Rows handed in before initView are kept for it.
			mTaskListMapReguest = mTaskListMap;
		}
	}

	/**
	 * Unlike resetTaskData, this buffers nothing: user records passed while no adapter exists are
	 * lost.
	 */
	public void resetUserData(List<Map<String,String>> data, float cost, Boolean isRest) {

		if (adapter != null){
			adapter.refreshData(data, cost, isRest);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		fragment = null;
		// Clears the static adapter only if it is the one attached to this instance's list, so
		// destroying an older instance leaves a newer instance's adapter in place.
		if (rvRoleRankingList != null && rvRoleRankingList.getAdapter() == adapter) {
			adapter = null;
		}
	}

	/**
	 * mTaskListMap holds the tier rows and sets the item count. mDataMapList holds the user
	 * records, and cost is compared against each tier's target. state keeps the state of the last
	 * matched record.
	 */
	public class JumRoleRankingItemAdapter extends BaseRecycleViewAdapter {
		private List<Map<String,String>> mTaskListMap;
		private List<Map<String,String>> mDataMapList;
		private float cost;
		private Boolean isRest;
		private String state;

		public JumRoleRankingItemAdapter(Context context, List<Map<String,String>> listMap) {
			mCtx = context;
			mTaskListMap = listMap;
		}

		public void setDataMapList(List<Map<String,String>> listMap){
			mTaskListMap = listMap;
		}

		public void refreshData(List<Map<String,String>> data, float cost, Boolean isRest) {
			this.mDataMapList = data;
			this.cost = cost;
			this.isRest = isRest;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.item_cpltask_normalcharge, parent, false);
			return new ItemViewHolder(v);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			if (holder instanceof ItemViewHolder) {
				ItemViewHolder viewHolder = (ItemViewHolder) holder;
				List<Map<String,String>> tmpList = mTaskListMap;
				if (tmpList == null) {
					return;
				}
				Map<String, String> mapItem = tmpList.get(position);
				if (mapItem == null)
				{
					return;
				}

				try {
					// The explain text is URL-decoded as UTF-8, and the fallback uses the
					// platform-default decode.
					viewHolder.tvDesc.setText(URLDecoder.decode(mapItem.get("explain"), "utf-8"));
				} catch (UnsupportedEncodingException e) {
					viewHolder.tvDesc.setText(URLDecoder.decode(mapItem.get("explain")));
				}
				// Prices and targets arrive in cents, so both are divided by 100. For example, a
				// price of "1500" shows 15.00 and a target of "3000" becomes 30.0.
				viewHolder.tvMoney.setText(ToolsUtils.getTwoDecimalDoubleString(Double.parseDouble(mapItem.get("price")) / 100));
				String code = mapItem.get("code");
				viewHolder.rewardid = code;
				float target = Float.parseFloat(mapItem.get("target")) / 100f;
				viewHolder.target = target;

				// When resetUserData has never supplied records, the icon is left as it is.
				if(mDataMapList!=null){
					// With an empty record list, the icon shows received when cost reaches the
					// target and unreached otherwise, and it stays disabled either way. Example:
					// cost 50 and target 30 show received.
					if(mDataMapList.size()==0) {
						if (cost >= target) {
							viewHolder.tvMoneyIcon.setBackgroundResource(R.mipmap.taskreward_receive);
						} else {
							viewHolder.tvMoneyIcon.setBackgroundResource(R.mipmap.taskreward_unreached);
						}
						viewHolder.tvMoneyIcon.setText("");
						viewHolder.tvMoneyIcon.setEnabled(false);
					}else{
						// Records are scanned in order. Each non-matching record resets the icon
						// by cost and stores an empty map. The first record whose rwdscode equals
						// the tier code decides the icon and ends binding, so later records are
						// ignored.
						for (int i=0;i<mDataMapList.size();i++){
							Map<String, String> map = mDataMapList.get(i);
							HashMap<String, String> czbkMapList = new HashMap<>();
							if(mapItem.get("code").equals(map.get("rwdscode"))){
								czbkMapList.put("order",map.get("order"));
								czbkMapList.put("advid",map.get("advid"));
								czbkMapList.put("accountid",map.get("accountid"));
								czbkMapList.put("roleid",map.get("roleid"));
								czbkMapList.put("rolename",map.get("rolename"));
								czbkMapList.put("gserverid",map.get("gserverid"));
								czbkMapList.put("taskdesp",map.get("taskdesp"));
								try {
									String s = URLDecoder.decode(map.get("gservername"), "utf-8");
									czbkMapList.put("gservername",s);
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
								czbkMapList.put("rwdsdsp",map.get("rwdsdesp"));
								czbkMapList.put("rwdstype",map.get("rwdstype"));
								czbkMapList.put("taskid",map.get("taskid"));
								czbkMapList.put("rwdscode",map.get("rwdscode"));
								czbkMapList.put("state",map.get("state"));
								state = map.get("state");
								czbkMaps.put(position,czbkMapList);
								// A blank tier code that matched a blank rwdscode shows unreached
								// and disabled.
								if (StringUtils.isBlank(code)){
									viewHolder.status = 0;
									viewHolder.tvMoneyIcon.setBackgroundResource(R.mipmap.taskreward_unreached);
									viewHolder.tvMoneyIcon.setVisibility(View.VISIBLE);
									viewHolder.tvMoneyIcon.setText("");
									viewHolder.tvMoneyIcon.setEnabled(false);
									return;
								}
								if(code.equals(map.get("rwdscode"))){
									// A missing or non-numeric verifystate makes Integer.valueOf
									// throw NumberFormatException. A verifystate of 0 shows the
									// pending-review icon. A value other than 0 or 1 leaves the
									// icon untouched and reaches the return below.
									if (Integer.valueOf(map.get("verifystate"))==0){
										viewHolder.status = 0;
										viewHolder.tvMoneyIcon.setBackgroundResource(R.mipmap.taskreward_unreview);
										viewHolder.tvMoneyIcon.setVisibility(View.VISIBLE);
										viewHolder.tvMoneyIcon.setText("");
										viewHolder.tvMoneyIcon.setEnabled(false);
										return;
									} else if(Integer.valueOf(map.get("verifystate"))==1){
										// Example: cost 45.5 against target 30 qualifies, while
										// cost 20 falls to the unreached branch.
										if (cost >= target) {
											//判断是否已领取
											if (!"1".equals(state) && !"".equals(state)) {
												// A state other than "1" or empty is treated as
												// already claimed: "0" shows the received icon, and
												// other values keep the background but disable the
												// icon. "1" or empty
												// falls to the else branch, the only path that
												// enables the icon.
												if ("0".equals(state)) {
													viewHolder.tvMoneyIcon.setBackgroundResource(R.mipmap.taskreward_receive);
													viewHolder.tvMoneyIcon.setVisibility(View.VISIBLE);
													viewHolder.tvMoneyIcon.setText("");
													viewHolder.tvMoneyIcon.setEnabled(false);
												}
												viewHolder.tvMoneyIcon.setEnabled(false);
												// Leaves the loop, and since nothing follows the
												// loop, binding ends here.
												break;
											}else{
												viewHolder.tvMoneyIcon.setBackgroundResource(R.mipmap.taskreward_reached);
												viewHolder.tvMoneyIcon.setVisibility(View.VISIBLE);
												viewHolder.tvMoneyIcon.setText("");
												viewHolder.tvMoneyIcon.setEnabled(true);
												return;
											}
										}else{
											viewHolder.status = 0;
											viewHolder.tvMoneyIcon.setBackgroundResource(R.mipmap.taskreward_unreached);
											viewHolder.tvMoneyIcon.setVisibility(View.VISIBLE);
											viewHolder.tvMoneyIcon.setText("");
											viewHolder.tvMoneyIcon.setEnabled(false);
										}
									}
								}
								return;
							}else{
								// Same cost-versus-target rule as the empty-list case. The empty
								// map stored for this position is replaced if a later record
								// matches.
								if (cost >= target) {
									viewHolder.tvMoneyIcon.setBackgroundResource(R.mipmap.taskreward_receive);
								} else {
									viewHolder.tvMoneyIcon.setBackgroundResource(R.mipmap.taskreward_unreached);
								}
								viewHolder.tvMoneyIcon.setText("");
								viewHolder.tvMoneyIcon.setEnabled(false);
								czbkMaps.put(position,czbkMapList);
							}
						}
					}
				}
			}
		}

		@Override
		public int getItemCount() {
			// With no tier rows the list shows nothing, whatever user records are held.
			List<Map<String,String>> tmpList = mTaskListMap;
			if (tmpList == null) {
				return 0;
			} else {
				return tmpList.size();
			}
		}

		class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
			public TextView tvDesc;
			public TextView tvMoney;
			public TextView tvMoneyIcon;
			int status;
			String rewardid;
			float target;

			public ItemViewHolder(View v) {
				super(v);
				tvDesc = (TextView) v.findViewById(R.id.tvDesc);
				tvMoney = (TextView) v.findViewById(R.id.tvMoney);
				tvMoneyIcon = (TextView) v.findViewById(R.id.tvMoneyIcon);
				tvMoneyIcon.setOnClickListener(this);
			}

			/**
			 * Binding enables the icon only for a matched record with verifystate 1, cost at or
			 * above target, and a state of "1" or empty.
			 */
			@Override
			public void onClick(View view) {
				mWaitingDialog.show();
				String userId = JumOTCoinAccountMgr.getInstance().getApp_userid();
				// Sends the displayed price text, the two-decimal value in yuan, not the raw
				// cents.
				String price = tvMoney.getText().toString();
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date curDate = new Date(System.currentTimeMillis());

				// Reads back the fields that binding copied from this row's matching record,
				// looked up by the holder's current adapter position.
				order = czbkMaps.get(getAdapterPosition()).get("order");
				advid = czbkMaps.get(getAdapterPosition()).get("advid");
				gaccountid = czbkMaps.get(getAdapterPosition()).get("accountid");
				groleid = czbkMaps.get(getAdapterPosition()).get("roleid");
				grolename = czbkMaps.get(getAdapterPosition()).get("rolename");
				gserverid = czbkMaps.get(getAdapterPosition()).get("gserverid");
				gservername = czbkMaps.get(getAdapterPosition()).get("gservername");
				rwdscode = czbkMaps.get(getAdapterPosition()).get("rwdscode");
				rwdsdsp = czbkMaps.get(getAdapterPosition()).get("rwdsdsp");
				rwdtype = czbkMaps.get(getAdapterPosition()).get("rwdstype");
				taskdesp = czbkMaps.get(getAdapterPosition()).get("taskdesp");
				taskid = czbkMaps.get(getAdapterPosition()).get("taskid");
				// The timestamp is the device's local time, formatted as yyyy-MM-dd HH:mm:ss.
				datetime = df.format(curDate);

				String rewarddspe = tvDesc.getText().toString();//奖励描述
				// The request carries the row's description text, the current user id, the stored
				// record fields, the displayed price and the timestamp, and the listener is called
				// when it completes.
				JumNetworkExecuter.uploadJumGetStateRequest(CPLTaskNormalChargeFragment.this.getContext(), rewarddspe,userId,advid, "20","10",gaccountid,
					groleid,grolename,gserverid,gservername,"203.0.113.84:81",order,price,"-1",rwdscode,
						rwdsdsp,rwdtype,"0","","",taskdesp,taskid,datetime,
						new PluginHttpListener() {
							@Override
							public void onCompleted(String responseInfo, int errorCode, int extraInfo) {
								//关闭等待对话框
								Log.d("getdata120：", "" + responseInfo);
								// The dialog is dismissed for every outcome, before the response
								// is looked at. A failed call (errorCode not 1) shows nothing
								// further.
								mWaitingDialog.dismiss();
								if (errorCode == 1 && responseInfo != null
										&& responseInfo.length() != 0) {
									Map<String, Object> taskDataMap = PluginHttpProtocol.parsegetstateInfoRespone(responseInfo);
									int errCode = (Integer) taskDataMap.get("result");
									int verifystate = (Integer) taskDataMap.get("status");
									// A claim succeeds only when both result and status are 0. The
									// icon then switches to received and is disabled, so it cannot
									// be tapped again until the row is rebound.
									if (errCode == 0 && verifystate == 0) {
										tvMoneyIcon.setBackgroundResource(R.mipmap.taskreward_receive);
										tvMoneyIcon.setVisibility(View.VISIBLE);
										tvMoneyIcon.setText("");
										tvMoneyIcon.setEnabled(false);
									} else {
										//获取服务器返回数据中错误信息
										String errMsg = (String) taskDataMap.get("msg");
										Context ctx = CPLTaskNormalChargeFragment.this.getContext();
										// The error toast is skipped when the fragment no longer
										// has a context.
										if (ctx != null) {
											ToastUtils.showToast(ctx.getApplicationContext(), errMsg, Toast.LENGTH_SHORT, Gravity.CENTER);
										}
									}
								}
							}

						});
			}
		}
	}
}
