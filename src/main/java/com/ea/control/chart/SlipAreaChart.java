/*
 * Draws each series as a filled line over a shared window of months and lets touch slide that
 * window. The first series sets the point count and the date labels, and every other series is
 * read at the same indices, so each must have at least as many points as the first. The init
 * methods set the drawing defaults; until they run, those fields keep Java's zero values. onDraw
 * derives the window from displayFrom, scales values between min and max, and draws grid, labels,
 * areas, axes, border and, during a touch, the values at the finger. onTouchEvent moves
 * displayFrom and the finger position, then redraws.
 */
package com.ea.control.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

/**
 * Area chart of monthly series. It shows a window of points ending at displayFrom; a horizontal
 * swipe slides the window and a touch shows the values under the finger.
 */
public class SlipAreaChart extends View {

	private List<ChartSeries<ChartPoint>> series;
	private int displayFrom;
	private int displayNumber;
	/**
	 * Caps displayNumber; at Integer.MAX_VALUE it has no effect.
	 */
	private int maxDisplayNumber = Integer.MAX_VALUE;
	private int zoomBaseLine;
	private float axisXHeight;
	private float axisYWidth;
	private float axisWidth;
	private float longitudeFontSize;
	private float latitudeFontSize;
	private int axisColor = Color.GRAY;
	private int borderColor = Color.GRAY;
	private float borderWidth;
	private int longitudeColor;
	private int latitudeColor;
	private int maxValue;
	private int minValue;
	private int latitudeNum;
	private int longitudeNum;
	private float paddingTop;
	private float paddingBottom;
	private float paddingLeft;
	private float paddingRight;
	private boolean displayLatitude;
	private boolean displayLongitude;
	private boolean displayCrossLines;
	private boolean touchMode;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;
	private float touchStartX;
	private int touchStartFrom;
	/**
	 * Finger x for the cross line; -1 means no cross line is shown.
	 */
	private float crossX = -1;

	public SlipAreaChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().density;
	}

	public void setSeries(List<ChartSeries<ChartPoint>> series) { this.series = series; invalidate(); }
	public void setDisplayFrom(int displayFrom) { this.displayFrom = displayFrom; }
	public void setMaxDisplayNumber(int maxDisplayNumber) { this.maxDisplayNumber = maxDisplayNumber; }
	public void setAxisColor(int axisColor) { this.axisColor = axisColor; }
	public void setBorderColor(int borderColor) { this.borderColor = borderColor; }

	public void initDisplayNumber() { displayNumber = 6; }
	public void initZoomBaseLine() { zoomBaseLine = 0; }
	public void initAxisXPosition() { axisXHeight = 20 * density; }
	public void initAxisYPosition() { axisYWidth = 40 * density; }
	public void initAxisWidth() { axisWidth = density; }
	public void initLongitudeFont() { longitudeFontSize = 10 * density; }
	public void initLatitudeFont() { latitudeFontSize = 10 * density; }
	public void initBorderWidth() { borderWidth = density; }
	public void initLongitudeColor() { longitudeColor = Color.LTGRAY; }
	public void initLatitudeColor() { latitudeColor = Color.LTGRAY; }
	public void initMaxValue() { maxValue = 100; }
	public void initMinValue() { minValue = 0; }
	public void initLatitudeNum() { latitudeNum = 4; }
	public void initLongitudeNum() { longitudeNum = 6; }
	public void initPaddingTop() { paddingTop = 24 * density; }
	public void initPaddingBottom() { paddingBottom = 4 * density; }
	public void initPaddingLeft() { paddingLeft = 4 * density; }
	public void initPaddingRight() { paddingRight = 12 * density; }
	public void initDisplayLatitude() { displayLatitude = true; }
	public void initDisplayLongitude() { displayLongitude = true; }
	public void initDisplayCrossLines() { displayCrossLines = true; }
	public void initTouchMode() { touchMode = true; }

	private int pointCount() {
		return series == null || series.isEmpty() || series.get(0).points == null ? 0 : series.get(0).points.size();
	}

	/**
	 * Points in the window: displayNumber, capped by maxDisplayNumber and by the point count, but
	 * never below 1. With 6 shown and 4 points it gives 4; with no points it gives 1.
	 */
	private int shown() {
		return Math.max(1, Math.min(Math.min(displayNumber, maxDisplayNumber), pointCount()));
	}

	/**
	 * Index of the newest point shown. It is displayFrom clamped to [shown - 1, count - 1], so the
	 * window never begins before index 0. With 12 points and 6 shown, displayFrom 3 gives 5 and
	 * displayFrom 20 gives 11.
	 */
	private int lastIndex() {
		return Math.max(shown() - 1, Math.min(displayFrom, pointCount() - 1));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float left = paddingLeft + axisYWidth, right = getWidth() - paddingRight;
		float top = paddingTop, bottom = getHeight() - paddingBottom - axisXHeight;
		int count = pointCount();
		if (count == 0 || right <= left || bottom <= top) {
			return;
		}
		int shown = shown(), last = lastIndex(), first = last - shown + 1;
		// The value range only widens. max rises to the highest value in the window but never
		// drops below maxValue; min is the lower of minValue and zoomBaseLine.
		int max = maxValue, min = Math.min(minValue, zoomBaseLine);
		for (ChartSeries<ChartPoint> s : series) {
			for (int i = first; i <= last; i++) {
				max = Math.max(max, s.points.get(i).value);
			}
		}
		// A single point has no spacing, so its x falls back to the middle of the plot.
		float step = shown > 1 ? (right - left) / (shown - 1) : 0;
		float valueHeight = (bottom - top) / (max - min);

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		paint.setTextSize(latitudeFontSize);
		for (int i = 0; i <= latitudeNum; i++) {
			float y = bottom - i * (bottom - top) / latitudeNum;
			if (displayLatitude) {
				paint.setColor(latitudeColor);
				canvas.drawLine(left, y, right, y, paint);
			}
			paint.setColor(axisColor);
			paint.setStyle(Paint.Style.FILL);
			// Labels use integer steps, so min 0, max 250 and four bands give 0, 62, 125, 187 and
			// 250.
			canvas.drawText(String.valueOf(min + i * (max - min) / latitudeNum), paddingLeft, y, paint);
			paint.setStyle(Paint.Style.STROKE);
		}
		paint.setTextSize(longitudeFontSize);
		// A label goes on every ceil(shown / longitudeNum)-th point, counted back from the newest
		// so the last point is always labelled. With 12 shown and longitudeNum 6, every second
		// point gets a label.
		int labelEvery = Math.max(1, (shown + longitudeNum - 1) / longitudeNum);
		for (int i = first; i <= last; i++) {
			float x = shown > 1 ? left + (i - first) * step : (left + right) / 2;
			if (displayLongitude) {
				paint.setColor(longitudeColor);
				canvas.drawLine(x, top, x, bottom, paint);
			}
			if ((last - i) % labelEvery == 0) {
				int key = series.get(0).points.get(i).dateKey;
				// Key 201403 gives "14/03": the last two digits of the year, then the month.
				String label = String.format("%02d/%02d", key / 100 % 100, key % 100);
				paint.setColor(axisColor);
				paint.setStyle(Paint.Style.FILL);
				float width = paint.measureText(label);
				// Keeps the label from running past the chart's right edge.
				canvas.drawText(label, Math.min(x - width / 2, getWidth() - paddingRight - width), bottom + axisXHeight * 0.75f, paint);
				paint.setStyle(Paint.Style.STROKE);
			}
		}

		for (ChartSeries<ChartPoint> s : series) {
			Path line = new Path();
			for (int i = first; i <= last; i++) {
				float x = shown > 1 ? left + (i - first) * step : (left + right) / 2;
				float y = bottom - (s.points.get(i).value - min) * valueHeight;
				if (i == first) {
					line.moveTo(x, y);
				} else {
					line.lineTo(x, y);
				}
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(s.color);
				canvas.drawCircle(x, y, 3 * density, paint);
			}
			// The area copies the line and closes it along the plot bottom, so it fills down to
			// the level of min.
			Path area = new Path(line);
			area.lineTo(shown > 1 ? right : (left + right) / 2, bottom);
			area.lineTo(shown > 1 ? left : (left + right) / 2, bottom);
			area.close();
			paint.setStyle(Paint.Style.FILL);
			// Keeps the series RGB with alpha 0x60, so 0xFF2979FF becomes 0x602979FF.
			paint.setColor((s.color & 0x00FFFFFF) | 0x60000000);
			canvas.drawPath(area, paint);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(2 * density);
			paint.setColor(s.color);
			canvas.drawPath(line, paint);
		}

		paint.setStrokeWidth(axisWidth);
		paint.setColor(axisColor);
		canvas.drawLine(left, bottom, right, bottom, paint);
		canvas.drawLine(left, top, left, bottom, paint);
		paint.setStrokeWidth(borderWidth);
		paint.setColor(borderColor);
		canvas.drawRect(paddingLeft, paddingTop, getWidth() - paddingRight, getHeight() - paddingBottom, paint);

		if (displayCrossLines && crossX >= 0) {
			// Clamps the finger into the plot and snaps it to the nearest point. With left 100,
			// step 50 and the finger at 180, round(80 / 50) = 2 picks the third point shown.
			int index = shown > 1 ? first + Math.round(Math.max(0, Math.min(right - left, crossX - left)) / step) : first;
			float x = shown > 1 ? left + (index - first) * step : (left + right) / 2;
			paint.setColor(axisColor);
			canvas.drawLine(x, top, x, bottom, paint);
			paint.setStyle(Paint.Style.FILL);
			paint.setTextSize(latitudeFontSize);
			float textX = left;
			for (ChartSeries<ChartPoint> s : series) {
				String text = s.name + " " + s.points.get(index).value;
				paint.setColor(s.color);
				canvas.drawText(text, textX, paddingTop - latitudeFontSize / 2, paint);
				textX += paint.measureText(text) + 12 * density;
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false declines the gesture when touch is off or there is nothing to show.
		if (!touchMode || pointCount() == 0) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchStartX = event.getX();
			// The drag is measured from the clamped window end, not from displayFrom, which may
			// lie outside the valid range.
			touchStartFrom = lastIndex();
			crossX = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			float width = getWidth() - paddingLeft - axisYWidth - paddingRight;
			// Each slot is the plot width divided by the points shown. Dragging right gives a
			// positive shift and moves the window to older points. With a 300 px plot and 6 shown,
			// a 120 px drag right shifts by round(2.4) = 2.
			int shift = Math.round((event.getX() - touchStartX) / (width / shown()));
			displayFrom = Math.max(shown() - 1, Math.min(pointCount() - 1, touchStartFrom - shift));
			crossX = event.getX();
			break;
		default:
			// Release and cancel hide the cross line; displayFrom keeps its new value.
			crossX = -1;
			break;
		}
		invalidate();
		return true;
	}
}
