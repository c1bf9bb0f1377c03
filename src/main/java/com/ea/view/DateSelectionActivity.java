/*
 * Keeps the displayed page (year, month) separate from the chosen date (selectedYear,
 * selectedMonth, selectedDay), so turning pages never loses the selection. onCreate seeds both
 * from the intent extras or from today. Every change then goes through showMonth, which asks
 * DateCalendarHelper to fill the 42-cell arrays, updates the header and the selected-date line,
 * and redraws the grid. turnMonth normalises the month through GregorianCalendar before showing
 * it. Confirm writes the selection back into the launching intent under the same extra keys it was
 * read from.
 */
package com.ea.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.ad.yygame.shareym.R;
import com.ea.utility.DateUtils2;
import com.ea.wrapper.ActivityWrapper;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Month calendar of 6 x 7 days with lunar dates and festivals. A tapped day becomes the selection
 * (a day of a neighbouring month also turns the page); confirm returns year, zero-based month and
 * day.
 */
public class DateSelectionActivity extends ActivityWrapper implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * 7 columns by 6 rows gives the 42 cells that size each label array.
	 */
	final int columnCount = 7;
	final int rowCount = 6;
	/** Grid index of the displayed month's first day. */
	int selectedIndexBase;
	/** Days in the displayed month. */
	int gridMode;
	/** Displayed year and zero-based month. */
	int year;
	int month;
	/**
	 * Chosen date with a zero-based month, as in Calendar.MONTH. It may lie outside the displayed
	 * month.
	 */
	int selectedYear;
	int selectedMonth;
	int selectedDay;
	int todayDay;
	int selectedIndex;
	/** 0 after turning to a later month, 1 after turning to an earlier one. */
	int flipDirection;
	int flag;
	String[] dayLabels = new String[42];
	/** Festival, or else lunar day, of each cell. */
	String[] weekLabels = new String[42];
	/** yyyyMMdd of each cell. */
	String[] cellLabels = new String[42];
	/**
	 * Built from year and month + 1 with "%04d%02d", so month 0 gives text ending in "01".
	 */
	String ymText;
	String ymdText;
	String todayText;

	private boolean hasActivityAnim;
	private DateCalendarHelper calendarHelper;
	private DateGridAdapter gridAdapter;
	private TextView monthText;
	private TextView selectedText;

	/**
	 * Combines the displayed year with the given month: month 1 gives 29 in a leap year, otherwise
	 * 28.
	 */
	final int getDaysInMonth(int month) {
		return new GregorianCalendar(year, month, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ea_activity_date_selection);
		Calendar today = Calendar.getInstance();
		todayDay = today.get(Calendar.DAY_OF_MONTH);
		todayText = DateUtils2.formatNow(false);

		Intent intent = getIntent();
		selectedYear = intent.getIntExtra("DateSelectionActivity.INTENT_EXTRA_YMD", -1);
		selectedMonth = intent.getIntExtra("DateSelectionActivity.INTENT_EXTRA_MONTH", -1);
		selectedDay = intent.getIntExtra("DateSelectionActivity.INTENT_EXTRA_DAY", -1);
		// Month 0 is valid, so only a negative month counts as missing. If any part is missing or
		// out of range, all three parts are replaced with today.
		if (selectedYear <= 0 || selectedMonth < 0 || selectedDay <= 0) {
			selectedYear = today.get(Calendar.YEAR);
			selectedMonth = today.get(Calendar.MONTH);
			selectedDay = todayDay;
		}
		// Defaults to true. A caller passing false gets no slide-out when this screen finishes.
		hasActivityAnim = intent.getBooleanExtra("DateSelectionActivity.INTENT_EXTRA_HAS_ACTIVITY_ANIM", true);
		String title = intent.getStringExtra("DateSelectionActivity.INTENT_EXTRA_TITLE");
		if (!TextUtils.isEmpty(title)) {
			((TextView) findViewById(R.id.ea_date_title)).setText(title);
		}

		monthText = (TextView) findViewById(R.id.ea_date_month);
		selectedText = (TextView) findViewById(R.id.ea_date_selected);
		findViewById(com.yalantis.ucrop.R.dimen.abc_action_bar_content_inset_with_nav).setOnClickListener(this);
		findViewById(com.yalantis.ucrop.R.dimen.abc_disabled_alpha_material_light).setOnClickListener(this);
		findViewById(R.id.ea_date_prev).setOnClickListener(this);
		findViewById(R.id.ea_date_next).setOnClickListener(this);
		GridView grid = (GridView) findViewById(R.id.ea_date_grid);
		gridAdapter = new DateGridAdapter(this, this);
		grid.setAdapter(gridAdapter);
		grid.setOnItemClickListener(this);

		calendarHelper = new DateCalendarHelper(this);
		year = selectedYear;
		month = selectedMonth;
		showMonth();
	}

	private void showMonth() {
		ymText = String.format("%04d%02d", year, month + 1);
		ymdText = DateUtils2.formatDate(selectedYear, selectedMonth, selectedDay, false);
		// The label loop below reads cellLabels and weekLabels, so it must run after this fill for
		// the displayed month.
		calendarHelper.fillMonth(year, month);
		monthText.setText(String.format("%d年%d月", year, month + 1));
		String label = "";
		// If the selected date is not among the 42 cells, label stays "" and the line shows no
		// lunar or festival text.
		for (int i = 0; i < cellLabels.length; i++) {
			if (ymdText.equals(cellLabels[i])) {
				label = weekLabels[i];
			}
		}
		selectedText.setText(String.format("%d年%d月%d日 %s", selectedYear, selectedMonth + 1, selectedDay, label));
		gridAdapter.notifyDataSetChanged();
	}

	private void turnMonth(int delta) {
		flipDirection = delta > 0 ? 0 : 1;
		// GregorianCalendar normalises overflow: month 11 + 1 becomes month 0 of the next year,
		// and month 0 - 1 becomes month 11 of the previous year.
		Calendar calendar = new GregorianCalendar(year, month + delta, 1);
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		showMonth();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The key is yyyyMMdd. Characters 4–6 minus one give the zero-based month, and characters
		// 6–8 give the day.
		String key = cellLabels[position];
		selectedYear = Integer.parseInt(key.substring(0, 4));
		selectedMonth = Integer.parseInt(key.substring(4, 6)) - 1;
		selectedDay = Integer.parseInt(key.substring(6, 8));
		// Difference in months between the tapped cell and the page. With month 0 displayed, a
		// leading cell from the previous year's month 11 gives (year-1)*12+11 - year*12 = -1, so
		// the page turns back one month.
		int delta = (selectedYear * 12 + selectedMonth) - (year * 12 + month);
		if (delta != 0) {
			turnMonth(delta);
		} else {
			showMonth();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ea_date_prev) {
			turnMonth(-1);
		} else if (id == R.id.ea_date_next) {
			turnMonth(1);
		} else if (id == com.yalantis.ucrop.R.dimen.abc_disabled_alpha_material_light) {
			// The launching intent is reused as the result, so the caller reads the same three
			// keys it sent.
			Intent result = getIntent();
			result.putExtra("DateSelectionActivity.INTENT_EXTRA_YMD", selectedYear);
			result.putExtra("DateSelectionActivity.INTENT_EXTRA_MONTH", selectedMonth);
			result.putExtra("DateSelectionActivity.INTENT_EXTRA_DAY", selectedDay);
			setResult(RESULT_OK, result);
			finish();
		} else {
			// Leaving without setResult reports RESULT_CANCELED to a caller that asked for a
			// result.
			finish();
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish so the slide-out replaces the default closing transition.
		if (hasActivityAnim) {
			overridePendingTransition(0, R.anim.ea_slide_out_right);
		}
	}
}
