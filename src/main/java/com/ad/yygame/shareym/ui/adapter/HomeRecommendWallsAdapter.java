/*
 * Shows recommended wall entries as grid cells. Each cell has only a name and an icon with rounded
 * corners, loaded by Glide. Entries come in as maps or as JumTaskInfoBean objects converted by the
 * inherited convertToDataMapList. Each bind logs the icon URL and the name. A click sends the
 * tapped entry as JSON to JumModuleIndexConfig, with the module type and task from the map or
 * their defaults.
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
import com.ad.yygame.shareym.ui.tools.GlideRoundCornerTransform;
import com.ad.yygame.shareym.utils.LogUtils;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Map;

public class HomeRecommendWallsAdapter extends BaseRecycleViewAdapter {
    private List<Map<String, String>> mDataMapList = null;

    public HomeRecommendWallsAdapter(Context ctx, List<Map<String, String>> dataMapList) {
        super();
        mCtx = ctx;
        mDataMapList = dataMapList;
    }

    /**
     * Only swaps the list, so the caller must notify the adapter afterwards for the new entries to
     * appear.
     */
    public void setDataMapList(List<Map<String, String>> dataMapList) {
        mDataMapList = dataMapList;
    }

    /**
     * Converts the beans to maps and redraws the grid in one call.
     */
    public void setBeanDataList(List<JumTaskInfoBean> beans) {
        mDataMapList = convertToDataMapList(beans);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses item_home_grid4, whose views are found by the ids R.id.icon and R.id.tv_name in
        // WallItemViewHolder.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_grid4, parent, false);
        WallItemViewHolder itemViewHolder = new WallItemViewHolder(view);
        // The listener is bound once per created holder and looks up the position only when a
        // click happens.
        viewHolderOnClickListener(view, itemViewHolder);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof WallItemViewHolder) {
            WallItemViewHolder viewHolder = (WallItemViewHolder) holder;
            Map<String, String> dataMap = mDataMapList.get(position);
            // A null entry skips binding, so nothing is logged or loaded for it.
            if (dataMap != null) {
                String menuItemIconURL = dataMap.get("imgurl");
                String menuItemName = dataMap.get("name");
                LogUtils.log("HomeRecommendWallsAdapter --- menuItemIconURL:" + menuItemIconURL);
                LogUtils.log("HomeRecommendWallsAdapter --- menuItemName:" + menuItemName);
                viewHolder.tvHomeWallName.setText(menuItemName);
                // Loads the icon with default_img as the placeholder and ic_launcher as the error
                // image. GlideRoundCornerTransform is applied with the context and the value 8 to
                // round the corners.
                Glide.with(mCtx).load(menuItemIconURL).placeholder(R.mipmap.default_img)
                        .error(R.mipmap.ic_launcher).centerCrop()
                        .transform(new GlideRoundCornerTransform(mCtx, 8)).into(viewHolder.ivHomeWallIcon);


            }
        }
    }

    @Override
    public int getItemCount() {
        // No cap applies here: every entry in the list becomes a cell, and a null list gives none.
        return (null == mDataMapList) ? 0 : mDataMapList.size();
    }


    private void viewHolderOnClickListener(View itemView, final RecyclerView.ViewHolder viewHolder) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position is read when clicked, so recycled holders act on the entry they now
                // show.
                int position = viewHolder.getPosition();
                    Map<String, String> appInfo = mDataMapList.get(position);
                    String appName = null;
                    if (appInfo.containsKey("name")) {
                        appName = appInfo.get("name");

                    }

                // The defaults "10001" and "2" are used only when the map lacks these keys.
                String moduleTask = "10001";
                if (appInfo.containsKey("moduletask")) {
                    moduleTask = appInfo.get("moduletask");
                }


                String moduleType = "2";
                if (appInfo.containsKey("moduletype")) {
                    moduleType = appInfo.get("moduletype");
                }

                // Serializes the whole entry map so the launched module sees all of its fields.
                String JumTaskInfoBeanJsonStr = JSON.toJSONString(appInfo);
                JumModuleIndexConfig.launcherModuleByModuleType(mCtx,moduleType,moduleTask,JumTaskInfoBeanJsonStr,null);
            }
        });
    }

    /**
     * Caches the icon and name views of item_home_grid4.
     */
    static class WallItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivHomeWallIcon;
        public TextView tvHomeWallName;

        public WallItemViewHolder(View itemView) {
            super(itemView);

            ivHomeWallIcon = (ImageView) itemView.findViewById(R.id.icon);
            tvHomeWallName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
