// Small working replacement for SmartRefreshLayout 1.0.5 (com.scwang.smartrefresh.layout), which can't be had here.
// Pulling the content down while it is at its top shows a spinner and, once pulled past the trigger height, refreshes:
// the OnRefreshListener and then the OnMultiPurposeListener get onRefresh. Pulling up at the end does the same for
// load more (off unless setEnableLoadMore(true), as in the library when no load-more listener is set).
// finishRefresh/finishLoadmore close the spinner.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final int triggerHeight = DensityUtil.dp2px(60);
    private final int spinnerSize = DensityUtil.dp2px(36);
    private final int touchSlop;
    private final ProgressBar header;
    private final ProgressBar footer;

    private boolean enableRefresh = true;
    private boolean enableLoadMore = false;
    private boolean headerTranslationContent = true;
    private OnRefreshListener refreshListener;
    private OnMultiPurposeListener multiPurposeListener;

    private boolean refreshing;
    private boolean loading;
    private float downY;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int dragDirection;
    /** Current pull distance: positive pulls the header in, negative pulls the footer in. */
    private float offset;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = addSpinner(Gravity.TOP);
        footer = addSpinner(Gravity.BOTTOM);
        moveTo(0);
    }

    private ProgressBar addSpinner(int gravity) {
        ProgressBar spinner = new ProgressBar(getContext());
        addView(spinner, new LayoutParams(spinnerSize, spinnerSize, gravity | Gravity.CENTER_HORIZONTAL));
        return spinner;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The spinners are drawn over the content inflated after them.
        header.bringToFront();
        footer.bringToFront();
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    private static boolean canScroll(View view, int direction) {
        if (view == null || view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    private int direction(float dy) {
        if (refreshing || loading) {
            return 0;
        }
        if (dy > touchSlop && enableRefresh && !canScroll(content(), -1)) {
            return 1;
        }
        if (dy < -touchSlop && enableLoadMore && !canScroll(content(), 1)) {
            return -1;
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragDirection = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && dragDirection == 0) {
            dragDirection = direction(ev.getY() - downY);
        }
        return dragDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragDirection == 0) {
                    dragDirection = direction(ev.getY() - downY);
                }
                if (dragDirection != 0) {
                    // Half the finger distance, at most twice the trigger height, only in the drag direction.
                    float pull = (ev.getY() - downY) / 2;
                    moveTo(dragDirection * Math.min(2 * triggerHeight, Math.max(0, dragDirection * pull)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                return true;
            default:
                return true;
        }
    }

    private void release() {
        int direction = dragDirection;
        dragDirection = 0;
        if (direction == 0) {
            return;
        }
        if (Math.abs(offset) < triggerHeight) {
            animateTo(0);
            return;
        }
        animateTo(direction * triggerHeight);
        if (direction > 0) {
            refreshing = true;
            if (refreshListener != null) {
                refreshListener.onRefresh(this);
            }
            // In this stub the multi-purpose listener gets only onRefresh and onLoadMore, none of
            // the library's pulling, releasing or state-change callbacks.
            if (multiPurposeListener != null) {
                multiPurposeListener.onRefresh(this);
            }
        } else {
            loading = true;
            if (multiPurposeListener != null) {
                multiPurposeListener.onLoadMore(this);
            }
        }
    }

    private void moveTo(float y) {
        offset = y;
        float center = (triggerHeight + spinnerSize) / 2f;
        header.setTranslationY(Math.max(0, y) - center);
        footer.setTranslationY(Math.min(0, y) + center);
        View content = content();
        if (content != null) {
            content.setTranslationY(y > 0 && !headerTranslationContent ? 0 : y);
        }
    }

    private void animateTo(float target) {
        ValueAnimator animator = ValueAnimator.ofFloat(offset, target).setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableHeaderTranslationContent(boolean enabled) {
        headerTranslationContent = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        multiPurposeListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        // This closes on the next post with no wait, unlike the library's finishRefresh(), which
        // waits until about one second has passed since the refresh began.
        return finishRefresh(0);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (refreshing) {
                    refreshing = false;
                    animateTo(0);
                }
            }
        }, delayed);
        return this;
    }

    @Override
    public RefreshLayout finishLoadmore() {
        // This closes on the next post, unlike the library, which waits until about one second has
        // passed since loading began and also offers delayed versions.
        post(new Runnable() {
            @Override
            public void run() {
                if (loading) {
                    loading = false;
                    animateTo(0);
                }
            }
        });
        return this;
    }
}
