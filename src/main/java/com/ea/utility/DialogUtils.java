/*
 * Builds and shows the app's dialogs and toasts on top of an Activity. createDialog and
 * createProgressDialog only build and size a Dialog and return it for the caller to show, or
 * return null when the context is not an Activity. showConfirmDialog builds a dialog with a title,
 * a message and one or two buttons, stores it in the package-visible currentDialog and shows it.
 * ButtonOneClickListener and ButtonTwoClickListener read that same field to dismiss the dialog and
 * report the click. showMessage is the single-button shortcut with no listener.
 */
package com.ea.utility;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ad.yygame.shareym.R;

final public class DialogUtils {

	// ==================================================
	// 变量定义
	// ==================================================

	// 当前对话框
	static Dialog currentDialog = null;

	// ==================================================
	// 业务方法
	// ==================================================

	/**
	 * 创建对话框
	 */
	@SuppressWarnings("deprecation")
	public static Dialog createDialog(Context context, View view) {
		// An Activity supplies the window manager used for the display size below. Other contexts
		// are logged and get null, so callers must check the result.
		if (!(context instanceof Activity)) {
			Logger.warn("context is not activity.");
			return null;
		}

		// 创建对话框
		Activity activity = (Activity) context;
		Dialog dialog = new Dialog(activity, R.style.Scale);
		dialog.setCancelable(true);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(true);

		// 设置对话框布局中心对齐
		dialog.getWindow().setGravity(Gravity.CENTER);

		// 自适应内容的大小
		view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		dialog.setContentView(view);

		Display display = activity.getWindowManager().getDefaultDisplay();
		// Measuring at the exact screen width, with the screen height as a ceiling, gives the
		// height the content needs once its text wraps to the full dialog width.
		view.measure(MeasureSpec.makeMeasureSpec(display.getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(display.getHeight(), MeasureSpec.AT_MOST));
		// The window height is capped at two thirds of the screen, with the integer division done
		// first: a 1920-pixel screen gives 1920 / 3 * 2 = 1280, so taller content gets 1280 and
		// shorter content wraps.
		if (view.getMeasuredHeight() > display.getHeight() / 3 * 2) {
			dialog.getWindow().getAttributes().height = display.getHeight() / 3 * 2;
		} else {
			dialog.getWindow().getAttributes().height = LayoutParams.WRAP_CONTENT;
		}
		dialog.getWindow().getAttributes().width = display.getWidth();
		return dialog;
	}

	/**
	 * 创建默认进度对话框
	 */
	@SuppressWarnings("deprecation")
	public static Dialog createProgressDialog(Context context, String message) {
		if (!(context instanceof Activity)) {
			Logger.info("context is not activity.");
			return null;
		}

		// 加载布局视图
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.ea_dialog_progress, null, false);
		// The view found here is passed to both the show listener and the dismiss listener below.
		View animationView = view.findViewById(com.yalantis.ucrop.R.dimen.abc_text_size_display_1_material);

		// 创建进度对话框
		Activity activity = (Activity) context;
		Dialog dialog = new Dialog(activity, R.style.Scale);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		dialog.setCancelable(true);
		dialog.setOnCancelListener(null);
		dialog.setOnDismissListener(new ClearAnimationOnDismissListener(animationView));
		dialog.setOnShowListener(new StartAnimationOnShowListener(activity, animationView));

		Display display = activity.getWindowManager().getDefaultDisplay();
		dialog.getWindow().getAttributes().width = display.getWidth();
		// The progress window covers the full display in both directions.
		dialog.getWindow().getAttributes().height = display.getHeight();

		TextView tVeffect = (TextView) view.findViewById(com.yalantis.ucrop.R.dimen.abc_text_size_display_2_material);
		// A null or empty message keeps the layout's own text.
		if (!TextUtils.isEmpty(message)) {
			tVeffect.setText(message);
		}
		return dialog;
	}

	/**
	 * 显示消息对话框
	 */
	@SuppressWarnings("deprecation")
	public static void showConfirmDialog(Context context, String title, String message, String firstButtonTitle, String secondButtonTitle,
			final DialogInterface.OnClickListener listener, boolean showClose) {
		LayoutInflater inflater = null;
		View messageBoxLayout = null;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The message view is built before the Activity checks below. It is added to the confirm
		// layout only if the dialog is created.
		messageBoxLayout = inflater.inflate(R.layout.ea_dialog_message, null, false);

		// 设置消息框内容
		TextView tvMessage = (TextView) messageBoxLayout.findViewById(com.yalantis.ucrop.R.dimen.abc_text_size_large_material);
		tvMessage.setText(message);

		// Nothing is shown, and nothing is reported to the caller, when the context is not an
		// Activity, the Activity is finishing, or a confirm dialog is already on screen. In that
		// last case the request is dropped, not queued.
		if (context == null || !(context instanceof Activity)) {
			Logger.warn("%s", "context is not activity.");
		} else if (!((Activity) context).isFinishing() && (currentDialog == null || !currentDialog.isShowing())) {
			// 创建对话框视图
			LayoutInflater inflater1 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View dialogView = inflater1.inflate(R.layout.ea_dialog_confirm, null, false);

			// 设置标题
			TextView tittle = (TextView) dialogView.findViewById(com.yalantis.ucrop.R.dimen.abc_edit_text_inset_bottom_material);
			tittle.setText(title);

			// 设置关闭按钮的显示
			dialogView.findViewById(com.yalantis.ucrop.R.dimen.abc_dropdownitem_text_padding_right).setVisibility(showClose ? View.VISIBLE : View.GONE);
			// 设置消息框布局
			RelativeLayout layout = (RelativeLayout) dialogView.findViewById(com.yalantis.ucrop.R.dimen.abc_edit_text_inset_horizontal_material);
			layout.addView(messageBoxLayout, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			// 设置按钮标题区域
			Button buttonOne = (Button) dialogView.findViewById(com.yalantis.ucrop.R.dimen.abc_list_item_padding_horizontal_material);
			Button buttonTwo = (Button) dialogView.findViewById(com.yalantis.ucrop.R.dimen.abc_edit_text_inset_top_material);
			View buttonMiddleLine = dialogView.findViewById(com.yalantis.ucrop.R.dimen.abc_floating_window_z);
			// An empty second title means single-button mode: button one gets the single-button
			// background, and button two and the divider are hidden.
			if (TextUtils.isEmpty(secondButtonTitle)) {
				// 设置按钮背景
				DensityUtils.setButtonBackground(buttonOne, R.drawable.ea_btn_single);
				buttonOne.setTextColor(context.getResources().getColor(R.color.ea_theme));
				buttonTwo.setVisibility(View.GONE);
				// 隐藏中间分割线
				buttonMiddleLine.setVisibility(View.GONE);
			} else {
				// 设置按钮背景
				DensityUtils.setButtonBackground(buttonOne, R.drawable.ea_btn_left);
				DensityUtils.setButtonBackground(buttonTwo, R.drawable.ea_btn_right);
				buttonOne.setTextColor(context.getResources().getColor(R.color.ea_theme));
				buttonTwo.setText(secondButtonTitle);
			}

			buttonOne.setText(firstButtonTitle);

			LinearLayout buttonLayout = (LinearLayout) dialogView.findViewById(com.yalantis.ucrop.R.dimen.abc_action_bar_subtitle_bottom_margin_material);
			buttonLayout.setGravity(Gravity.CENTER);

			// Reassigning the static replaces the dialog that the button listeners will dismiss
			// and pass on.
			currentDialog = new Dialog(context, R.style.Scale);
			currentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			currentDialog.setContentView(dialogView);
			currentDialog.setCancelable(true);

			// 设置弹框全屏
			// 获取 当前屏幕
			Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
			currentDialog.getWindow().getAttributes().width = display.getWidth();
			currentDialog.getWindow().getAttributes().height = display.getHeight();

			View mLlContentView = dialogView.findViewById(com.yalantis.ucrop.R.dimen.abc_dropdownitem_text_padding_left);

			// The touch listener on the whole dialog view is given the inner content view.
			dialogView.setOnTouchListener(new DialogTouchListener(mLlContentView));

			// Both buttons share the caller's listener, which tells them apart by the which value:
			// 1 for the first button and 2 for the second.
			ButtonOneClickListener buttonOneClickListener = new ButtonOneClickListener(listener);
			buttonOne.setOnClickListener(buttonOneClickListener);
			ButtonTwoClickListener buttonTwoClickListener = new ButtonTwoClickListener(listener);
			buttonTwo.setOnClickListener(buttonTwoClickListener);

			currentDialog.show();
		}
	}

	/**
	 * 显示长消息
	 */
	public static void showMessage(Context context, String message) {
		// One button labelled 确定, with no second button, no close button and no listener, so a
		// click only dismisses the dialog.
		showConfirmDialog(context, "提 示", message, "确定", null, null, false);
	}

	/**
	 * 显示提示消息
	 */
	public static void showToast(Context context, String msg) {
		// Null or empty text shows nothing.
		if (TextUtils.isEmpty(msg)) {
			return;
		}
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
