/*
 * Shows the home menu grid, built either from ready maps or from task beans converted by the base
 * class. Each item shows its "name" and an icon from "imgurl", which is an http address loaded
 * with Glide or a resource id written as digits. A click serializes the item's map and launches a
 * module chosen by "moduletype" and "moduletask".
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
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Map;

public class HomeModuleMenuAdapter extends BaseRecycleViewAdapter {

    private List<Map<String,String>> mDataMapList;

    public HomeModuleMenuAdapter(Context ctx, List<Map<String,String>> dataSource){
        this.mCtx = ctx;
        this.mDataMapList = dataSource;
    }

    /**
     * The int parameter is never read; it only gives this bean-list constructor a different
     * signature from the map-list one.
     */
    public HomeModuleMenuAdapter(Context ctx, List<JumTaskInfoBean> beans, int flag){
        this.mCtx = ctx;
        mDataMapList = convertToDataMapList(beans);
    }

    public void setDataMapList(List<Map<String,String>> dataSource){
        // Unlike setBeanDataList, this does not notify the adapter, so the list redraws only when
        // the caller notifies it.
        this.mDataMapList = dataSource;
    }

    public void setBeanDataList(List<JumTaskInfoBean> beans){
        // The list becomes null for an empty bean list, which getItemCount shows as zero items.
        mDataMapList = convertToDataMapList(beans);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.jum_ui_item_home_menu, parent, false);
        MenuItemViewHolder menuItemViewHolder = new MenuItemViewHolder(rootView);

        viewHolderOnClickListener(rootView, menuItemViewHolder);
        return menuItemViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof MenuItemViewHolder){

            MenuItemViewHolder viewHolder = (MenuItemViewHolder)holder;
            Map<String,String> dataMap = mDataMapList.get(position);
            if(dataMap != null){
                String imgUrl = dataMap.get("imgurl");
                String name = dataMap.get("name");

                viewHolder.tvHomeMenuName.setText(name);

                // Any imgurl not starting with "http" must be integer text naming a resource, or
                // NumberFormatException is thrown.
                if(imgUrl.startsWith("http")){
                    Glide.with(mCtx).load(imgUrl).centerCrop().into(viewHolder.ivHomeMenuIcon);
                }else{
                    int resId = Integer.parseInt(imgUrl);
                    viewHolder.ivHomeMenuIcon.setImageResource(resId);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDataMapList == null?0:mDataMapList.size();
    }

    /**封装ViewHolder-自定义*/
    static class MenuItemViewHolder extends RecyclerView.ViewHolder{
        public ImageView ivHomeMenuIcon;
        public TextView tvHomeMenuName;
        public MenuItemViewHolder(View itemView) {
            super(itemView);
            ivHomeMenuIcon = (ImageView) itemView.findViewById(R.id.ivHomeMenuIcon);
            tvHomeMenuName = (TextView) itemView.findViewById(R.id.tvHomeMenuName);
        }
    }

    /**自定义封装 - 设置ViewHolder Item的点击监听事件*/
    private void viewHolderOnClickListener(View rootView, final RecyclerView.ViewHolder viewHolder) {
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int itemIndex = viewHolder.getPosition();
                // NO_POSITION (-1) is returned when the holder no longer matches an item, for
                // example during removal; the early return avoids calling get(-1).
                if (itemIndex == RecyclerView.NO_POSITION) {
                    return;
                }
                Map<String,String> dataMap = mDataMapList.get(itemIndex);
                String name = "";
                // These defaults are used when the map has no moduletask or moduletype key: task
                // 10001, type 1.
                String moduleTask = "10001";
                String moduleType = "1";
                if(dataMap.containsKey("name")){
                    name = dataMap.get("name");
                }
                if(dataMap.containsKey("moduletask")){
                    moduleTask = dataMap.get("moduletask");
                }
                if(dataMap.containsKey("moduletype")){
                    moduleType = dataMap.get("moduletype");
                }

                // The whole map is serialized, so the launched module gets every key, including
                // name and imgurl.
                String enterParam = JSON.toJSONString(dataMap);

                JumModuleIndexConfig.launcherModuleByModuleType(mCtx, moduleType, moduleTask, enterParam, null);
            }
        });
    }

}
