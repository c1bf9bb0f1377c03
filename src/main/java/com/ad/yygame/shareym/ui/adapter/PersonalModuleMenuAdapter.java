/*
 * Shows the personal-center menu as icon-and-name items and opens each item's module when it is
 * tapped. Items are string maps, given directly or converted from JumTaskInfoBean through
 * convertToDataMapList. initDefaultPersonalModuleMenuData builds a default set from three
 * index-aligned resource arrays and stores each icon's resource id as a decimal string, which
 * onBindViewHolder parses back. A tap sends the item's "moduletype" and "moduletask", plus the
 * whole map as JSON, to JumModuleIndexConfig.launcherModuleByModuleType.
 */
package com.ad.yygame.shareym.ui.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.data.bean.JumTaskInfoBean;
import com.ad.yygame.shareym.ui.JumModuleIndexConfig;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人中心首页的 菜单适配器（bean）
 */
public class PersonalModuleMenuAdapter extends BaseRecycleViewAdapter {

	private List<Map<String, String>> mDataMapList;

	public PersonalModuleMenuAdapter(Context ctx, List<Map<String, String>> dataMapList) {
		mCtx = ctx;
		mDataMapList = dataMapList;
	}
	
	/**
	 * The int parameter only sets this overload apart, since both list types erase to List and the
	 * two constructors would otherwise clash.
	 */
	public PersonalModuleMenuAdapter(Context ctx, List<JumTaskInfoBean> dataList, int unused) {
		mCtx = ctx;
		mDataMapList = convertToDataMapList(dataList);
	}

	/**
	 * Unlike setBeanDataList, this does not notify, so the caller must call notifyDataSetChanged
	 * before the view shows the new items.
	 */
	public void setDataMapList(List<Map<String, String>> list) {
		this.mDataMapList = list;
	}

	public void setBeanDataList(List<JumTaskInfoBean> dataList) {
		mDataMapList = convertToDataMapList(dataList);
		notifyDataSetChanged();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_personal_menu_item, parent, false);
		MenuItemViewHolder viewHolder = new MenuItemViewHolder(view);
		viewHolderOnClickListener(view, viewHolder);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		if (holder instanceof MenuItemViewHolder) {

			MenuItemViewHolder viewHolder = (MenuItemViewHolder) holder;

			// The list cannot be null here, because getItemCount reports zero rows when it is.
			Map<String, String> map = mDataMapList.get(position);

			if (map != null) {
				String imgUrl = map.get("imgurl");
				String name = map.get("name");
				
				viewHolder.tvHomeMenuName.setText(name);
				
				//静态资源。本地资源
				if(!imgUrl.startsWith("http")) {
					int iresid = Integer.parseInt(imgUrl);
					Glide.with(mCtx).load(iresid)
							.placeholder(R.mipmap.meirihongbao)
							.error(R.mipmap.lingyongqian)
							.centerCrop()
							.into(viewHolder.ivHomeMenuIcon);
					
				} else {
					Glide.with(mCtx).load(imgUrl)
							.placeholder(R.mipmap.meirihongbao)
							.error(R.mipmap.lingyongqian)
							.centerCrop()
							.into(viewHolder.ivHomeMenuIcon);
				}
			}
		}
	}
	@Override
	public int getItemCount() {
		return mDataMapList == null ? 0 : mDataMapList.size();
	}

	private void viewHolderOnClickListener(View view, final RecyclerView.ViewHolder viewHolder) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = viewHolder.getPosition();
				if (position == RecyclerView.NO_POSITION) {
					return;
				}
				Map<String, String > map = mDataMapList.get(position);


				String name = map.containsKey("name") ? map.get("name") : "";
				// Missing keys fall back to moduletask "10001" and moduletype "1"; default items
				// always carry moduletype "2" and their array's task entry.
				String moduletask = map.containsKey("moduletask") ? map.get("moduletask") : "10001";
				String moduletype = map.containsKey("moduletype") ? map.get("moduletype") : "1";
				String jsonTaskBean = JSON.toJSONString(map);


				JumModuleIndexConfig.launcherModuleByModuleType(mCtx, moduletype, moduletask, jsonTaskBean, null);
			}
		});
	}

	static class MenuItemViewHolder extends RecyclerView.ViewHolder {
		public ImageView ivHomeMenuIcon;
		public TextView tvHomeMenuName;

		public MenuItemViewHolder(View itemView) {
			super(itemView);

			ivHomeMenuIcon = (ImageView) itemView.findViewById(R.id.ivHomeMenuIcon);
			tvHomeMenuName = (TextView) itemView.findViewById(R.id.tvHomeMenuName);
		}
	}
	
	//返回默认的数据列表
	public static List<Map<String, String>>  initDefaultPersonalModuleMenuData(Context mCtx) {
		// Entry idx of each array makes one item, so the count comes from the icon array and the
		// other two arrays need at least that many entries. An icon entry that is not a resource
		// becomes "0".
		List<Map<String, String>> list = new ArrayList<>();
		
		TypedArray taryIcon = null;
		TypedArray taryMenuName = null;
		TypedArray taryMenuUrl = null;
		
		// TypedArray instances are pooled, so each one obtained here is recycled after the loop
		// has finished reading it.
		taryIcon     = mCtx.getResources().obtainTypedArray(R.array.fragment_personal_module_icon);
		taryMenuName = mCtx.getResources().obtainTypedArray(R.array.fragment_personal_module_menu);
		taryMenuUrl  = mCtx.getResources().obtainTypedArray(R.array.fragment_personal_module_task_url);
		
		int length = taryIcon.length();
		for (int idx = 0; idx < length; idx++) {
			Map<String, String> map = new HashMap<>();
			
			map.put("imgurl",    String.valueOf(taryIcon.getResourceId(idx, 0)) );
			map.put("name",      taryMenuName.getString(idx) );
			map.put("moduletype", "2" );
			map.put("moduletask", taryMenuUrl.getString(idx) );
			
			list.add(map);
		}
		
		//recycle
		taryIcon.recycle();
		taryMenuName.recycle();
		taryMenuUrl.recycle();
			
		return list;
	}
}
