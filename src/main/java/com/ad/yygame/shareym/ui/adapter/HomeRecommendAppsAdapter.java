/*
 * Shows recommended apps as grid cells, each built from a string map that holds an icon URL, a
 * name and a point value. Entries arrive as ready-made maps through the constructor or
 * setDataMapList. They can also arrive as JumTaskInfoBean objects, which setBeanDataList turns
 * into maps with the inherited convertToDataMapList. onCreateViewHolder inflates a cell and
 * attaches its click listener, and onBindViewHolder fills the texts and loads the icon with Glide.
 * A click serializes the tapped map to JSON and passes it to JumModuleIndexConfig, together with a
 * module type and task read from that map.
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
import com.ad.yygame.shareym.utils.ToolsUtils;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Map;

public class HomeRecommendAppsAdapter extends BaseRecycleViewAdapter {
    private static final int HOME_RECOMMEND_APPS_MAX_COUNT = 4;
    /**
     * Binding and clicks both index this list by adapter position. getItemCount returns its full
     * size, so every bound position exists in it.
     */
    private List<Map<String, String>> mDataMapList = null;

    public HomeRecommendAppsAdapter(Context ctx, List<Map<String, String>> dataMapList) {
        super();
        mCtx = ctx;
        mDataMapList = dataMapList;
    }

    /**
     * Swaps the list without calling notifyDataSetChanged, so the caller has to notify the adapter
     * before the grid shows the new entries.
     */
    public void setDataMapList(List<Map<String, String>> dataMapList) {
        mDataMapList = dataMapList;
    }

    /**
     * Converts the beans and notifies in one step, so the grid redraws at once.
     */
    public void setBeanDataList(List<JumTaskInfoBean> beans) {
        mDataMapList = convertToDataMapList(beans);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the cell layout params sized for the
        // RecyclerView and leaves attaching it to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_grid, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        // The listener is set once per holder and reads the holder's position only when clicked,
        // so a recycled cell opens the entry it currently shows.
        viewHolderOnClickListener(view, itemViewHolder);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            Map<String, String> dataMap = mDataMapList.get(position);
            // A null entry skips all binding for this position.
            if (dataMap != null) {
                String menuItemIconURL = dataMap.get("imgurl");
                String menuItemName = dataMap.get("name");
                String menuItemDesp = dataMap.get("content");
                String menuItemPrize= dataMap.get("point");
                viewHolder.tvname.setText(menuItemName);

                if (null != menuItemDesp && menuItemDesp.equals("0")) {
                    viewHolder.tvDescription.setText("注册体验");
                } else {
                    viewHolder.tvDescription.setText("注册体验");
                }

                // A null point skips formatting and is shown by the string concatenation below as
                // "￥null". A point string that Double.parseDouble cannot read throws
                // NumberFormatException out of binding.
                if (null != menuItemPrize) {
                    Double mPriceNumDoubleValue = Double.parseDouble(menuItemPrize);
                    mPriceNumDoubleValue *= 1.0f;
                    // The ToolsUtils two-decimal text replaces the raw point string, so the price
                    // shows the formatted value rather than the server text.
                    String menuItemPrize1 = String.valueOf(ToolsUtils.getTwoDecimalDoubleString(mPriceNumDoubleValue));
                    if (null != menuItemPrize1) {
                        menuItemPrize = menuItemPrize1;
                    }
                }
                viewHolder.tvPrice.setText("￥" + menuItemPrize);

                // Glide shows default_img while loading and ic_launcher if the load fails.
                // centerCrop fills the icon view and crops whatever overflows.
                Glide.with(mCtx).load(menuItemIconURL).placeholder(R.mipmap.default_img).
                        error(R.mipmap.ic_launcher).
                        centerCrop().into(viewHolder.ivIcon);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as an empty grid, and no maximum caps the count here.
        return (null == mDataMapList) ? 0 :  mDataMapList.size();
    }


    /**
     * Wires a click on the cell to launching the module described by the clicked entry's map.
     */
    private void viewHolderOnClickListener(View itemView, final RecyclerView.ViewHolder viewHolder) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = viewHolder.getPosition();
                    Map<String, String> appInfo = mDataMapList.get(position);
                    String appName = null;
                    if (appInfo.containsKey("name")) {
                        appName = appInfo.get("name");
                    }

                    // The defaults "10001" and "2" apply only when a key is absent. A key that is
                    // present with a null value passes null on.
                    String moduleTask = "10001";
                    if (appInfo.containsKey("moduletask")) {
                        moduleTask = appInfo.get("moduletask");
                    }


                    String moduleType = "2";
                    if (appInfo.containsKey("moduletype")) {
                        moduleType = appInfo.get("moduletype");
                    }

                    // The whole map, including imgurl and point, is serialized, so the launched
                    // module receives every field of the entry.
                    String JumTaskInfoBeanJsonStr = JSON.toJSONString(appInfo);
                    JumModuleIndexConfig.launcherModuleByModuleType(mCtx,moduleType,moduleTask,JumTaskInfoBeanJsonStr,null);
            }
        });
    }

    /**
     * Caches the four views of item_home_grid, so binding does not repeat findViewById on every
     * scroll.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivIcon;
        public TextView tvname;
        public TextView tvDescription;
        public TextView tvPrice;

        public ItemViewHolder(View itemView) {
            super(itemView);

            ivIcon = (ImageView) itemView.findViewById(R.id.icon);
            tvname = (TextView) itemView.findViewById(R.id.tv_name);
            tvDescription = (TextView) itemView.findViewById(R.id.tv_desp);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
        }
    }
}
