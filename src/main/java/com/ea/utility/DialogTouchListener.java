package com.ea.utility;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the full-screen confirm frame outside its content box closes the dialog.
 */
final class DialogTouchListener implements View.OnTouchListener {
	private final View contentView;

	DialogTouchListener(View contentView) {
		this.contentView = contentView;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP
				&& (event.getX() < contentView.getLeft() || event.getX() > contentView.getRight()
				|| event.getY() < contentView.getTop() || event.getY() > contentView.getBottom())
				&& DialogUtils.currentDialog != null) {
			DialogUtils.currentDialog.dismiss();
		}
		return true;
	}
}
