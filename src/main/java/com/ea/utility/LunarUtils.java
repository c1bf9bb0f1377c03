/*
 * Looks up Gregorian festivals by month and day in a fixed table. It also converts dates to the
 * Chinese lunar calendar through ChineseCalendar, for lunar festivals and day names. Each table
 * lookup builds a four-digit MMDD key and scans the table, returning an empty string when nothing
 * matches.
 */
package com.ea.utility;

import android.icu.util.ChineseCalendar;

import java.util.GregorianCalendar;

/**
 * Festivals and Chinese lunar dates for Gregorian dates. Months are 1-based here.
 */
public final class LunarUtils {

	private static final String[] MONTHS = { "正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊" };
	private static final String[] TENS = { "初", "十", "廿", "三" };
	private static final String[] DIGITS = { "十", "一", "二", "三", "四", "五", "六", "七", "八", "九" };

	private static final String[][] FESTIVALS = {
			{ "0101", "元旦" }, { "0214", "情人节" }, { "0308", "妇女节" }, { "0312", "植树节" },
			{ "0401", "愚人节" }, { "0501", "劳动节" }, { "0504", "青年节" }, { "0601", "儿童节" },
			{ "0701", "建党节" }, { "0801", "建军节" }, { "0910", "教师节" }, { "1001", "国庆节" },
			{ "1225", "圣诞节" } };

	private static final String[][] LUNAR_FESTIVALS = {
			{ "0101", "春节" }, { "0115", "元宵节" }, { "0505", "端午节" }, { "0707", "七夕" },
			{ "0715", "中元节" }, { "0815", "中秋节" }, { "0909", "重阳节" }, { "1208", "腊八" },
			{ "1223", "小年" } };

	public static String getFestival(int month, int day) {
		return find(FESTIVALS, month, day);
	}

	public static String getLunarFestival(int year, int month, int day) {
		int[] lunar = toLunar(year, month, day);
		// Finds the last day of lunar month 12 by asking whether the next day is month 1. A day +
		// 1 that passes the month end still works, because GregorianCalendar is lenient by
		// default.
		if (lunar[2] == 0 && lunar[0] == 12 && toLunar(year, month, day + 1)[0] == 1) {
			return "除夕";
		}
		// Lunar festivals are matched only in non-leap months.
		return lunar[2] == 0 ? find(LUNAR_FESTIVALS, lunar[0], lunar[1]) : "";
	}

	// For example "正月初一", "闰四月十五" or "腊月廿三".
	public static String getLunarDate(int year, int month, int day) {
		int[] lunar = toLunar(year, month, day);
		int d = lunar[1];
		// Days 10, 20 and 30 have their own forms. Other days join a tens prefix and a digit, so
		// 15 gives "十五" and 23 gives "廿三".
		String dayText = d == 10 ? "初十" : d == 20 ? "二十" : d == 30 ? "三十" : TENS[d / 10] + DIGITS[d % 10];
		return (lunar[2] == 1 ? "闰" : "") + MONTHS[lunar[0] - 1] + "月" + dayText;
	}

	private static String find(String[][] table, int month, int day) {
		String key = String.format("%02d%02d", month, day);
		for (String[] entry : table) {
			if (entry[0].equals(key)) {
				return entry[1];
			}
		}
		return "";
	}

	// Returns {lunar month 1-12, lunar day, 1 if a leap month else 0}. Noon avoids any boundary
	// at midnight.
	private static int[] toLunar(int year, int month, int day) {
		ChineseCalendar chinese = new ChineseCalendar();
		chinese.setTimeInMillis(new GregorianCalendar(year, month - 1, day, 12, 0).getTimeInMillis());
		// ChineseCalendar months count from 0, hence the + 1.
		return new int[] { chinese.get(ChineseCalendar.MONTH) + 1, chinese.get(ChineseCalendar.DAY_OF_MONTH),
				chinese.get(ChineseCalendar.IS_LEAP_MONTH) };
	}
}
