/*
 * Resets the gesture set screen when its reset button is clicked. Every point returns to state 0
 * and the grid is redrawn, and the hint text and its colour are restored. The pattern view is
 * cleared with the argument 1L, access$3600 is called on the activity, and the reset button is
 * hidden.
 */
package com.ea.view;

import android.view.View;

import com.ad.yygame.shareym.R;
import com.ea.control.GesturePassWordView;

import java.util.Iterator;

final class GestureResetClickListener implements View.OnClickListener {
	final GesturePasswordSetActivity activity;

	GestureResetClickListener(GesturePasswordSetActivity gesturePasswordSetActivity) {
		this.activity = gesturePasswordSetActivity;
	}

	@Override
	public final void onClick(View view) {
		Iterator iterator = activity.points.iterator();
		while(iterator.hasNext()){
			GesturePassWordView.Point point = (GesturePassWordView.Point) iterator.next();
			point.setState(0);
		}
		this.activity.patternAdapter.notifyDataSetChanged();
		this.activity.hintText.setTextColor(activity.getResources().getColor(R.color.ea_hint_normal));
		this.activity.hintText.setText("绘制手势图案");
		this.activity.passwordView.clearPassword(1L);
		GesturePasswordSetActivity.access$3600(this.activity);
		this.activity.resetButton.setVisibility(View.GONE);
	}
}
