package com.ea.control.FloatingGroupExpandable;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * Expandable list that keeps the header of the group at the top of the list drawn over the
 * list, pushed up by the next group's header as it arrives.
 */
public class FloatingGroupExpandableListView extends ExpandableListView {

	private GroupAdapterWrapper wrapper;
	private View floatingView;
	private int floatingGroup = -1;

	public FloatingGroupExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setWrapperAdapter(GroupAdapterWrapper adapter) {
		this.wrapper = adapter;
		this.floatingView = null;
		this.floatingGroup = -1;
		super.setAdapter(adapter);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (wrapper == null || getChildCount() == 0 || getWidth() == 0) {
			return;
		}
		long packed = getExpandableListPosition(getFirstVisiblePosition());
		int group = getPackedPositionGroup(packed);
		if (group < 0 || group >= wrapper.getGroupCount()) {
			return;
		}
		if (floatingView == null || group != floatingGroup) {
			floatingView = wrapper.getGroupView(group, isGroupExpanded(group), group == floatingGroup ? floatingView : null, this);
			floatingGroup = group;
		}
		floatingView.measure(MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		floatingView.layout(0, 0, floatingView.getMeasuredWidth(), floatingView.getMeasuredHeight());
		// The next group's header pushes the floating one up as it reaches the top.
		int offset = 0;
		for (int i = 1; i < getChildCount(); i++) {
			long next = getExpandableListPosition(getFirstVisiblePosition() + i);
			if (getPackedPositionType(next) == PACKED_POSITION_TYPE_GROUP) {
				offset = Math.min(0, getChildAt(i).getTop() - floatingView.getMeasuredHeight());
				break;
			}
		}
		canvas.save();
		canvas.translate(getPaddingLeft(), offset);
		floatingView.draw(canvas);
		canvas.restore();
	}
}
