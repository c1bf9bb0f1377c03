package com.ea.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.TextView;

import com.ad.yygame.shareym.R;
import com.ea.control.GesturePassWordView;
import com.ea.utility.PrefUtils;
import com.ea.wrapper.ActivityWrapper;

/**
 * Entry of the tally book. With a gesture password set, the drawn pattern must match it before
 * the main screen opens; with none set, the main screen opens at once.
 */
public class GesturePasswordVerifyActivity extends ActivityWrapper {
	String savedPassword;
	Handler handler;
	Runnable pendingTask;
	private TextView hintText;
	private GesturePassWordView passwordView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		savedPassword = PrefUtils.getString(this, "SP_DIR_SETTING", "SP_FIELD_GESTURE_PASSWORD");
		if (TextUtils.isEmpty(savedPassword)) {
			openMainActivity();
			return;
		}
		setContentView(R.layout.ea_activity_gesture_verify);
		hintText = (TextView) findViewById(R.id.ea_gesture_hint);
		passwordView = (GesturePassWordView) findViewById(R.id.ea_gesture_view);
		passwordView.setCallbacks(new GesturePasswordVerifyListener(this), new GesturePasswordClearListener(this));
		access$3200(this, 1);
	}

	final void openMainActivity() {
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	/**
	 * State 1 asks for the pattern; state 3 shows the drawn pattern as wrong and clears it after
	 * two seconds.
	 */
	static void access$3200(GesturePasswordVerifyActivity activity, int state) {
		if (state == 3) {
			activity.hintText.setTextColor(activity.getResources().getColor(R.color.ea_expense));
			activity.hintText.setText("手势密码错误，请重新绘制");
			activity.passwordView.showError();
			activity.passwordView.clearPassword(2000L);
		} else {
			activity.hintText.setTextColor(activity.getResources().getColor(R.color.ea_hint_normal));
			activity.hintText.setText("请绘制手势密码");
		}
	}
}
