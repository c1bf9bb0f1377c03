/*
 * Reads the saved gesture password and, depending on whether it is non-empty, sets the status
 * text, the set/change label, and the visibility of the turn-off row. The set row opens
 * GesturePasswordSetActivity. The turn-off row stores "" and refreshes. The remaining view closes
 * the screen.
 */
package com.ea.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ad.yygame.shareym.R;
import com.ea.utility.PrefUtils;
import com.ea.wrapper.ActivityWrapper;

/**
 * Gesture password settings: set or change the pattern, or turn it off.
 */
public class GestureSettingActivity extends ActivityWrapper implements View.OnClickListener {
	private TextView statusText;
	private TextView setText;
	private View clearRow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ea_activity_gesture_setting);
		statusText = (TextView) findViewById(R.id.ea_gesture_status);
		setText = (TextView) findViewById(R.id.ea_gesture_set_text);
		clearRow = findViewById(R.id.ea_gesture_clear);
		clearRow.setOnClickListener(this);
		findViewById(R.id.ea_gesture_set).setOnClickListener(this);
		findViewById(com.yalantis.ucrop.R.dimen.abc_action_bar_content_inset_with_nav).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing in onResume picks up a password saved in GesturePasswordSetActivity when the
		// user comes back here.
		refresh();
	}

	private void refresh() {
		// An empty string counts as not set, matching GesturePasswordVerifyActivity, which skips
		// verification when the value is empty.
		boolean isSet = !TextUtils.isEmpty(PrefUtils.getString(this, "SP_DIR_SETTING", "SP_FIELD_GESTURE_PASSWORD"));
		statusText.setText(isSet ? "已开启" : "未开启");
		setText.setText(isSet ? "修改手势密码" : "设置手势密码");
		clearRow.setVisibility(isSet ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ea_gesture_set) {
			startActivity(new Intent(this, GesturePasswordSetActivity.class));
		} else if (v.getId() == R.id.ea_gesture_clear) {
			// Writing "" instead of removing the key is enough, because every reader treats "" as
			// no password.
			PrefUtils.putString(this, "SP_DIR_SETTING", "SP_FIELD_GESTURE_PASSWORD", "");
			refresh();
		} else {
			finish();
		}
	}
}
