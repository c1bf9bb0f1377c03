/*
 * Adds a scroll listener to the X5 WebView that is told how far the content moved on each scroll
 * change.
 */
package com.ad.yygame.shareym.ui.view.x5web;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * X5 WebView，滚动时把水平、垂直滚动距离通知给 OnScrollChangedCallback
 */
public class X5WebView extends WebView {
    private OnScrollChangedCallback mOnScrollChangedCallback = null;

    public X5WebView(Context context) {
        super(context);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback callback) {
        mOnScrollChangedCallback = callback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedCallback != null) {
            // Reports the change, not the position: moving from top 100 to top 160 gives dy 60,
            // and scrolling back up gives a negative dy.
            mOnScrollChangedCallback.onScroll(l - oldl, t - oldt);
        }
    }

    /** 滚动回调：dx、dy 为本次滚动的距离 */
    public interface OnScrollChangedCallback {
        void onScroll(int dx, int dy);
    }
}
