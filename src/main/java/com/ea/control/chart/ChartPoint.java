package com.ea.control.chart;

/**
 * One value of a series at a date key such as 201401 (yyyyMM).
 */
public class ChartPoint {
	final int value;
	final int dateKey;

	public ChartPoint(int value, int dateKey) {
		this.value = value;
		this.dateKey = dateKey;
	}
}
