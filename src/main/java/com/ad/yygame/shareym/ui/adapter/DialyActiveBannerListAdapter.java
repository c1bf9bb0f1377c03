/*
 * Shows a list of banner images built from task beans converted to string maps. Each item's
 * "imgurl" is either an http address loaded with Glide or a drawable resource id written as
 * digits. A click serializes the item's whole map to JSON and launches a module chosen by its
 * "moduletype" and "moduletask" keys.
 */
package com.ad.yygame.shareym.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.data.bean.JumTaskInfoBean;
import com.ad.yygame.shareym.ui.JumModuleIndexConfig;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DialyActiveBannerListAdapter extends BaseRecycleViewAdapter {

    private final int MAX_SIGNED_DATE = 3;

    private List<Map<String,String>> mDataMapList;

    public DialyActiveBannerListAdapter(Context ctx){
        this.mCtx = ctx;
        // Starts with an empty list, so the adapter shows nothing until setBeanDataList is called.
        mDataMapList = new ArrayList<>();
    }

    public DialyActiveBannerListAdapter(Context ctx, List<JumTaskInfoBean> beans){
        this.mCtx = ctx;
        // The list is null when beans is null or empty; getItemCount then reports zero.
        mDataMapList = convertToDataMapList(beans);
    }

    public void setBeanDataList(List<JumTaskInfoBean> beans){
        // Replaces the whole list and redraws every item.
        mDataMapList = convertToDataMapList(beans);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The click listener is attached once per created holder; recycled holders keep it, and it
        // looks up the current position on each click.
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.jum_ui_item_banner, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(rootView);

        viewHolderOnClickListener(rootView, itemViewHolder);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ItemViewHolder){
            ItemViewHolder viewHolder = (ItemViewHolder)holder;
            Map<String,String> dataMap = mDataMapList.get(position);
            if(dataMap != null){
                // Each map must carry imgurl, because the next line calls startsWith on it.
                String imgUrl = dataMap.get("imgurl");

                // Any value not starting with "http" has to be integer text naming a resource;
                // anything else throws NumberFormatException.
                if(imgUrl.startsWith("http")){
                    Glide.with(mCtx).load(imgUrl).centerCrop().into(viewHolder.ivBannerImg);
                }else{
                    int resId = Integer.parseInt(imgUrl);
                    viewHolder.ivBannerImg.setImageResource(resId);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDataMapList == null?0:mDataMapList.size();
    }


    /**封装ViewHolder-自定义*/
    class ItemViewHolder extends RecyclerView.ViewHolder{
        public ImageView ivBannerImg;
        public ItemViewHolder(View itemView) {
            super(itemView);
            ivBannerImg = (ImageView)itemView.findViewById(R.id.ivBannerImage);
        }
    }

    /**自定义封装 - 设置ViewHolder Item的点击监听事件*/
    private void viewHolderOnClickListener(View rootView, final RecyclerView.ViewHolder viewHolder) {
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the holder's current position at click time instead of the position it was
                // bound at, so the click follows the item after the list changes.
                int itemIndex = viewHolder.getPosition();
                Map<String,String> dataMap = mDataMapList.get(itemIndex);
                if(dataMap != null){
                    String name = "";
                    // A map without these keys launches module type 1 with task 10001.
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

                    // The full item map, not only the three keys, is passed on as the module's
                    // entry parameter.
                    String enterParam = JSON.toJSONString(dataMap);

                    JumModuleIndexConfig.launcherModuleByModuleType(mCtx, moduleType, moduleTask, enterParam, null);
                }
            }
        });
    }
}
