/*
 * Draws a 3x3 pad of circles and turns a finger stroke into a digit string. Touch events feed
 * link(), which marks each point the finger comes within reach of and appends its index to linked.
 * onDraw redraws from that list and from the point states. On release the indices become digits 1
 * to 9 for the input callback. The pattern then stays drawn until clearPassword schedules reset,
 * or until a new touch resets it at once and tells the reset callback.
 */
package com.ea.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 gesture pad. The finger links points; on release the pattern is reported as the digits of
 * the linked points in order (1 to 9, row by row), and the drawing stays until cleared.
 */
public class GesturePassWordView extends View {

	/**
	 * One point of the pad. State 0 is normal, 1 linked, 2 linked in a rejected pattern.
	 */
	public static class Point {
		float x;
		float y;
		private int state;

		public int getState() {
			return state;
		}

		public void setState(int state) {
			this.state = state;
		}
	}

	private static final int COLOR_NORMAL = Color.rgb(0xB0, 0xBE, 0xC5);
	private static final int COLOR_LINKED = Color.rgb(0x29, 0x79, 0xFF);
	private static final int COLOR_ERROR = Color.rgb(0xE5, 0x39, 0x35);

	/**
	 * Indices run 0 to 8, row by row. Positions are set in onSizeChanged, so every point sits at
	 * (0, 0) until the view first gets a size.
	 */
	private final Point[] points = new Point[9];
	/**
	 * Holds indices in the order they were linked. link never adds an index twice, because it only
	 * takes points still in state 0, and reset empties it.
	 */
	private final List<Integer> linked = new ArrayList<Integer>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float radius;
	private float fingerX;
	private float fingerY;
	private boolean drawing;
	private GesturePasswordInputCallback inputCallback;
	private GesturePasswordResetCallback resetCallback;

	private final Runnable clearTask = new Runnable() {
		@Override
		public void run() {
			reset();
		}
	};

	public GesturePassWordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		for (int i = 0; i < points.length; i++) {
			points[i] = new Point();
		}
	}

	public void setCallbacks(GesturePasswordInputCallback input, GesturePasswordResetCallback reset) {
		this.inputCallback = input;
		this.resetCallback = reset;
	}

	/**
	 * Clears the drawn pattern after the delay.
	 */
	public void clearPassword(long delayMillis) {
		// Dropping the pending task first means a second call restarts the delay rather than
		// queueing two clears.
		removeCallbacks(clearTask);
		postDelayed(clearTask, delayMillis);
	}

	/**
	 * Shows the drawn pattern as rejected.
	 */
	public void showError() {
		for (int index : linked) {
			points[index].setState(2);
		}
		invalidate();
	}

	private void reset() {
		for (Point point : points) {
			point.setState(0);
		}
		linked.clear();
		invalidate();
		if (resetCallback != null) {
			resetCallback.onPasswordReset();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		float cell = Math.min(w, h) / 3f;
		float left = (w - cell * 3) / 2;
		float top = (h - cell * 3) / 2;
		radius = cell * 0.22f;
		for (int i = 0; i < points.length; i++) {
			// For a 600x900 view: cell 200, left 0, top 150 and radius 44, so point 4 sits at
			// (300, 450) and point 8 at (500, 650).
			points[i].x = left + cell * (i % 3 + 0.5f);
			points[i].y = top + cell * (i / 3 + 0.5f);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// After showError every linked point has state 2, so checking the first one is enough to
		// pick the line colour.
		boolean error = !linked.isEmpty() && points[linked.get(0)].getState() == 2;
		paint.setColor(error ? COLOR_ERROR : COLOR_LINKED);
		paint.setStrokeWidth(radius / 4);
		for (int i = 1; i < linked.size(); i++) {
			Point a = points[linked.get(i - 1)];
			Point b = points[linked.get(i)];
			canvas.drawLine(a.x, a.y, b.x, b.y, paint);
		}
		// While the finger is down, a loose line runs from the last linked point to the finger.
		if (drawing && !linked.isEmpty()) {
			Point last = points[linked.get(linked.size() - 1)];
			canvas.drawLine(last.x, last.y, fingerX, fingerY, paint);
		}
		for (Point point : points) {
			int state = point.getState();
			paint.setColor(state == 0 ? COLOR_NORMAL : state == 1 ? COLOR_LINKED : COLOR_ERROR);
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawCircle(point.x, point.y, radius, paint);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawCircle(point.x, point.y, state == 0 ? radius / 5 : radius / 2.5f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		fingerX = event.getX();
		fingerY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Removing the pending clear keeps a delayed reset from wiping the new pattern
			// mid-stroke.
			removeCallbacks(clearTask);
			reset();
			drawing = true;
			link();
			break;
		case MotionEvent.ACTION_MOVE:
			link();
			break;
		case MotionEvent.ACTION_UP:
			drawing = false;
			if (!linked.isEmpty() && inputCallback != null) {
				StringBuilder password = new StringBuilder();
				for (int index : linked) {
					// Indices are 0-based, so linked [0, 4, 8], the diagonal from the top left,
					// gives "159".
					password.append(index + 1);
				}
				inputCallback.onPasswordInput(password.toString());
			}
			break;
		}
		invalidate();
		return true;
	}

	private void link() {
		for (int i = 0; i < points.length; i++) {
			Point point = points[i];
			// Reach is 1.5 radii from the centre, about a third of a cell with radius at 0.22
			// cells. Neighbouring points are a full cell apart, so no finger position is within
			// reach of two points.
			if (point.getState() == 0 && Math.hypot(fingerX - point.x, fingerY - point.y) <= radius * 1.5f) {
				point.setState(1);
				linked.add(i);
			}
		}
	}
}
