/*
 * Lists sign-tasks grouped by day. Each outer element is a list of maps from a date string to a
 * JumParsedSignTaskStepBean. Binding sums the step prices of the group and writes a heading made
 * of the date, its weekday and the total. It then fills a nested RecyclerView with a new
 * JumSignedTaskSubItemAdapter over that day's beans.
 */
package com.ad.yygame.shareym.ui.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.data.bean.JumParsedSignTaskStepBean;
import com.ad.yygame.shareym.utils.StringUtils;
import com.ad.yygame.shareym.utils.ToolsUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class JumTaskItemAdapter extends BaseRecycleViewAdapter {

    /**
     * One entry per day. Each inner map's key is a date in yyyy-MM-dd form, and its value must be
     * a JumParsedSignTaskStepBean, because binding casts it.
     */
    private List<List<Map<String, Object>>> mDataMapList;

    public JumTaskItemAdapter(Context context, List<List<Map<String, Object>>> dataList) {
        this.mCtx = context;
        this.mDataMapList = dataList;
    }

    public void setDataMapList(List<List<Map<String, Object>>> dataList) {
        this.mDataMapList = dataList;

        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.jum_ui_item_signedtask_item, parent, false);

        JumTaskItemAdapter.DayTotalItemViewHolder holder = new JumTaskItemAdapter.DayTotalItemViewHolder(convertView);
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof DayTotalItemViewHolder) {
            DayTotalItemViewHolder itemViewHolder = (DayTotalItemViewHolder) holder;

            List<Map<String, Object>> map = mDataMapList.get(position);
            if (map == null) return;

            // Blank prices count as 0, so steps priced "1.5", "" and "2" give a day total of 3.5.
            Double dayTotal = 0d;
            List<JumParsedSignTaskStepBean> signTaskStepList = new ArrayList<>();
            // Ends as the key of the last entry visited, so all entries in a group are expected to
            // carry the same date. An empty group leaves "", which fails to parse and yields an
            // empty weekday.
            String date = "";

            for(Map<String, Object> taskMap : map){
                for(Map.Entry<String, Object> entry : taskMap.entrySet()){
                    date = entry.getKey();
                    JumParsedSignTaskStepBean bean = (JumParsedSignTaskStepBean) entry.getValue();
                    String stepprice = bean.getStepprice();
                    dayTotal += Double.valueOf(StringUtils.isBlank(stepprice) ? "0" : stepprice);

                    signTaskStepList.add(bean);
                }
            }

            String week = getDateWeekInfo(date);
            StringBuilder sb = new StringBuilder(date);

            // The total is formatted with ToolsUtils.getTwoDecimalDoubleString before the currency
            // suffix is appended.
            sb.append("( " +  week + ")").append(" 合计送")
                    .append(ToolsUtils.getTwoDecimalDoubleString(dayTotal)).append("元");

            itemViewHolder.tvDayTotalIncome.setText(sb.toString());

            // 设置动态内容
            RecyclerView recyclerView = itemViewHolder.rvDaySignedTasklist;
            // A new layout manager and sub-adapter are created on every bind, so a recycled holder
            // always shows the current day's steps.
            LinearLayoutManager layoutManager = new LinearLayoutManager(mCtx);
            recyclerView.setLayoutManager(layoutManager);
            JumSignedTaskSubItemAdapter subAdapter = new JumSignedTaskSubItemAdapter(mCtx, signTaskStepList);
            recyclerView.setAdapter(subAdapter);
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
            }
        });
    }

    static class DayTotalItemViewHolder extends RecyclerView.ViewHolder {

        public TextView tvDayTotalIncome;
        public RecyclerView rvDaySignedTasklist;

        public DayTotalItemViewHolder(View view) {
            super(view);
            tvDayTotalIncome = (TextView) view.findViewById(R.id.tvDayTotalIncome);
            rvDaySignedTasklist = (RecyclerView) view.findViewById(R.id.rvDaySignedTasklist);
        }
    }

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one. Calendar numbers Sunday as 1 through Saturday as
     * 7, so Sunday maps to index 0.
     */
    public static String[] WEEK = {"星期天","星期一","星期二","星期三","星期四","星期五","星期六"};

    private String getDateWeekInfo(String date){
        String weekInfo = "";
        try {
            // Parses in the default time zone with the yyyy-MM-dd pattern. For a Monday,
            // DAY_OF_WEEK is 2, which selects WEEK[1]. On a ParseException the method returns an
            // empty string.
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            // 指定一个日期
            Date dateIn = f.parse(date);
            Calendar cal = Calendar.getInstance();
            cal.setTime(dateIn);
            int v = cal.get(Calendar.DAY_OF_WEEK);

            if(v >= 1 && v <= WEEK.length){
                weekInfo = WEEK[v-1];
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return weekInfo;
    }
}
