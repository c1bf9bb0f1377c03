/*
 * Shows recommended share items as grid cells built from string maps, capped at five visible
 * entries. Data comes in as maps or as JumTaskInfoBean objects, which are converted by the
 * inherited convertToDataMapList. Each cell shows a name, an owner line, a formatted price and a
 * Glide-loaded icon. A click logs the entry, then serializes it to JSON and passes it to
 * JumModuleIndexConfig with the module type and task taken from the map. Holders read their
 * position when clicked, so recycled cells act on the entry they currently display.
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
import com.ad.yygame.shareym.utils.LogUtils;
import com.ad.yygame.shareym.utils.StringUtils;
import com.ad.yygame.shareym.utils.ToolsUtils;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Map;

public class HomeRecommendSharesAdapter extends BaseRecycleViewAdapter {
    /**
     * getItemCount applies this cap. Entries after the fifth stay in the list but are never bound
     * or clickable.
     */
    private static final int HOME_RECOMMENDSHARES_LIST_MAX_COUNT = 5;
    private List<Map<String, String>> mDataMapList = null;

    public HomeRecommendSharesAdapter(Context ctx, List<Map<String, String>> dataMapList) {
        super();
        mCtx = ctx;
        mDataMapList = dataMapList;
    }

    /**
     * Replaces the list without notifying the adapter, so the caller must call
     * notifyDataSetChanged for the change to show.
     */
    public void setDataMapList(List<Map<String, String>> dataMapList) {
        mDataMapList = dataMapList;
    }

    public void setBeanDataList(List<JumTaskInfoBean> beans) {
        // Converting and notifying together makes the grid redraw right after the beans are set.
        mDataMapList = convertToDataMapList(beans);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_grid3, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        // The listener is attached once here rather than in onBindViewHolder, which avoids
        // creating a new listener on every rebind.
        viewHolderOnClickListener(view, itemViewHolder);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            Map<String, String> dataMap = mDataMapList.get(position);
            // A null map leaves this cell unbound.
            if (dataMap != null) {
                String menuItemIconURL = dataMap.get("imgurl");
                String menuItemName = dataMap.get("name");
                String menuItemDesp = dataMap.get("content");
                String menuItemPrize= dataMap.get("point");
                viewHolder.tvname.setText(menuItemName);

                // A null content, or any text StringUtils.isBlank treats as blank, is replaced
                // with a fixed label before it is shown on the owner line.
                if (null == menuItemDesp || StringUtils.isBlank(menuItemDesp)) {
                    menuItemDesp = "好友阅读";
                }
                viewHolder.tvOwner.setText(menuItemDesp);

                // A point such as "3" is parsed to 3.0 and then formatted by ToolsUtils to two
                // decimals. A non-numeric point throws NumberFormatException, and a null point is
                // shown as "￥null".
                if (null != menuItemPrize) {
                    Double mPriceNumDoubleValue = Double.parseDouble(menuItemPrize);
                    String menuItemPrize1 = String.valueOf(ToolsUtils.getTwoDecimalDoubleString(mPriceNumDoubleValue));
                    if (null != menuItemPrize1) {
                         menuItemPrize = menuItemPrize1;
                    }
                }
                viewHolder.tvPrice.setText("￥"  + menuItemPrize);

                // Glide shows default_img while loading and ic_launcher on failure, and crops the
                // image to fill the view.
                Glide.with(mCtx).load(menuItemIconURL).placeholder(R.mipmap.default_img).error(R.mipmap.ic_launcher)
                        .centerCrop().into(viewHolder.ivIcon);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Returns the smaller of the list size and 5. For example, 8 entries give 5, 3 give 3 and
        // a null list gives 0. This keeps the bound and clicked positions below 5.
        return (null == mDataMapList) ? 0 : (mDataMapList.size() <=  HOME_RECOMMENDSHARES_LIST_MAX_COUNT ?  mDataMapList.size() :  HOME_RECOMMENDSHARES_LIST_MAX_COUNT);
    }


    private void viewHolderOnClickListener(View itemView, final RecyclerView.ViewHolder viewHolder) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the holder's position when clicked, so the lookup follows recycling.
                int position = viewHolder.getPosition();
                    Map<String, String> appInfo = mDataMapList.get(position);
                    // Logs the full entry as JSON before launching, which shows exactly what is
                    // passed on.
                    LogUtils.log("shareInfo: " + JSON.toJSONString(appInfo).toString());
                    String shareName = null;
                    if (appInfo.containsKey("name")) {
                        shareName = appInfo.get("name");
                    }

                // The defaults apply only when a key is missing. A present key with a null value
                // overrides them with null.
                String moduleTask = "10001";
                if (appInfo.containsKey("moduletask")) {
                    moduleTask = appInfo.get("moduletask");
                }


                String moduleType = "2";
                if (appInfo.containsKey("moduletype")) {
                    moduleType = appInfo.get("moduletype");
                }

                // The launched module receives the entire map as JSON, not only the name, type and
                // task.
                String JumTaskInfoBeanJsonStr = JSON.toJSONString(appInfo);
                JumModuleIndexConfig.launcherModuleByModuleType(mCtx,moduleType,moduleTask,JumTaskInfoBeanJsonStr,null);
                }
        });
    }

    /**
     * Holds the four views of item_home_grid3 so they are looked up once per cell.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivIcon;
        public TextView tvname;
        public TextView tvOwner;
        public TextView tvPrice;

        public ItemViewHolder(View itemView) {
            super(itemView);

            ivIcon = (ImageView) itemView.findViewById(R.id.icon);
            tvname = (TextView) itemView.findViewById(R.id.tv_name);
            tvOwner = (TextView) itemView.findViewById(R.id.tv_owner);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
        }
    }
}
