/*
 * Static helpers that turn dates into display or key strings and back, using java.util.Calendar
 * for the device's current time and the shared SimpleDateFormat constants below. The range methods
 * each build two Calendars from now, shift and snap them to the first and last day of a week,
 * month or year, format both as yyyy-MM-dd and log the pair. Parsing accepts yyyyMMdd or
 * yyyy-MM-dd: normalizeDate strips the dashes, then the compact pattern parses. Failures are
 * swallowed and come back as null, an empty string or the original input, depending on the method.
 */
package com.ea.utility;

import android.text.TextUtils;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

final public class DateUtils2 {

	// ==================================================
	// 变量定义
	// ==================================================

	public static final SimpleDateFormat monthKeyFormat = new SimpleDateFormat("yyyyMM"); // 月键格式
	public static final SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM"); // 月份格式
	public static final SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd"); // 紧凑长日期格式
	public static final SimpleDateFormat chineseDateFormat = new SimpleDateFormat("yyyy年M月d日"); // 中文日期格式
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd"); // 短日期格式
	public static final SimpleDateFormat dateMinuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm"); // 短日分钟期格式
	public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); // 日期格式
	public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm"); // 时间格式
	public static final SimpleDateFormat monthDayFormat = new SimpleDateFormat("M月d日"); // 月日格式

	/**
	 * Index 0 is empty so that Calendar.DAY_OF_WEEK, which runs from 1 for Sunday to 7 for
	 * Saturday, indexes the name directly, in this array and the next.
	 */
	public static final String[] shortWeekdayNames = new String[] { "", "周日", "周一", "周二", "周三", "周四", "周五", "周六" }; // 简短星期名
	public static final String[] weekdayNames = new String[] { "", "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" }; // 星期名

	public static int startFlag = 1;
	public static int endFlag = 2;

	// ==================================================
	// 业务方法
	// ==================================================

	/**
	 * 格式化日期
	 */
	public static String formatDate(int year, int month, int day, boolean isDash) {
		// month is zero-based as in Calendar, so formatDate(2013, 2, 26, true) gives 2013-03-26,
		// and with false it gives 20130326.
		Calendar object = Calendar.getInstance();
		object.set(year, month, day);
		SimpleDateFormat sdf = (isDash) ? DateUtils2.dateFormat : DateUtils2.compactDateFormat;
		Date date = object.getTime();
		return sdf.format(date);
	}

	/**
	 * 获取当前日期
	 */
	public static String formatNow(boolean isDash) {
		SimpleDateFormat sdf = (isDash) ? DateUtils2.dateFormat : DateUtils2.compactDateFormat;
		return sdf.format(new Date());
	}

	/**
	 * 获取昨天日期
	 */
	public static String getYesterday() {
		Calendar object = Calendar.getInstance();
		// Subtracting a day rolls across month and year ends, for example from 2013-03-01 to
		// 2013-02-28.
		object.add(Calendar.DAY_OF_MONTH, -1);
		return DateUtils2.dateFormat.format(object.getTime());
	}

	/**
	 * 获取一封存本地格式日期对应的星期名，如传入2013-01-01返回星期二
	 */
	public static String getWeekdayOf(String longDate) {
		String weekName = "";

		// Null or empty input, and any text that does not parse as yyyy-MM-dd, yields the empty
		// string.
		if (TextUtils.isEmpty(longDate)) {
			return weekName;
		}

		try {
			Date d = DateUtils2.dateFormat.parse(longDate);
			Calendar object = Calendar.getInstance();
			object.setTime(d);
			// 2013-01-01 is a Tuesday, DAY_OF_WEEK 3, so weekdayNames[3] gives 星期二.
			weekName = DateUtils2.weekdayNames[object.get(Calendar.DAY_OF_WEEK)];
		} catch (ParseException ex) {
		}

		return weekName;
	}

	/**
	 * 获取上周的开始时间和结束时间
	 */
	public static String[] getLastWeekRange() {
		Calendar object;
		String[] range = new String[2];
		try {
			object = Calendar.getInstance();
			// Weeks run Monday to Sunday, whatever first day of week the default locale gives.
			object.setFirstDayOfWeek(Calendar.MONDAY);
			// Stepping back one week and then setting the weekday gives the Monday, and below the
			// Sunday, of the previous week. On Tuesday 2013-03-26 the range is 2013-03-18 to
			// 2013-03-24.
			object.add(Calendar.WEEK_OF_MONTH, -1);
			object.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
			range[0] = DateUtils2.dateFormat.format(object.getTime());

			object = Calendar.getInstance();
			object.setFirstDayOfWeek(Calendar.MONDAY);
			object.add(Calendar.WEEK_OF_MONTH, -1);
			object.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
			range[1] = DateUtils2.dateFormat.format(object.getTime());
		} catch (Exception ex) {
			// On any exception the array is returned without logging. Any slot not yet filled
			// holds null.
			return range;
		}

		Logger.info("=== 上周 ===\n%s~%s", range[0], range[1]);

		return range;
	}

	/**
	 * 获取上月的开始时间和结束时间
	 */
	public static String[] getLastMonthRange() {
		Calendar object;
		String[] range = new String[2];

		try {
			object = Calendar.getInstance();
			// Going back a month before setting day 1 keeps the year right in January: 2013-01-15
			// gives 2012-12-01.
			object.add(Calendar.MONTH, -1);
			object.set(Calendar.DAY_OF_MONTH, 1);
			range[0] = DateUtils2.dateFormat.format(object.getTime());

			object = Calendar.getInstance();
			// Day 0 is lenient shorthand for the last day of the previous month. On 2013-03-26
			// this gives 2013-02-28, and the start above is 2013-02-01.
			object.set(Calendar.DAY_OF_MONTH, 0);
			range[1] = DateUtils2.dateFormat.format(object.getTime());
		} catch (Exception ex) {
			return range;
		}

		Logger.info("=== 上月 ===\n%s~%s", range[0], range[1]);

		return range;
	}

	/**
	 * 获取去年的开始时间和结束时间
	 */
	public static String[] getLastYearRange() {
		Calendar object;
		String[] range = new String[2];

		try {
			object = Calendar.getInstance();
			object.add(Calendar.YEAR, -1);
			object.set(Calendar.DAY_OF_YEAR, 1);
			range[0] = DateUtils2.dateFormat.format(object.getTime());

			object = Calendar.getInstance();
			// Day-of-year 0 is the day before January 1, so in 2013 the range is 2012-01-01 to
			// 2012-12-31.
			object.set(Calendar.DAY_OF_YEAR, 0);
			range[1] = DateUtils2.dateFormat.format(object.getTime());
		} catch (Exception ex) {
			return range;
		}

		Logger.info("=== 去年 ===\n%s~%s", range[0], range[1]);

		return range;
	}

	/**
	 * 获取本周的开始时间和结束时间
	 */
	public static String[] getThisWeekRange() {
		Calendar object;
		String[] range = new String[2];
		try {
			object = Calendar.getInstance();
			object.setFirstDayOfWeek(Calendar.MONDAY);
			// Setting the weekday stays within the current Monday-based week. On Tuesday
			// 2013-03-26 this gives 2013-03-25, and the Sunday below gives 2013-03-31.
			object.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
			range[0] = DateUtils2.dateFormat.format(object.getTime());

			object = Calendar.getInstance();
			object.setFirstDayOfWeek(Calendar.MONDAY);
			object.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
			range[1] = DateUtils2.dateFormat.format(object.getTime());
		} catch (Exception ex) {
			return range;
		}
		Logger.info("=== 本周 ===\n%s~%s", range[0], range[1]);
		return range;
	}

	/**
	 * 获取本月的开始时间和结束时间
	 */
	public static String[] getThisMonthRange() {
		Calendar object;
		String[] range = new String[2];

		try {
			object = Calendar.getInstance();
			object.set(Calendar.DAY_OF_MONTH, 1);
			range[0] = DateUtils2.dateFormat.format(object.getTime());

			object = Calendar.getInstance();
			object.add(Calendar.MONTH, 1);
			// Moving to next month and taking its day 0 lands on this month's last day: 2013-03-26
			// becomes 2013-04-26, then 2013-03-31.
			object.set(Calendar.DAY_OF_MONTH, 0);
			range[1] = DateUtils2.dateFormat.format(object.getTime());
		} catch (Exception ex) {
			return range;
		}

		Logger.info("=== 本月 ===\n%s~%s", range[0], range[1]);

		return range;
	}

	/**
	 * 获取今年的开始时间和结束时间
	 */
	public static String[] getThisYearRange() {
		Calendar object;
		String[] range = new String[2];

		try {
			object = Calendar.getInstance();
			object.set(Calendar.DAY_OF_YEAR, 1);
			range[0] = DateUtils2.dateFormat.format(object.getTime());

			object = Calendar.getInstance();
			object.add(Calendar.YEAR, 1);
			// The same trick works for the year: next year's day 0 is December 31 of this year,
			// for example 2013-12-31.
			object.set(Calendar.DAY_OF_YEAR, 0);
			range[1] = DateUtils2.dateFormat.format(object.getTime());
		} catch (Exception ex) {
			return range;
		}

		Logger.info("=== 今年 ===\n%s~%s", range[0], range[1]);

		return range;
	}

	/**
	 * 解析时间参数
	 */
	public static int[] parseTimeParts(String x) {
		try {
			// Text such as 08:30 becomes {8, 30}. Any parse failure, including null input, returns
			// null instead of throwing.
			int[] timeParts = new int[2];
			Date y = DateUtils2.timeFormat.parse(x);
			Calendar object = Calendar.getInstance();
			object.setTime(y);
			timeParts[0] = object.get(Calendar.HOUR_OF_DAY);
			timeParts[1] = object.get(Calendar.MINUTE);
			return timeParts;
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * 解析日期参数
	 */
	public static int[] parseDateParts(String x) {
		try {
			// Returns {year, zero-based month, day}, so 2013-03-26 gives {2013, 2, 26}. When
			// parseDate returns null, setTime throws and the catch returns null.
			int[] dateParts = new int[3];
			Date y = parseDate(x);
			Calendar object = Calendar.getInstance();
			object.setTime(y);
			dateParts[0] = object.get(Calendar.YEAR);
			dateParts[1] = object.get(Calendar.MONTH);
			dateParts[2] = object.get(Calendar.DAY_OF_MONTH);
			return dateParts;
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * 解析日期
	 */
	private static Date parseDate(String s) {
		if (TextUtils.isEmpty(s)) {
			return null;
		}

		// 规范化日期
		String normalDate = DateUtils2.normalizeDate(s);

		// 解析
		try {
			// normalizeDate returns null for lengths other than 8 or 10, and that is checked here
			// before parsing.
			return (TextUtils.isEmpty(normalDate)) ? null : DateUtils2.compactDateFormat.parse(normalDate);
		} catch (Exception ex) {
			Log.e("DATEUTILS", "DATEUTILS", ex);
		}
		return null;
	}

	/**
	 * 规范日期，如20130326返回20130326，如2013-03-26返回20130326
	 */
	private static String normalizeDate(String sDate) {
		String normalDate = sDate.trim();
		// Only the trimmed length is checked. An 8-character string passes as it is, and a
		// 10-character one loses its dashes, for example 2013-03-26 becomes 20130326.
		if (normalDate.length() == 8) {
			return normalDate;
		} else if (normalDate.length() == 10) {
			normalDate = normalDate.replace("-", "");
			return normalDate;
		}
		return null;
	}

	/**
	 * Converts yyyyMMdd or yyyy-MM-dd text to the Chinese display form, for example 2013-03-26 to
	 * 2013年3月26日. On any failure, including null input, the argument is returned unchanged.
	 */
	public static String toChineseDate(String chargeDate) {
		String str;
		try {
			str = normalizeDate(chargeDate);
			Date date = DateUtils2.compactDateFormat.parse(str);
			return DateUtils2.chineseDateFormat.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return chargeDate;
	}
}
