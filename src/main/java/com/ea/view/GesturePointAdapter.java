/*
 * Adapter for the small grid of points on the gesture set screen. It reads the activity's points
 * list and draws each point as on or off. The grid is redrawn through notifyDataSetChanged after
 * point states change, as GestureResetClickListener does.
 */
package com.ea.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ad.yygame.shareym.R;
import com.ea.control.GesturePassWordView;

/**
 * 网格适配器
 *
 */
final class GesturePointAdapter extends BaseAdapter {
	final GesturePasswordSetActivity activity;
	private Context context;

	public GesturePointAdapter(GesturePasswordSetActivity gesturePasswordSetActivity, Context context) {
		super();
		this.activity = gesturePasswordSetActivity;
		this.context = context;
	}

	@Override
	public final int getCount() {
		// A null list gives an empty grid.
		if (this.activity.points != null) {
			return this.activity.points.size();
		}
		return 0;
	}

	@Override
	public final Object getItem(int i) {
		// A position past the end of the list returns null instead of throwing.
		if ((this.activity.points != null) && (this.activity.points.size() > i)) {
			return this.activity.points.get(i);
		}
		return null;
	}

	@Override
	public final long getItemId(int i) {
		return i;
	}

	@Override
	public final View getView(int i, View convertView, ViewGroup paramViewGroup) {
		GesturePointViewHolder viewHolder;
		if (convertView == null) {
			ImageView imageView = new ImageView(this.context);
			convertView = imageView;
			viewHolder = new GesturePointViewHolder(this);
			viewHolder.image = imageView;
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GesturePointViewHolder) convertView.getTag();
		}

		GesturePassWordView.Point point = (GesturePassWordView.Point) this.activity.points.get(i);

		// State 1 shows the on drawable; every other state shows the off drawable.
		if (point.getState() == 1) {
			viewHolder.image.setBackgroundResource(R.drawable.ea_gesture_point_on);
		}else{
			viewHolder.image.setBackgroundResource(R.drawable.ea_gesture_point_off);
		}
		return convertView;
	}
}
