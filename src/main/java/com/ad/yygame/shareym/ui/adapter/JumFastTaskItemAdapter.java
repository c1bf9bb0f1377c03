/*
 * Binds quick-task entries to grid rows that show an icon, name, description and price, and
 * launches the matching module when a row is tapped. Each entry is a string map. Data comes from
 * the constructor, from setDataMapList, or from setBeanDataList, which converts JumTaskInfoBean
 * objects through the inherited convertToDataMapList and then refreshes. Each created holder gets
 * its own click listener, which looks up the holder's current position in mDataMapList, so the
 * list and the displayed rows must stay in step. The tapped map is serialized with fastjson and
 * passed to JumModuleIndexConfig along with its module type and task.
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

public class JumFastTaskItemAdapter extends BaseRecycleViewAdapter {
    private List<Map<String, String>> mDataMapList;

    public JumFastTaskItemAdapter(Context mCtx, List<Map<String, String>> mDataMapList) {
        this.mCtx = mCtx;
        this.mDataMapList = mDataMapList;
    }

    public void setBeanDataList(List<JumTaskInfoBean> list) {
        this.mDataMapList = this.convertToDataMapList(list);
        notifyDataSetChanged();
    }

    /**
     * Does not notify the RecyclerView, so the caller must refresh it afterwards.
     */
    public void setDataMapList(List<Map<String, String>> mDataMapList) {
        this.mDataMapList = mDataMapList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jum_item_home_grid2_thin, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        viewHolderOnClickListener(view, itemViewHolder);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            Map item = mDataMapList.get(position);

            if (item != null) {
                String imgurl_key = "imgurl";
                String imgurl = (String) item.get(imgurl_key);
                String name_key = "name";
                String name = (String) item.get(name_key);
                String content_key = "content";
                String content = (String) item.get(content_key);
                String point_key = "point";
                String point = (String) item.get(point_key);

                itemViewHolder.tvname.setText(name);

                // Missing or blank content shows the fixed "注册体验" text instead.
                if (StringUtils.isNotBlank(content)) {
                    itemViewHolder.tvDescription.setText(content);
                } else {
                    itemViewHolder.tvDescription.setText("注册体验");
                }
                String point_str = point;
                if (point != null) {
                    // A point value that is present is parsed as a double and reformatted.
                    // Multiplying by 1.0 leaves it unchanged, and text that is not numeric throws
                    // NumberFormatException.
                    double point_real = 1.0 * Double.parseDouble(point);
                    point_str = String.valueOf(ToolsUtils.getTwoDecimalDoubleString(point_real));
                }
                itemViewHolder.tvPrice.setText("￥" + point_str);

                // Shows default_img while loading and the launcher icon if the load fails.
                Glide.with(mCtx).load(imgurl)
                        .placeholder(R.mipmap.default_img)
                        .error(R.mipmap.ic_launcher)
                        .centerCrop()
                        .into(itemViewHolder.ivIcon);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDataMapList == null ? 0 : mDataMapList.size();
    }

    private void viewHolderOnClickListener(View view, RecyclerView.ViewHolder viewHolder) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not captured at creation, because the holder
                // is reused for different rows.
                int position = viewHolder.getPosition();
                // NO_POSITION occurs when the row is being removed or the data changed before the
                // next layout. The tap is ignored in that case.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                Map map = mDataMapList.get(position);
                String name = "";
                if (map.containsKey("name")) {
                    name = (String) map.get("name");
                }
                // These defaults apply only when a key is absent; a key that is present with a
                // null value yields null. For example, {name:"A", moduletype:"2"} launches type
                // "2" with task "10001".
                String moduleTask = "10001";
                if (map.containsKey("moduletask")) {
                    moduleTask = (String) map.get("moduletask");
                }
                String moduleType = "1";
                if (map.containsKey("moduletype")) {
                    moduleType = (String) map.get("moduletype");
                }
                // The whole row map, including content and point, is sent as JSON, so the launched
                // module receives every field.
                String moduleData = JSON.toJSONString(map);
                JumModuleIndexConfig.launcherModuleByModuleType(mCtx,
                        moduleType, moduleTask, moduleData, null);
            }
        });
    }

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
