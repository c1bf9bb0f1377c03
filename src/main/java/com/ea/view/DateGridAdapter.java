/*
 * Grid adapter that draws each cell of the activity's date grid from the labels DateCalendarHelper
 * writes. Each view shows the day number and dims days outside the displayed month. It highlights
 * the selected date with white text on the selected background and shows a divider under today, by
 * comparing the cell's formatted date with the activity's ymText, ymdText and todayText.
 */
package com.ea.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ad.yygame.shareym.R;

final class DateGridAdapter extends BaseAdapter {
	final DateSelectionActivity activity;
	private LayoutInflater inflater;

	public DateGridAdapter(DateSelectionActivity dateSelectionActivity, Context context) {
		super();
		this.activity = dateSelectionActivity;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public final int getCount() {
		// One cell for each label; DateCalendarHelper.fillMonth fills these arrays.
		return this.activity.dayLabels.length;
	}

	@Override
	public final Object getItem(int i) {
		return Integer.valueOf(i);
	}

	@Override
	public final long getItemId(int i) {
		return i;
	}

	@Override
	public final View getView(int i, View contentView, ViewGroup viewGroup) {
		DateViewHolder viewHolder;
		// Views are inflated once and then reused; the holder keeps the three child views so they
		// are not looked up again.
		if (contentView == null) {
			contentView = this.inflater.inflate(com.ad.yygame.shareym.R.layout.ea_item_date, null);
			viewHolder = new DateViewHolder(this);
			viewHolder.text = (TextView) contentView.findViewById(com.yalantis.ucrop.R.dimen.abc_dialog_padding_top_material);
			viewHolder.background = contentView.findViewById(com.yalantis.ucrop.R.dimen.abc_action_bar_subtitle_bottom_margin_material);
			viewHolder.divider = contentView.findViewById(com.yalantis.ucrop.R.dimen.abc_dialog_title_divider_material);
			contentView.setTag(viewHolder);
		} else {
			viewHolder = (DateViewHolder) contentView.getTag();
		}

		String day = this.activity.dayLabels[i];
		String lunar = this.activity.cellLabels[i];
		// The pressed state is added first because a StateListDrawable uses the first matching
		// state, and the empty state set added below matches every state.
		StateListDrawable drawable = new StateListDrawable();
		int[] statePressed = new int[1];
		statePressed[0] = android.R.attr.state_pressed;
		drawable.addState(statePressed, this.activity.getResources().getDrawable(R.drawable.ea_date_selected));

		viewHolder.text.setText(day);
		// Compares the first six characters with ymText to tell cells of the displayed month from
		// padding cells; padding text gets alpha 51 out of 255.
		if(lunar.substring(0, 6).compareTo(this.activity.ymText) == 0){
			viewHolder.text.setTextColor(Color.BLACK);
		}else{
			viewHolder.text.setTextColor(Color.argb(51, 0, 0, 0));
		}

		if(lunar.compareTo(this.activity.ymdText) == 0){
			viewHolder.text.setTextColor(Color.WHITE);
			int[] stateEmpty = new int[0];
			drawable.addState(stateEmpty, this.activity.getResources().getDrawable(R.drawable.ea_date_selected));
		}else{
			int[] stateEmpty = new int[0];
			drawable.addState(stateEmpty, new ColorDrawable(Color.WHITE));
		}
		if(lunar.compareTo(this.activity.todayText)==0){
			viewHolder.divider.setVisibility(View.VISIBLE);
		}else{
			viewHolder.divider.setVisibility(View.GONE);
		}
		viewHolder.background.setBackgroundDrawable(drawable);

		return contentView;
	}

	@Override
	public final boolean isEnabled(int position) {
		return super.isEnabled(position);
	}
}
