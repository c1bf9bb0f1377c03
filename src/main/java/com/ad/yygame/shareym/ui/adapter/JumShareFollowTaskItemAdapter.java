/*
 * Shows share-and-follow tasks as thin grid cells with an icon, a name, a fixed owner label and a
 * price, and launches a module when a cell is tapped. Data arrives either as beans converted by
 * the base class's convertToDataMapList, with a refresh, or as maps through setDataMapList,
 * without a refresh. Binding formats "point" to two decimals and loads the icon through Glide.
 * Each holder's listener, attached at creation, looks up the tapped map and passes it to
 * JumModuleIndexConfig as fastjson text.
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
 * 分享关注任务列表的适配器
 */
public class JumShareFollowTaskItemAdapter extends BaseRecycleViewAdapter {
	
	private List<Map<String,String>> mDataMapList; //单个item显示的详情Bean数据

	public JumShareFollowTaskItemAdapter(Context ctx, List<Map<String,String>> dataMapList) {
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
		// The caller has to notify the adapter afterwards, since the RecyclerView otherwise keeps
		// the old item count.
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
				.inflate(R.layout.jum_item_home_grid3_thin, parent, false);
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
			String  point = item.get("point");

			itemHolder.tvname.setText(name);
			if(StringUtils.isNotBlank(content)) {
				itemHolder.tvOwner.setText("享有米");
			}else{
				itemHolder.tvOwner.setText("享有米");
			}

			// A present point is parsed and reduced to two decimals by ToolsUtils. A value that
			// cannot be parsed throws, and this method does not catch it.
			if(point!=null){
				double yue=0;
				yue=Double.parseDouble(point) * 1.0;
				point = String.valueOf(ToolsUtils.getTwoDecimalDoubleString(yue));
			}
			itemHolder.tvPrice.setText("￥"+point);

			Glide.with(mCtx)
					.load(imgurl)
					.placeholder(R.mipmap.default_img)
					.error(R.mipmap.ic_launcher)
					.centerCrop()
					.into(itemHolder.ivIcon);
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
				int dataIndex = viewHolder.getAdapterPosition();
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
				if (dataMap.containsKey("moduletask")) {
					moduleTaskId = dataMap.get("moduletask");
				}

				// 模块任务类型
				String moduleTaskType = "1";
				// A missing "moduletype" or "moduletask" key leaves the defaults, "1" and "10001",
				// for the launcher.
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
		
		public ImageView ivIcon;

		public TextView tvname;
		public TextView tvOwner;
		public TextView tvPrice;

		/**
		 * Caches the four child views so that binding does no lookups.
		 */
		public ItemViewHolder(View view) {
			super(view);

			ivIcon = (ImageView) view.findViewById(R.id.icon);
			tvname = (TextView) view.findViewById(R.id.tv_name);
			tvOwner = (TextView) view.findViewById(R.id.tv_owner);
			tvPrice = (TextView) view.findViewById(R.id.tv_price);
		}
	}
	
}
