/*
 * A TextView that always reports itself focused, so TextView's marquee scrolling, which normally
 * runs only for a focused or selected view, keeps running.
 */
package com.ad.yygame.shareym.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextView extends TextView {
    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 必须重写此方法，让TextView通过判断 是否获取焦点来实现跑马灯效果。
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
