/*
 * Dialog show callback that loads the ea_rotate animation and starts it on the view it was given.
 * This way the view only begins turning once its dialog is actually on screen.
 */
package com.ea.utility;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.ad.yygame.shareym.R;

/**
 * Starts spinning the progress view when its dialog appears.
 */
final class StartAnimationOnShowListener implements DialogInterface.OnShowListener {
	private final Activity activity;
	private final View view;

	StartAnimationOnShowListener(Activity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public final void onShow(DialogInterface dialog) {
		Animation rotating = AnimationUtils.loadAnimation(activity, R.anim.ea_rotate);
		// A linear interpolator keeps the turning speed even, so each repeat has no ease-in or
		// ease-out pause.
		rotating.setInterpolator(new LinearInterpolator());
		view.startAnimation(rotating);
	}
}
