/*
 * Binds a list of string maps, one per played record, to rows of a RecyclerView, and opens a
 * module when a row is tapped. Each holder gets its click listener once, at creation, and reads
 * the row's map only at tap time, so a recycled holder acts on the record it currently shows.
 * onBindViewHolder compares the current time with the map's "createdate" and "enddate" through
 * endTimeBig to pick a not-started, running or ended label. It also shows up to three optional
 * reward tags and loads the icon with Glide. setDataMapList replaces the whole list and refreshes
 * the view.
 */
package com.ad.yygame.shareym.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.ui.JumModuleIndexConfig;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/***
 * 已玩记录列表的适配器
 */
public class JumPlayedRecordItemAdapter extends BaseRecycleViewAdapter {
	
	private int itemLayoutType = 0;
	
	private List<Map<String,String>> mDataMapList; //单个item显示的详情Bean数据
	
	
	/**
	 * The list is stored by reference, so later edits by the caller appear only after the adapter
	 * is notified.
	 */
	public JumPlayedRecordItemAdapter(Context ctx,int itemLayoutType, List<Map<String,String>> dataMapList) {
		mCtx = ctx;
		mDataMapList = dataMapList;
		this.itemLayoutType = itemLayoutType;
	}
	
	/**
	 * Swapping the list and notifying in one step keeps getItemCount and the rows in step; a null
	 * list shows zero rows.
	 */
	public void setDataMapList(List<Map<String, String>> list) {
		this.mDataMapList = list;
		notifyDataSetChanged();
	}

	/**
	 * 当RecyclerView需要一个ViewHolder来显示某个项目时都会调用此方法。
	 * 它使用提供的适配器中的数据填充给定类型的视图。
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = null;

			// viewType is ignored because every row uses the same layout. The click listener is
			// attached here, once per holder, rather than on every bind.
			View item = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.jum_ui_item_user_played_history_record, parent, false);
			holder = new ItemViewHolder(item);
			viewHolderOnClickListener(item, holder);
		return holder;
	}

	/**
	 * 结束时间是否晚于开始时间，解析失败时返回false
	 */
	private  Boolean endTimeBig(String start ,String end) {

		// Starts as false, so equal times, an unparseable string or a null input all count as "not
		// later". The catch takes any Exception, including the failure from parsing null; only a
		// strictly greater end time returns true.
		Boolean endIsBig = false;
		SimpleDateFormat b = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date start_D = b.parse(start);
			Date end_D = b.parse(end);

			if(end_D.getTime()>start_D.getTime()){
				endIsBig = true;
			}
		} catch (Exception e) {

		}

		return endIsBig;
	}
	/**
	 * 向RecyclerItemView中填充相应数据。
	 * 当关联的RecyclerView需要显示新项目时，将调用此方法。
	 * 该方法应该更新ViewHolder项的内容以反映在给定位置的项。
	 * 请注意，与ListView方法不同的是，如果该项已显示，则该方法不会更新视图本身在屏幕上。例如，如果你需要更新一些文本您的项目，即使它当前是在屏幕上的文本。调用notifyItemChanged（int）来执行。
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		if(holder instanceof ItemViewHolder) {//主Item
			
			ItemViewHolder itemHolder = (ItemViewHolder)holder;
			
			Map<String,String> item = mDataMapList.get(position);
			if (item == null) {
				return;
			}
			
			// Formatting now in the same pattern as the stored dates lets endTimeBig parse both
			// sides alike; seconds are the finest unit compared.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String nowDate = df.format(new Date());

			String deduction_price = item.get("deduction_price");//扣量
			String  content = item.get("content");
			String  createdate = item.get("createdate");
			String  enddate = item.get("enddate");
			String  name = item.get("name");
			String  imgurl = item.get("imgurl");
			String  point = item.get("point");
			String  type1 = item.get("type1");
			String  type2 = item.get("type2");
			String  type3 = item.get("type3");


			// Trace: now after createdate and enddate after now gives 进行中. An enddate equal to
			// now, earlier than now, or unparseable gives 已结束. A missing createdate, or one not
			// before now, gives 未开始.
			if(endTimeBig(createdate,nowDate)){//当前时间 大于 创建时间  已开始
				if (endTimeBig(nowDate,enddate)) {//当前时间 小于 结束时间
					itemHolder.tvState.setText("进行中");
				} else {
					itemHolder.tvState.setText("已结束");
				}

			}else{
				itemHolder.tvState.setText("未开始");//当前时间 小于 创建时间  未开始
			}

			// A tag is hidden only when its key is absent or null; an empty string still shows the
			// tag, blank. Visibility is set in both branches because a recycled holder keeps the
			// state of its previous row.
			if (type1 == null) {
				itemHolder.tvRewardType01.setVisibility(View.GONE);
			} else {
				itemHolder.tvRewardType01.setVisibility(View.VISIBLE);
				itemHolder.tvRewardType01.setText(type1);
			}

			if (type2 == null) {
				itemHolder.tvRewardType02.setVisibility(View.GONE);
			} else {
				itemHolder.tvRewardType02.setVisibility(View.VISIBLE);
				itemHolder.tvRewardType02.setText(type2);
			}

			if (type3 == null) {
				itemHolder.tvRewardType03.setVisibility(View.GONE);
			} else {
				itemHolder.tvRewardType03.setVisibility(View.VISIBLE);
				itemHolder.tvRewardType03.setText(type3);
			}

			itemHolder.tvGameName.setText(name);
			itemHolder.tvEarnInfo.setText(point);
			itemHolder.tvDesp.setText(content);
			// A missing value or an exact empty string hides the label. Any other value gets the suffix, so "5"
			// shows as "5%充返".
			boolean noDeduction = deduction_price == null || "".equals(deduction_price);
			itemHolder.tvdeduction_price.setText(noDeduction?"":deduction_price+"%充返");
			itemHolder.tvdeduction_price.setVisibility(noDeduction?View.GONE:View.VISIBLE);
			Glide.with(mCtx)
					.load(imgurl)
					.centerCrop()
					.into(itemHolder.ivGameicon);
		}
	}
	
	@Override
	public int getItemCount() {
		return mDataMapList == null ? 0 : mDataMapList.size();
	}

	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}
	
	/**
	 * 点击item监听器
	 * @param itemView	通过RecyclerView 创建的 itemView
	 * @param viewHolder 通过RecyclerView 创建的 viewHolder
	 */
	private void viewHolderOnClickListener(final View itemView ,final RecyclerView.ViewHolder viewHolder) {
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//使用viewHoder 获取当前Item的position值
				int dataIndex = viewHolder.getPosition();
				// A holder that is being removed, or is not yet laid out, reports NO_POSITION, and
				// the tap is then dropped before any list lookup.
				if (dataIndex == RecyclerView.NO_POSITION) {
					return;
				}
				
				Map<String,String> dataMap = mDataMapList.get(dataIndex);

				String name = null;
				if (dataMap.containsKey("name")) {
					name = dataMap.get("name");
				}

				// 模块任务ID
				String moduleTaskId = "10001";
				// A missing key falls back to "10001" or "1". A key that is present with a null
				// value passes null on, because containsKey is still true.
				if (dataMap.containsKey("moduletask")) {
					moduleTaskId = dataMap.get("moduletask");
				}

				// 模块任务类型
				String moduleTaskType = "1";
				if (dataMap.containsKey("moduletype")) {
					moduleTaskType = dataMap.get("moduletype");
				}

				//同步转为json字符串
				String paramsString = JSON.toJSONString(dataMap);

				JumModuleIndexConfig.launcherModuleByModuleType(mCtx, moduleTaskType, moduleTaskId, paramsString, null);
			}
		});
	}
	
	/**
	 * 静态Item
	 */
	class ItemViewHolder extends RecyclerView.ViewHolder {
		private RelativeLayout rlPlayedRecord;

		private ImageView ivGameicon;
		private TextView tvEarnInfo;

		private TextView tvState;

		private TextView tvGameName;

		private TextView tvDesp;
		
		private TextView tvRewardType01;
		private TextView tvRewardType02;
		private TextView tvRewardType03;

		private TextView tvdeduction_price;

		private String name = null;
		
		public ItemViewHolder(View view) {
			super(view);

			rlPlayedRecord = (RelativeLayout) view.findViewById(R.id.rlPlayedHistoryRecord);
			ivGameicon = (ImageView) view.findViewById(R.id.ivGameicon);
			tvEarnInfo = (TextView) view.findViewById(R.id.tvEarnInfo);
			tvState = (TextView) view.findViewById(R.id.tvState);
			tvGameName = (TextView) view.findViewById(R.id.tvGameName);
			tvDesp = (TextView) view.findViewById(R.id.tvDesp);
			tvRewardType01 = (TextView) view.findViewById(R.id.tvRewardType01);
			tvRewardType02 = (TextView) view.findViewById(R.id.tvRewardType02);
			tvRewardType03 = (TextView) view.findViewById(R.id.tvRewardType03);
			tvdeduction_price = (TextView) view.findViewById(R.id.jiludeduction_price);

		}
	}
	
}
