/*
 * Shows one day's sign-task steps as a list of rows, each built from a string map. Step beans
 * become maps through convertParsedSignTaskToDataMapList, either in the constructor or in
 * setBeanDataList. onBindViewHolder reads name, content or stepdesp, stepprice and imgurl from the
 * map at the row's position. A tap on a row hands that same map to JumUserTaskDaySignDialog.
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
import com.ad.yygame.shareym.data.bean.JumParsedSignTaskStepBean;
import com.ad.yygame.shareym.ui.dialog.JumUserTaskDaySignDialog;
import com.ad.yygame.shareym.utils.StringUtils;
import com.ad.yygame.shareym.utils.ToolsUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JumSignedTaskSubItemAdapter extends BaseRecycleViewAdapter {

    /**
     * One map per step, in bean order. It is null when built from a null or empty bean list, and
     * getItemCount reports zero rows in that case.
     */
    private List<Map<String, String>> mDataMapList;

    public JumSignedTaskSubItemAdapter(Context context, List<JumParsedSignTaskStepBean> dataList) {
        this.mCtx = context;
        this.mDataMapList = convertParsedSignTaskToDataMapList(dataList);
    }

    /**
     * Rebuilds the maps from the beans and redraws every row. A null or empty list clears the
     * display.
     */
    public void setBeanDataList(List<JumParsedSignTaskStepBean> dataList) {
        this.mDataMapList = convertParsedSignTaskToDataMapList(dataList);
        notifyDataSetChanged();
    }

    /**
     * Swaps in the list as given without notifying the view, so the caller must refresh the
     * adapter for the change to appear.
     */
    public void setDataMapList(List<Map<String, String>> dataList) {
        this.mDataMapList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No parent is passed, so the layout_ attributes on the row's root are not resolved
        // against the RecyclerView.
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.jum_ui_item_sub_signedtask_item, null);
        ItemViewHolder holder = new ItemViewHolder(convertView);
        // The listener is attached once per holder and reads the holder's current position on each
        // tap, so it stays correct after the holder is recycled.
        viewHolderOnClickListener(convertView, holder);
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

            Map<String, String> map = mDataMapList.get(position);
            if (map == null) return;

            String imgurl = map.get("imgurl");
            String name = map.get("name");
            String content = map.get("content");
            String realPrice = map.get("point");
            String stepprice = map.get("stepprice");
            String stepdesp = map.get("stepdesp");

            itemViewHolder.tvname.setText(name);
            // Falls back to stepdesp when content fails StringUtils.isNotBlank.
            if (StringUtils.isNotBlank(content)) {
                itemViewHolder.tvDescription.setText(content);
            } else {
                itemViewHolder.tvDescription.setText(stepdesp);
            }
            // A present price goes through Double.parseDouble before formatting, so "5" becomes
            // 5.0 and then ToolsUtils.getTwoDecimalDoubleString formats it. A non-numeric value
            // throws NumberFormatException here. A null price leaves the text null.
            if (null != stepprice) {
                double realPriceDouble = Double.parseDouble(stepprice);
                stepprice = String.valueOf(ToolsUtils.getTwoDecimalDoubleString(realPriceDouble));
            }
            itemViewHolder.tvPrice.setText(stepprice);

            // Glide shows default_img while loading and ic_launcher when the load fails.
            Glide.with(mCtx).load(imgurl).placeholder(R.mipmap.default_img).error(R.mipmap.ic_launcher)
                            .centerCrop().into(itemViewHolder.ivIcon);
        }
    }

    @Override
    public int getItemCount() {
        return mDataMapList == null ? 0 : mDataMapList.size();
    }

    private void viewHolderOnClickListener(View convertView, RecyclerView.ViewHolder viewHolder) {
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = viewHolder.getPosition();
                // Taps that arrive while the holder has no adapter position are ignored.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                Map<String, String> map = mDataMapList.get(position);

                String name = "";
                if (map.containsKey("name")) {
                    name = map.get("name");
                }
                String pkgname = "";
                if (map.containsKey("pkgname")) {
                    pkgname = map.get("pkgname");
                }
                String pkgurl = "";
                if (map.containsKey("pkgurl")) {
                    pkgurl = map.get("pkgurl");
                }
                // The dialog receives the whole step map, not just the fields read above.
                JumUserTaskDaySignDialog.createDialog(mCtx, map).show();
            }
        });
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivIcon;
        public TextView tvname;
        public TextView tvDescription;
        public TextView tvPrice;

        public ItemViewHolder(View view) {
            super(view);
            ivIcon = (ImageView) view.findViewById(R.id.ivTaskFlagIcon);
            tvname = (TextView) view.findViewById(R.id.tvGameName);
            tvDescription = (TextView) view.findViewById(R.id.tvTaskDesc);
            tvPrice = (TextView) view.findViewById(R.id.tvTaskMoney);
        }
    }

    /**
     * Returns null, not an empty list, for null or empty input. Otherwise each bean is converted
     * with JumParsedSignTaskStepBean.convertToMap, and input order is kept.
     */
    public List<Map<String, String>> convertParsedSignTaskToDataMapList(List<JumParsedSignTaskStepBean> parsedSignTaskStepList){
        List<Map<String, String>> dataMapList = null;

        if(parsedSignTaskStepList != null && parsedSignTaskStepList.size() > 0){
            dataMapList = new ArrayList<>();
            for(JumParsedSignTaskStepBean bean : parsedSignTaskStepList){
                Map<String, String> map = JumParsedSignTaskStepBean.convertToMap(bean);
                dataMapList.add(map);
            }
        }
        return dataMapList;
    }
}
