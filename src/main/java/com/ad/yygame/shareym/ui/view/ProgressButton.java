/*
 * Button whose background becomes a progress bar. initAttributes reads colours, corner radius,
 * stroke width and the progress range from XML. setProgress swaps in the track background and
 * requests a redraw, and onDraw paints the fill from the left edge before the label. Once progress
 * reaches the maximum, the base background returns and the completed flag blocks further updates
 * until reset is called.
 */
package com.ad.yygame.shareym.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.ad.yygame.shareym.R;

public class ProgressButton extends AppCompatButton {

    /**
     * There are three backgrounds sharing one corner radius: the track sits behind the fill while
     * progress runs, the base shows before and after, and the fill is drawn in onDraw.
     */
    private GradientDrawable trackDrawable;
    private GradientDrawable baseDrawable;
    private GradientDrawable fillDrawable;
    // corner radius
    private float cornerRadius = 0f;
    // border width
    private float strokeWidth = 0f;
    // current progress
    private int progress;
    // max progress
    private int maxProgress = 100;
    // min progress
    private int minProgress = 0;
    // finished flag
    private boolean completed;


    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public ProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Attributes are read by position in the ProgressButton styleable array, with the field
     * initializers or fixed colours as defaults.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        trackDrawable = new GradientDrawable();
        fillDrawable = new GradientDrawable();
        baseDrawable = new GradientDrawable();
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ProgressButton);
        try {
            //border width
            strokeWidth = array.getDimension(7, strokeWidth);
            //corner radius
            cornerRadius = array.getDimension(1, cornerRadius);
            //background before and after progress
            int baseColor = array.getColor(0, Color.RED);
            baseDrawable.setColor(baseColor);
            //progress track
            int trackColor = array.getColor(5, Color.DKGRAY);
            trackDrawable.setColor(trackColor);
            //progress fill
            int fillColor = array.getColor(6, Color.MAGENTA);
            fillDrawable.setColor(fillColor);

            progress = array.getInteger(4, progress);
            minProgress = array.getInteger(3, minProgress);
            maxProgress = array.getInteger(2, maxProgress);

        } finally {
            // Recycled in finally so the TypedArray is returned even if a read throws.
            array.recycle();
        }

        baseDrawable.setCornerRadius(cornerRadius);
        trackDrawable.setCornerRadius(cornerRadius);
        // The fill sits inside the stroke inset, so its radius shrinks by strokeWidth to follow
        // the track's inner curve.
        fillDrawable.setCornerRadius(cornerRadius - strokeWidth);

        setBackgroundDrawable(baseDrawable);

        completed = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // The range check also keeps the divisor below positive, since progress can only pass when
        // maxProgress exceeds minProgress; at progress equal to minProgress nothing is filled.
        if (progress > minProgress && progress <= maxProgress) {
            if (!completed) {
                // Example: with min 0, max 100 and progress 25 on a 400-pixel-wide button, percent
                // is 0.25 and right is 100.
                float percent = (float) (progress - minProgress) /
                        (maxProgress - minProgress);
                float right = getMeasuredWidth() * percent;
                // Clamped so the rounded fill is never narrower than its two corners; with
                // cornerRadius 8, a right of 4 becomes 16.
                if (right < cornerRadius * 2f) {
                    right = cornerRadius * 2f;
                }
                fillDrawable.setBounds((int) strokeWidth, (int) strokeWidth,
                        (int) (right - strokeWidth), getMeasuredHeight() - (int) strokeWidth);
                fillDrawable.draw(canvas);

                // Completion is detected during drawing, so the fill for the final value is drawn
                // before the base background is restored and later draws skip the fill.
                if (progress == maxProgress) {
                    setBackgroundDrawable(baseDrawable);
                    completed = true;
                }
            }
        }
        // Called last so the button text is drawn on top of the fill.
        super.onDraw(canvas);
    }

    // update progress
    public void setProgress(int progress) {
        // Ignored after completion; reset must be called first before progress can be shown again.
        if (!completed) {
            this.progress = progress;
            setBackgroundDrawable(trackDrawable);
            invalidate();
        }
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setMinProgress(int minProgress) {
        this.minProgress = minProgress;
    }

    public void reset() {
        // Leaves the background and drawing as they are; the next setProgress call swaps in the
        // track and redraws.
        completed = false;
        progress = minProgress;
    }
}
