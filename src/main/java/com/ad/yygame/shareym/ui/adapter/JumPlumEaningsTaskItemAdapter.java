/*
 * Shows earning tasks as rows with an icon, name, description and price, and launches a module
 * when a row is tapped. Data comes in two ways. setBeanDataList turns beans into maps with the
 * base class's convertToDataMapList and refreshes the view. setDataMapList takes ready-made maps
 * and leaves the refresh to the caller. Binding formats "point" to two decimals and loads the icon
 * through Glide with a placeholder and an error image. The click listener re-reads the map at tap
 * time.
 */
package com.ad.yygame.shareym.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.data.bean.JumTaskInfoBean;
import com.ad.yygame.shareym.ui.JumModuleIndexConfig;
import com.ad.yygame.shareym.utils.StringUtils;
import com.ad.yygame.shareym.utils.ToolsUtils;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Map;

/***
 * 收益任务列表的适配器
 */
public class JumPlumEaningsTaskItemAdapter extends BaseRecycleViewAdapter {
	
	private List<Map<String,String>> mDataMapList; //单个item显示的详情Bean数据

	public JumPlumEaningsTaskItemAdapter(Context ctx, List<Map<String,String>> dataMapList) {
		mCtx = ctx;
		mDataMapList = dataMapList;
	}

	public void setBeanDataList(List<JumTaskInfoBean> list) {

		mDataMapList=convertToDataMapList(list);
		notifyDataSetChanged();
	}

	/**
	 * 单纯修改list数据，没有notifyDataSetChanged
	 * @param list
	 */
	public void setDataMapList(List<Map<String, String>> list) {
		// Because nothing is notified here, the caller must notify the adapter before the next
		// layout, or the RecyclerView's item count can disagree with the new list.
		this.mDataMapList = list;
	}

	/**
	 * 当RecyclerView需要一个ViewHolder来显示某个项目时都会调用此方法。
	 * 它使用提供的适配器中的数据填充给定类型的视图。
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = null;

		// 单个Item显示的布局
		View item = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.item_plum_eanings_task, parent, false);
		holder = new ItemViewHolder(item);
		viewHolderOnClickListener(item, holder);

		return holder;
	}

	/**
	 * 向RecyclerItemView中填充相应数据。
	 * 当关联的RecyclerView需要显示新项目时，将调用此方法。
	 * 该方法应该更新ViewHolder项的内容以反映在给定位置的项。
	 * 请注意，与ListView方法不同的是，如果该项已显示，则该方法不会更新视图本身在屏幕上。例如，如果你需要更新一些文本您的项目，即使它当前是在屏幕上的文本。调用notifyItemChanged（int）来执行。
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		if(holder instanceof ItemViewHolder) {

			ItemViewHolder itemHolder = (ItemViewHolder)holder;
			
			Map<String,String> item = mDataMapList.get(position);
			if (item == null) {
				return;
			}

			String  imgurl = item.get("imgurl");
			String  name = item.get("name");
			String  content = item.get("content");
			String  point = item.get("point");//积分

			itemHolder.tvAppName.setText(name);
			// Blank content is written as "" rather than skipped, so a recycled row does not keep
			// the previous task's description.
			if(StringUtils.isNotBlank(content)) {
				itemHolder.tvDetail.setText(content);
			} else {
				itemHolder.tvDetail.setText("");
			}

			// Only a present point is reformatted; multiplying by 1.0 leaves the value unchanged.
			// A string that Double.parseDouble cannot read throws, and this method does not catch
			// it.
			if(point!=null){
				double yue=0;
				yue=Double.parseDouble(point) * 1.0;
				point = String.valueOf(ToolsUtils.getTwoDecimalDoubleString(yue));
			}
			itemHolder.tvAddMoney.setText("￥" + point);

			Glide.with(mCtx)
					.load(imgurl)
					.placeholder(R.mipmap.default_img)
					.error(R.mipmap.ic_launcher)
					.centerCrop()
					.into(itemHolder.ivAppIcon);
		}
	}
	
	@Override
	public int getItemCount() {
		return mDataMapList == null ? 0 : mDataMapList.size();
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
				// The check for values below zero also covers NO_POSITION. The upper bound covers
				// a list swapped through setDataMapList without a notify, where the holder's
				// position can point past the new end.
				if (dataIndex < 0 || mDataMapList == null || dataIndex >= mDataMapList.size()) {
					return;
				}
				
				Map<String,String> dataMap = mDataMapList.get(dataIndex);

				String name = null;
				if (dataMap.containsKey("name")) {
					name = dataMap.get("name");
				}

				// 模块任务ID
				String moduleTaskId = "10001";
				if (dataMap.containsKey("moduletask")) {
					// As with the other task adapters, an absent key keeps the default, while a
					// present key with a null value passes null.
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
	static class ItemViewHolder extends RecyclerView.ViewHolder {
		
		public ImageView ivAppIcon;

		public TextView tvAppName;
		public TextView ivSignFlag;
		public TextView tvDetail;

		public View layoutRight;
		public TextView tvGetCash;
		public TextView tvAddMoney;

		public View layoutJe;

		/**
		 * Looks up the child views once per holder, so each bind only sets values.
		 */
		public ItemViewHolder(View view) {
			super(view);

			ivAppIcon = (ImageView) view.findViewById(R.id.ivAppIcon);
			tvAppName = (TextView) view.findViewById(R.id.tvAppName);
			ivSignFlag = (TextView) view.findViewById(R.id.ivSignFlag);
			tvDetail = (TextView) view.findViewById(R.id.tvDetail);
			layoutRight = view.findViewById(R.id.layoutRight);

			tvGetCash = (TextView) view.findViewById(R.id.tvGetCash);
			tvAddMoney = (TextView) view.findViewById(R.id.tvAddMoney);

			layoutJe = view.findViewById(R.id.layoutJe);
		}
	}
	
}
