/*
 * A grid that measures itself at the full height of all its rows, so it can sit inside another
 * scrolling container.
 */
package com.ad.yygame.shareym.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class JumGridView extends GridView {

    public JumGridView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public JumGridView(Context context){
        super(context);
    }

    public JumGridView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        //高度不受限制地测量全部内容
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);

        // AT_MOST with a huge limit lets the grid report the height of every row. Shifting right
        // by 2 keeps the size clear of the two bits MeasureSpec uses for the mode.
        super.onMeasure(widthMeasureSpec, expandSpec);

    }

}
