/*
 * Shows task entries as rows with icon, name, description, amount, rebate tag, up to three
 * reward-type tags and a time-based status, and opens the task's module when a row is tapped. Rows
 * come from one of two lists: a list of string maps when it is set, otherwise a list of
 * JumTaskInfoBean converted with JumTaskInfoBean.convertToMap. onBindViewHolder, getItemCount and
 * the click handler all apply that same precedence. Status comes from comparing the current time
 * with the row's "createdate" and "enddate" through endtimebig. A tap serializes the whole row map
 * to JSON and hands it to JumModuleIndexConfig.launcherModuleByModuleType.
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 用户已申请任务列表适配器（bean）
 */
public class JumUserTaskItemAdapter extends BaseRecycleViewAdapter {

    /**
     * Bean rows, read only while mDataMapList is null.
     */
    private List<JumTaskInfoBean> mDataList;
    /**
     * Map rows; once non-null they take precedence over mDataList for counting, binding and
     * clicks.
     */
    private List<Map<String, String>> mDataMapList;

    /**
     * mCtx is kept for Glide loads and for launching modules on click.
     */
    public JumUserTaskItemAdapter(Context ctx, List<JumTaskInfoBean> dataList) {
        mCtx = ctx;
        mDataList = dataList;
    }

    /**
     * Despite its name, this replaces the bean list; the change stays invisible while a map list
     * is set, because the map list wins.
     */
    public void setDataMapList(List<JumTaskInfoBean> list) {
        this.mDataList = list;
        notifyDataSetChanged();
    }
    /**
     * Setting a non-null map list switches the adapter to map rows.
     */
    public void setGameDataMapList(List<Map<String, String>> list) {
        this.mDataMapList = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jum_ui_item_sub_signedtask_item, parent, false);
        ItemViewHolder viewHolder = new ItemViewHolder(view);
        // The listener is installed once per holder and looks up the row at tap time, so a
        // recycled holder opens the row it currently shows.
        viewHolderOnClickListener(view, viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {

            ItemViewHolder viewHolder = (ItemViewHolder) holder;

            // Both sources end up as the same map shape, so the binding below only reads keys.
            Map<String, String> map;
            if(mDataMapList != null) {
                map = mDataMapList.get(position);
            } else {
                JumTaskInfoBean bean = mDataList.get(position);
                map = JumTaskInfoBean.convertToMap(bean);
            }


            if (map != null) {
                String imgUrl = map.get("imgurl");
                String name = map.get("name");
                String content = map.get("content");
                String point = map.get("point");
                String deductionPrice = map.get("deduction_price");

                // Now is formatted in the same pattern that endtimebig parses, so both sides of
                // each comparison go through one format.
                String nowDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                String createDate = map.get("createdate");
                String endDate = map.get("enddate");

                String type1 = map.get("type1");
                String type2 = map.get("type2");
                String type3 = map.get("type3");

                // Status rule: now must be strictly after createdate, and then strictly before
                // enddate for "进行中", otherwise "已结束". If now is not after createdate, including an
                // unparsable createdate, the row shows "未开始". For example, a row created an hour
                // ago and ending tomorrow shows "进行中".
                if(createDate != null && endDate != null) {
                    if (endtimebig(createDate, nowDate) ) {
                        if(endtimebig(nowDate, endDate)) {
                            viewHolder.tvState.setText("进行中");
                        } else {
                            viewHolder.tvState.setText("已结束");
                        }
                    } else {
                        viewHolder.tvState.setText("未开始");
                    }
                } else {
                    viewHolder.tvState.setText("");
                }

                // Only a null (absent) tag hides it; an empty string keeps the tag visible but
                // blank.
                if(type1 == null) {
                    viewHolder.tvRewardType01.setVisibility(View.GONE);
                } else {
                    viewHolder.tvRewardType01.setVisibility(View.VISIBLE);
                    viewHolder.tvRewardType01.setText(type1);
                }

                if(type2 == null) {
                    viewHolder.tvRewardType02.setVisibility(View.GONE);
                } else {
                    viewHolder.tvRewardType02.setVisibility(View.VISIBLE);
                    viewHolder.tvRewardType02.setText(type2);
                }

                if(type3 == null) {
                    viewHolder.tvRewardType03.setVisibility(View.GONE);
                } else {
                    viewHolder.tvRewardType03.setVisibility(View.VISIBLE);
                    viewHolder.tvRewardType03.setText(type3);
                }

                // A blank or absent value hides the tag. For example, "5" is shown as "5%充返".
                viewHolder.tvdeduction_price.setText(StringUtils.isBlank(deductionPrice) ? "" : (deductionPrice + "%充返"));
                viewHolder.tvdeduction_price.setVisibility(StringUtils.isBlank(deductionPrice) ? View.GONE : View.VISIBLE);

                viewHolder.tvname.setText(name);

                // Clearing the text explicitly stops a recycled holder from showing the previous
                // row's description.
                if (StringUtils.isNotBlank(content)) {
                    viewHolder.tvDescription.setText(content);
                } else {
                    viewHolder.tvDescription.setText("");
                }

                // A non-blank point that is not numeric makes Double.parseDouble throw
                // NumberFormatException out of the bind. A parsed value is formatted by
                // ToolsUtils.getTwoDecimalDoubleString, and the whole amount area is hidden when
                // point is blank.
                if (StringUtils.isNotBlank(point)) {
                    String strPrice = String.valueOf(ToolsUtils.getTwoDecimalDoubleString(Double.valueOf(
                            Double.parseDouble(point) * 1.0)));
                    viewHolder.tvPrice.setText("" + strPrice);
                    viewHolder.layoutGameJe.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.layoutGameJe.setVisibility(View.GONE);
                }


                // The default image shows while loading and the launcher icon replaces it when the
                // load fails.
                Glide.with(mCtx).load(imgUrl)
                        .placeholder(R.mipmap.default_img)
                        .error(R.mipmap.ic_launcher)
                        .centerCrop()
                        .into(viewHolder.ivIcon);

            }
        }
    }

    @Override
    public int getItemCount() {
    	// Uses the same source choice as binding, so the count matches the positions used there;
    	// with neither list set there are zero rows.
    	List dataList = mDataMapList != null ? mDataMapList : mDataList;
        return dataList == null ? 0 : dataList.size();
    }

    private void viewHolderOnClickListener(View view, final RecyclerView.ViewHolder viewHolder) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = viewHolder.getPosition();
                // NO_POSITION occurs when the holder was removed or its position awaits a layout
                // pass; returning avoids indexing the list with it.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }


                Map<String, String> map;
                if(mDataMapList != null) {
                    map = mDataMapList.get(position);
                } else {
                    JumTaskInfoBean bean = mDataList.get(position);
                    map = JumTaskInfoBean.convertToMap(bean);
                }
                
                String name = map.containsKey("name") ? map.get("name") : "";
                // Missing keys fall back to moduletask "10001" and moduletype "1"; a key present
                // with a null value passes null through.
                String moduletask = map.containsKey("moduletask") ? map.get("moduletask") : "10001";
                String moduletype = map.containsKey("moduletype") ? map.get("moduletype") : "1";
                // The full row map, not just the fields picked above, reaches the launched module
                // as JSON.
                String jsonTaskBean = JSON.toJSONString(map).toString();

                JumModuleIndexConfig.launcherModuleByModuleType(mCtx, moduletype, moduletask, jsonTaskBean, null);

            }
        });
    }

    /**
     * Caches the row's views once per inflated item, so binding does no repeated lookups.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivIcon;
        public TextView tvname;
        public TextView tvDescription;
        public TextView tvPrice;
        public View layoutGameJe;
        private TextView tvState;
        private TextView tvRewardType01;
        private TextView tvRewardType02;
        private TextView tvRewardType03;
        private TextView tvdeduction_price;

        public ItemViewHolder(View itemView) {
            super(itemView);

            ivIcon = (ImageView) itemView.findViewById(R.id.ivTaskFlagIcon);
            tvname = (TextView) itemView.findViewById(R.id.tvGameName);
            tvDescription = (TextView) itemView.findViewById(R.id.tvTaskDesc);
            tvPrice = (TextView) itemView.findViewById(R.id.tvTaskMoney);
            layoutGameJe = (View) itemView.findViewById(R.id.layoutGameJe);
            tvState = (TextView) itemView.findViewById(R.id.tvState);
            tvRewardType01 = (TextView) itemView.findViewById(R.id.tvRewardType01);
            tvRewardType02 = (TextView) itemView.findViewById(R.id.tvRewardType02);
            tvRewardType03 = (TextView) itemView.findViewById(R.id.tvRewardType03);
            tvdeduction_price = (TextView) itemView.findViewById(R.id.tuijianludeduction_price);

        }
    }

    /**
     * 判断时间
     * true(endTime > startTime)，否则或解析失败时 false
     *
     * @param startTime
     * @param endTime
     * @return
     */
    private Boolean endtimebig(String startTime, String endTime) {
        // Equal times return false. Null arguments also end as false, because parse throws and the
        // exception is swallowed.
        Boolean bb = false;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date startDate = df.parse(startTime);
            Date endDate = df.parse(endTime);
            if (endDate.getTime() > startDate.getTime()) {
                bb = true;
            }
        } catch (Exception e) {

        }
        return bb;
    }

}
