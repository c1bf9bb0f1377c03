/*
 * The first drawn pattern is held in firstPassword and lit in the nine-cell preview grid through
 * points. A second drawing is compared against it: a match saves it to preferences and closes the
 * screen, while a mismatch shows an error and keeps the first pattern for another try. access$3600
 * drops the first pattern so the next drawing starts over.
 */
package com.ea.view;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.ad.yygame.shareym.R;
import com.ea.control.GesturePassWordView;
import com.ea.utility.PrefUtils;
import com.ea.wrapper.ActivityWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets the gesture password: the pattern is drawn twice and saved when both match. The small
 * grid previews the first pattern; reset starts over.
 */
public class GesturePasswordSetActivity extends ActivityWrapper implements View.OnClickListener {
	/**
	 * One entry per cell of the 3 x 3 pattern, in reading order. Nine are added in onCreate.
	 */
	List<GesturePassWordView.Point> points = new ArrayList<GesturePassWordView.Point>();
	BaseAdapter patternAdapter;
	TextView hintText;
	GesturePassWordView passwordView;
	View resetButton;
	private String firstPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ea_activity_gesture_set);
		for (int i = 0; i < 9; i++) {
			points.add(new GesturePassWordView.Point());
		}
		patternAdapter = new GesturePointAdapter(this, this);
		((GridView) findViewById(R.id.ea_gesture_preview)).setAdapter(patternAdapter);
		hintText = (TextView) findViewById(R.id.ea_gesture_hint);
		passwordView = (GesturePassWordView) findViewById(R.id.ea_gesture_view);
		passwordView.setCallbacks(new GesturePasswordSetListener(this), null);
		resetButton = findViewById(R.id.ea_gesture_reset);
		resetButton.setOnClickListener(new GestureResetClickListener(this));
		findViewById(com.yalantis.ucrop.R.dimen.abc_action_bar_content_inset_with_nav).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	/**
	 * A null firstPassword means this drawing is the first one.
	 */
	static void access$3200(GesturePasswordSetActivity activity, String password) {
		if (activity.firstPassword == null) {
			activity.firstPassword = password;
			for (char c : password.toCharArray()) {
				// Each character '1'..'9' maps to index c - '1', so "157" lights indices 0, 4 and
				// 6. Any other character would index outside the nine points.
				activity.points.get(c - '1').setState(1);
			}
			activity.patternAdapter.notifyDataSetChanged();
			activity.hintText.setText("再次绘制手势图案");
			activity.resetButton.setVisibility(View.VISIBLE);
			// The first drawing is cleared with a shorter delay (500) than a mismatch (1000), so
			// the second drawing can start quickly.
			activity.passwordView.clearPassword(500L);
		} else if (activity.firstPassword.equals(password)) {
			// Saved under the same file and key that GesturePasswordVerifyActivity and
			// GestureSettingActivity read.
			PrefUtils.putString(activity, "SP_DIR_SETTING", "SP_FIELD_GESTURE_PASSWORD", password);
			activity.finish();
		} else {
			activity.hintText.setTextColor(activity.getResources().getColor(R.color.ea_expense));
			activity.hintText.setText("与上次绘制不一致，请重新绘制");
			activity.passwordView.showError();
			activity.passwordView.clearPassword(1000L);
		}
	}

	/**
	 * Only firstPassword is reset here; the preview points and hint text are left as they were.
	 */
	static void access$3600(GesturePasswordSetActivity activity) {
		activity.firstPassword = null;
	}
}
