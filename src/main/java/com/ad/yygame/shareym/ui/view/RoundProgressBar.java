/*
 * Draws a full grey ring and, over it, an orange arc whose sweep is progress/max of a circle,
 * starting at twelve o'clock. Progress is clamped to 0..max and changes either at once or through
 * a ValueAnimator that feeds each frame's value back into setProgress. Only one animation runs at
 * a time, because starting a new one cancels the last.
 */
package com.ad.yygame.shareym.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度条：灰色圆环上按 progress/max 画出进度圆弧
 */
public class RoundProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max = 100;
    private int progress = 0;
    private ValueAnimator animator = null;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // Stroke is 3dp, converted to pixels with the screen density.
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Clamps to 0..max, so animated values outside that range are also held at the ends;
        // postInvalidate lets this be called from any thread.
        this.progress = Math.max(0, Math.min(progress, max));
        postInvalidate();
    }

    /**
     * 从 fromProgress 到 toProgress 用 duration 毫秒变化；animate 为 false 时直接设置为 toProgress
     */
    public void setProgressWithAnimation(int fromProgress, int toProgress, int duration, boolean animate) {
        // Cancels any running animation first so two animators never fight over the same progress,
        // including when animate is false.
        if (animator != null) {
            animator.cancel();
        }
        if (!animate) {
            setProgress(toProgress);
            return;
        }
        animator = ValueAnimator.ofInt(fromProgress, toProgress);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setProgress((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insets the oval by half the stroke width so the stroke's outer edge stays inside the
        // view bounds instead of being cut off.
        float half = paint.getStrokeWidth() / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        paint.setColor(Color.parseColor("#FFDDDDDD"));
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.parseColor("#FFFF6A00"));
        // Starts at -90 degrees (top) and sweeps clockwise; progress 25 of max 100 sweeps 90
        // degrees, ending at three o'clock.
        canvas.drawArc(oval, -90, 360f * getProgress() / max, false, paint);
    }
}
