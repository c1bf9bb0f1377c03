package com.ea.control.chart;

import java.util.List;

/**
 * A named, coloured list of points drawn as one area.
 */
public class ChartSeries<T> {
	String name;
	int color;
	List<T> points;

	public void setName(String name) {
		this.name = name;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setPoints(List<T> points) {
		this.points = points;
	}
}
