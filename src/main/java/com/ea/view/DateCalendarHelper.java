/*
 * Fills the activity's 42-cell month grid for a given year and zero-based month. fillMonth places
 * the month's own days first, then pads the leading cells with the previous month's last days and
 * the trailing cells with the next month's first days. For every cell it writes three parallel
 * labels into the activity's arrays: the day number, a festival or lunar-day text, and a formatted
 * date string that DateGridAdapter later compares against the selected, current and today dates.
 * The shared calendar field is shifted a month back and forth while padding and moved back
 * afterwards. fillMonth also records today's and the selected day's cell positions in the
 * activity.
 */
package com.ea.view;

import com.ea.utility.DateUtils2;
import com.ea.utility.LunarUtils;

import java.util.Calendar;

final class DateCalendarHelper {
	final DateSelectionActivity activity;
	Calendar calendar;

	public DateCalendarHelper(DateSelectionActivity dateSelectionActivity) {
		this.activity = dateSelectionActivity;
		this.calendar = Calendar.getInstance();
	}

	/**
	 * Tries three sources in order: the solar festival, then the lunar festival, then the lunar
	 * date with everything up to and including the character 月 cut off, so only the lunar day part
	 * remains.
	 */
	private static String getDayLabel(int year, int month, int day) {
		String lunar = LunarUtils.getFestival(month, day);
		if(lunar.equals("")){
			lunar = LunarUtils.getLunarFestival(year, month, day);
			if(lunar.equals("")){
				lunar = LunarUtils.getLunarDate(year, month, day);
				return lunar.substring(lunar.indexOf("月")+1);
			}
		}
		return lunar;
	}

	/**
	 * The month arrives one-based and is turned back into a zero-based month for
	 * DateUtils2.formatDate.
	 */
	private static String getLunarText(int year, int month, int day) {
		return DateUtils2.formatDate(year, month-1, day, false);
	}

	public final void fillMonth(int currentYear, int currentMonth) {
		// Jumps to the last day of the month, so that its week row and its weekday give the grid
		// position of day one.
		this.calendar.set(currentYear, currentMonth, this.activity.getDaysInMonth(currentMonth));
		int weekOfMonth = (this.calendar.get(Calendar.WEEK_OF_MONTH)-1);
		int weekDay = (this.calendar.get(Calendar.DAY_OF_WEEK)-1);

		// The index of day one is the last day's cell minus (days - 1). For example, a 31-day
		// month whose last day is a Tuesday in week 5 gives 2 + 4*7 + 1 - 31 = 0, so day 1 sits in
		// the first cell.
		this.activity.selectedIndexBase = (weekDay+weekOfMonth*this.activity.columnCount+1-this.activity.getDaysInMonth(currentMonth));
		this.activity.gridMode = this.calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		int[][] matrix = new int[this.activity.rowCount][this.activity.columnCount];
		int i = 1;
		// Fills row by row; cells before the base index and after the last day stay 0, which marks
		// them as padding.
		for (int j = 0; j < matrix.length; j++) {
			for (int k = 0; k < matrix[0].length; k++) {
				if ((j * this.activity.columnCount + k >= this.activity.selectedIndexBase) && (i <= this.activity.gridMode)) {
					matrix[j][k] = i;
					i += 1;
				}
			}
		}
		i = 0;
		while (i < matrix.length) {
			int j = 0;
			while (j < matrix[0].length) {
				int k;
				if (matrix[i][j] != 0) {
					k = matrix[i][j];
					// Uses 7 rather than columnCount, so the label arrays assume a seven-column
					// grid.
					this.activity.dayLabels[(i * 7 + j)] = String.valueOf(k);
					this.activity.weekLabels[(i * 7 + j)] = getDayLabel(currentYear, currentMonth + 1, k);
					this.activity.cellLabels[(i * 7 + j)] = getLunarText(currentYear, currentMonth + 1, k);
				} else {
					k = 7*i + j;
					this.activity.dayLabels[k] = "";
					this.activity.weekLabels[k] = "";
					this.activity.cellLabels[k] = "";
				}
				j += 1;
			}
			i += 1;
		}

		int adjacent;
		// adjacent is 1 when the selected month lies right before or right after the displayed
		// month, either inside one year or across a December/January boundary, where the
		// difference is 11 months and 1 year.
		if ((Math.abs(this.activity.selectedMonth - this.activity.month) == 11) && (Math.abs(this.activity.selectedYear - this.activity.year) == 1)){
			adjacent = 1;
		}else {
			if ((Math.abs(this.activity.selectedMonth - this.activity.month) == 1) && (Math.abs(this.activity.selectedYear - this.activity.year) == 0)){
				adjacent = 1;
			}else{
				adjacent = 0;
			}
		}

		Calendar localCalendar = this.calendar;
		int baseIndex = this.activity.selectedIndexBase;
		int auxiliarMode = this.activity.gridMode;
		if(baseIndex!=0){
			// Starts from the previous month's last day and writes it into the cell just before
			// day one, counting down to cell 0.
			localCalendar.add(Calendar.MONTH, -1);
			int j = localCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
			i = baseIndex - 1;
			while (i >= 0) {
				this.activity.dayLabels[i] = (j+"");
				this.activity.weekLabels[i] = (getDayLabel(1900 + localCalendar.getTime().getYear(), 1 + localCalendar.getTime().getMonth(), j));
				this.activity.cellLabels[i] = (getLunarText(1900 + localCalendar.getTime().getYear(), 1 + localCalendar.getTime().getMonth(), j));

				if (j == this.activity.todayDay) {
					this.activity.selectedIndex = i;
				}
				// flipDirection 1 marks the selected day inside the leading padding; flipDirection
				// 0 marks it inside the trailing padding.
				if ((j == this.activity.selectedDay) && (this.activity.flipDirection == 1) && (adjacent != 0)) {
					this.activity.flag = i;
				}

				j -= 1;
				i -= 1;
			}

			localCalendar.add(Calendar.MONTH, 1);
		}
		i = baseIndex + auxiliarMode;
		// 42 is 6 rows of 7 cells. Example: base 0 with 28 days leaves 14 trailing cells, labelled
		// 1 to 14; a month that fills all 42 cells needs no trailing padding.
		if(i != 42){ // 有填充
			calendar.add(Calendar.MONTH, 1);
			int j = 42 - baseIndex - auxiliarMode;
			int currentPlus = this.activity.month;

			int k = 1;
			this.activity.dayLabels[i+0] = k+"";
			this.activity.weekLabels[i+0] = (getDayLabel(1900 + localCalendar.getTime().getYear(), 1 + localCalendar.getTime().getMonth(), k));
			this.activity.cellLabels[i] = (getLunarText(1900 + localCalendar.getTime().getYear(), 1 + localCalendar.getTime().getMonth(), k));

			if ((this.activity.selectedDay== k) && (this.activity.flipDirection == 0) && (adjacent != 0)) {
				this.activity.flag = i;
			}
			int m = k;

			for (k = 1; k < j; k = k + 1) {
				this.activity.dayLabels[i+k] = (k+1+"");
				this.activity.weekLabels[i+k] = (getDayLabel(1900 + localCalendar.getTime().getYear(), 1 + localCalendar.getTime().getMonth(), m+k));
				this.activity.cellLabels[i+k] = (getLunarText(1900 + localCalendar.getTime().getYear(), 1 + localCalendar.getTime().getMonth(), m+k));

				if ((this.activity.selectedDay== m+k) && (this.activity.flipDirection == 0) && (adjacent != 0)) {
					this.activity.flag = i + k;
				}
			}

			localCalendar.add(Calendar.MONTH, -1);
		}
	}
}
