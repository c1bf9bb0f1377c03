/*
 * Shows signed task steps grouped by day, one row per outer list element, with each day's steps in
 * a nested list. Binding walks a day's maps, each keyed by a date string with a
 * JumParsedSignTaskStepBean value, and adds up the step prices. It builds a header from the date,
 * its weekday from getDateWeekInfo and the total, then fills the row's inner RecyclerView with a
 * fresh JumSignedTaskSubItemAdapter over that day's steps.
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

/***
 * 已签到任务按天汇总列表的适配器
 */
public class JumSignedTaskItemAdapter extends BaseRecycleViewAdapter {

	/**
	 * Each inner list is one row. Its map values must be JumParsedSignTaskStepBean instances,
	 * because onBindViewHolder casts them.
	 */
	private List<List<Map<String,Object>>> mDataMapList; //单个item显示的详情Bean数据

	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus one, since Calendar counts Sunday as 1 through
	 * Saturday as 7.
	 */
	public static String[] WEEK = {"星期天", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

	public JumSignedTaskItemAdapter(Context ctx, List<List<Map<String,Object>>> dataMapList) {
		mCtx = ctx;
		mDataMapList = dataMapList;
	}

	/**
	 * 修改list数据并刷新列表
	 * @param list
	 */
	public void setDataMapList(List<List<Map<String,Object>>> list) {
		this.mDataMapList = list;
		notifyDataSetChanged();
	}

	/**
	 * 当RecyclerView需要一个ViewHolder来显示某个项目时都会调用此方法。
	 * 它使用提供的适配器中的数据填充给定类型的视图。
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = null;

		// 单个Item显示的布局
		View item = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.jum_ui_item_signedtask_item, parent, false);
		holder = new DayTotalItemViewHolder(item);

		return holder;
	}

	/**
	 * 向RecyclerItemView中填充相应数据。
	 * 当关联的RecyclerView需要显示新项目时，将调用此方法。
	 * 该方法应该更新ViewHolder项的内容以反映在给定位置的项。
	 * 请注意，与ListView方法不同的是，如果该项已显示，则该方法不会更新视图本身在屏幕上。例如，如果你需要更新一些文本您的项目，即使它当前是在屏幕上的文本。调用notifyItemChanged（int）来执行。
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		if(holder instanceof DayTotalItemViewHolder) {//主Item

			DayTotalItemViewHolder itemHolder = (DayTotalItemViewHolder)holder;

			List<Map<String,Object>> item = mDataMapList.get(position);
			if (item == null) {
				return;
			}



			// After the loops this holds the key of the last entry visited, so all maps in a row
			// should share one date. An empty row leaves it "", which fails to parse and yields an
			// empty weekday.
			String nowDateString ="";

			Double d = 0.0;

			List<JumParsedSignTaskStepBean> dayTaskList=new ArrayList<>();

			for(Map<String,Object> obj:item){
				for (Map.Entry<String ,Object> entry : obj.entrySet()){
					nowDateString =	entry.getKey();
					JumParsedSignTaskStepBean signTaskStepResultBean =(JumParsedSignTaskStepBean)entry.getValue();

					String price =signTaskStepResultBean.getStepprice();
					// A blank price counts as 0; for example, steps "1.5", "" and "2" sum to 3.5.
					// A price that is not a number makes Double.valueOf throw, uncaught here.
					price = StringUtils.isBlank(price)?"0":price;
					d += Double.valueOf(price);
					dayTaskList.add(signTaskStepResultBean);
				}
			}


			String week = getDateWeekInfo(nowDateString);



			StringBuffer sb=new StringBuffer();
			// The text is the date, then "( " and the weekday and ")", then " 合计送", the total
			// formatted by ToolsUtils, and "元".
			sb.append(nowDateString).append("( "+week+")").append(" 合计送")
					.append(ToolsUtils.getTwoDecimalDoubleString(d)).append("元");

			itemHolder.tvDayTotalIncome.setText(sb.toString());


			RecyclerView rvDaySignedTasklist =itemHolder.rvDaySignedTasklist;

			// 任务列表
			rvDaySignedTasklist.setLayoutManager(new LinearLayoutManager(mCtx));
			JumSignedTaskSubItemAdapter subItemAdapter = new JumSignedTaskSubItemAdapter(mCtx,dayTaskList);
			rvDaySignedTasklist.setAdapter(subItemAdapter);



		}
	}

	@Override
	public int getItemCount() {
		return mDataMapList == null ? 0 : mDataMapList.size();
	}

	/**
	 * 点击item监听器
	 * @param itemView	通过RecyclerView 创建的 itemView
	 * @param viewHolder 通过RecyclerView 创建的 viewHolder
	 */
	private void viewHolderOnClickListener(final View itemView ,final RecyclerView.ViewHolder viewHolder) {
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//使用viewHoder 获取当前Item的position值
				int dataIndex = viewHolder.getPosition();
			}
		});
	}

	/**
	 * 静态Item
	 */
	static class DayTotalItemViewHolder extends RecyclerView.ViewHolder {

		// 每天收入合计
		public TextView tvDayTotalIncome;
		// 当天签到任务列表
		public RecyclerView rvDaySignedTasklist;


		public DayTotalItemViewHolder(View view) {
			super(view);

			tvDayTotalIncome = (TextView) view.findViewById(R.id.tvDayTotalIncome);
			rvDaySignedTasklist = (RecyclerView) view.findViewById(R.id.rvDaySignedTasklist);

		}
	}


	/**
	 * 获取日期对应的星期
	 * @param dateString
	 * @return
	 */
	private String getDateWeekInfo(String dateString) {
		String dateweek = "";

		try {
			// parse reads from the start and ignores any trailing text, so a key that also carries
			// a time still gives its day.
			SimpleDateFormat format = new SimpleDateFormat( "yyyy-MM-dd");
			// 获得该字符串的日期
			Date date = null;
			date = format.parse(dateString);

			Calendar cd = Calendar.getInstance();
			cd.setTime(date);

			int dayForWeek = 0;
			dayForWeek = cd.get(Calendar.DAY_OF_WEEK);

			// Guards the array index, so WEEK is only read with an index from 0 to 6.
			if (dayForWeek > 0 && dayForWeek <= WEEK.length) {

				dateweek = WEEK[dayForWeek - 1];
			}

		} catch (ParseException e) {
			// A date that cannot be parsed is logged, and the method returns the empty string.
			e.printStackTrace();
		}


		return dateweek;
	}
}
