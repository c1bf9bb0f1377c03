/*
 * Draws a column of labels from a WheelLabelAdapter around currentItem, each shifted by offset and
 * faded with distance from the middle. Dragging changes offset and moves currentItem by whole
 * rows. Release starts the Scroller, which eases offset back to 0, and onDraw reads the Scroller
 * each frame. currentItem changes before the motion settles, so getCurrentItem reports the target
 * while labels still glide.
 */
package com.ea.control.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.ea.adapter.WheelLabelAdapter;

/**
 * Vertical picker wheel showing five labels with the current one in the middle. Dragging scrolls
 * it, and on release it settles on the nearest label.
 */
public class WheelView extends View {

	private static final int VISIBLE_ITEMS = 5;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Scroller scroller;
	private WheelLabelAdapter adapter;
	private int currentItem;
	// Offset in pixels of the labels from the position of currentItem.
	private float offset;
	private float lastY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setViewAdapter(WheelLabelAdapter adapter) {
		this.adapter = adapter;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		scroller.forceFinished(true);
		currentItem = clamp(index);
		offset = 0;
		invalidate();
	}

	/**
	 * Makes the item current at once; with animated set, the labels glide to it.
	 */
	public void scrollToItem(int index, boolean animated) {
		int target = clamp(index);
		// Keeps the view still at first. With h 40, moving from item 2 to 5 gives from = 120,
		// which draws the old item at the centre before the scroller brings offset to 0.
		float from = offset + (target - currentItem) * itemHeight();
		setCurrentItem(target);
		if (animated && itemHeight() > 0) {
			scroller.startScroll(0, Math.round(from), 0, -Math.round(from), 300);
			offset = from;
			invalidate();
		}
	}

	/**
	 * With no adapter or no items this returns 0.
	 */
	private int clamp(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		return Math.max(0, Math.min(count - 1, index));
	}

	private float itemHeight() {
		return getHeight() / (float) VISIBLE_ITEMS;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Each frame pulls the animated offset and asks for another frame until the scroller
		// finishes.
		if (scroller.computeScrollOffset()) {
			offset = scroller.getCurrY();
			postInvalidate();
		}
		if (adapter == null || getHeight() == 0) {
			return;
		}
		float h = itemHeight();
		float center = getHeight() / 2f;
		paint.setColor(Color.rgb(0xE0, 0xE0, 0xE0));
		canvas.drawLine(0, center - h / 2, getWidth(), center - h / 2, paint);
		canvas.drawLine(0, center + h / 2, getWidth(), center + h / 2, paint);
		paint.setTextSize(h * 0.45f);
		// Draws one extra row past each edge, seven in all, so labels sliding in appear before
		// they are fully inside.
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			int index = currentItem + i;
			if (index < 0 || index >= adapter.getItemsCount()) {
				continue;
			}
			float y = center + i * h + offset;
			float distance = Math.min(1f, Math.abs(y - center) / (h * 2.5f));
			// Alpha runs from 240 at the centre down to 40 at 2.5 rows away. The centre label is
			// solid black only while it is less than half a row off.
			paint.setColor(i == 0 && Math.abs(offset) < h / 2 ? Color.BLACK : Color.argb((int) (200 * (1 - distance)) + 40, 0, 0, 0));
			// Subtracting half of ascent plus descent centres the text vertically on y.
			canvas.drawText(adapter.getItemText(index).toString(), getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return false;
		}
		float h = itemHeight();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			lastY = event.getY();
			// Stops the parent from taking over the drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			offset += event.getY() - lastY;
			lastY = event.getY();
			// Whole items scrolled past move currentItem; the rest stays as offset.
			while (offset > h / 2 && currentItem > 0) {
				// With h 40 and offset 70, two passes lower currentItem by two and leave offset at
				// -10. At the first or last item the offset is left to grow instead.
				currentItem--;
				offset -= h;
			}
			while (offset < -h / 2 && currentItem < adapter.getItemsCount() - 1) {
				currentItem++;
				offset += h;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Eases the leftover offset back to 0 over 200 ms, settling on currentItem.
			scroller.startScroll(0, Math.round(offset), 0, -Math.round(offset), 200);
			break;
		}
		invalidate();
		return true;
	}
}
