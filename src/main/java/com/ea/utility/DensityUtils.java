package com.ea.utility;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.ad.yygame.shareym.R;

/**
 * Density conversions and small view styling helpers.
 */
public final class DensityUtils {

	public static int dipToPx(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static void setButtonBackground(Button button, int resId) {
		button.setBackgroundResource(resId);
	}

	// Gives the input an 8dp inner padding on each side, whatever the screen density.
	public static void applyEditTextStyle(EditText editText) {
		int padding = dipToPx(editText.getContext(), 8);
		editText.setPadding(padding, padding, padding, padding);
	}

	public static void initEditText(EditText editText) {
		applyEditTextStyle(editText);
	}

	public static void applyDensity(EditText editText) {
		applyEditTextStyle(editText);
	}

	// Marks the tab of the page the activity's pager shows as selected.
	public static void refreshTabStrip(Activity activity, ViewGroup tabStrip) {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.ea_main_pager);
		for (int i = 0; i < tabStrip.getChildCount(); i++) {
			tabStrip.getChildAt(i).setSelected(i == pager.getCurrentItem());
		}
	}
}
