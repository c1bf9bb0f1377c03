/*
 * Draws a horizontal milestone progress bar: a row of chest images, a progress track under them,
 * and a row of limit labels. setView clears the view and rebuilds all three rows from a list of
 * string maps. It reads each map's "isFinish" to pick a chest image and its "limit" for the label,
 * then fills the track up to the chest at currentIndex.
 */
package com.ad.yygame.shareym.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.Space;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.ui.dialog.JumOpenBaoxiangDialog;
import com.ad.yygame.shareym.utils.DisplayUtils;

import java.util.HashMap;
import java.util.List;

public class DayLiveView extends LinearLayout {
    /**
     *
     *      padding
     *     ____
     *    |    |
     *    |    | 进度条
     *   |      |
     *   |______|
     *   标注值的位置
     *
     */

    //进度条左右的边距大小
    private int padding = 0;
    //宝箱图片宽度
    private int picWidth = 0;
    private int picWidth2 = 0;
    private ClickCallBack clickCallBacks;

    /**
     * All constructors end here, so every instance stacks its rows vertically.
     */
    public DayLiveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public DayLiveView(Context context) {
        this(context,null);
    }

    public DayLiveView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public interface ClickCallBack{
        void setClickCallBack();
    }

    public void setClickCallBack(ClickCallBack clickCallBacks) {
        this.clickCallBacks = clickCallBacks;
    }

    /**
     *
     * @param currentIndex 当前索引值参数
     * @param list
     */
    public void setView(int currentIndex, List<HashMap<String, String>> list){
        // A null list returns before removeAllViews, so any bar drawn earlier stays on screen.
        if (list == null){
            return;
        }
        // Clearing first lets setView be called again with new data without stacking duplicate
        // rows.
        removeAllViews();
        // Uses the full screen width rather than this view's measured width, so the fill length
        // assumes the bar spans the screen.
        int width = getResources().getDisplayMetrics().widthPixels;
        
        // The gap between chest centers is (screen width - two paddings - one chest width) /
        // (count - 1). For example, a 1080 px screen at 3 px per dp with 5 chests gives (1080 - 90
        // - 132) / 4 = 214 px. A single chest gives 0.
        this.padding = DisplayUtils.dp2px(15);
        this.picWidth = DisplayUtils.dp2px(44);
        this.picWidth2 = DisplayUtils.dp2px(16);

        //进度条之间间隔
        int space = list.size() == 1 ? 0 : (int) (((width - (padding * 2) - picWidth) / (list.size()-1)) * 1f);
        //设置主view的四周距离
        setPadding(padding,0,padding,0);
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
        addView(linearLayout);
        // Each map must hold a numeric "isFinish". A missing or non-numeric value makes
        // Integer.parseInt throw partway through the build.
        for (int i = 0; i < list.size(); i++){
            HashMap<String, String> item = list.get(i);
            ImageView imageView = new ImageView(getContext());
            int isFinish = Integer.parseInt(item.get("isFinish"));
            //为宝箱设置点击事件
            final HashMap<String, String> finalItem = item;
            // Tapping any chest opens a JumOpenBaoxiangDialog. The handler parses isFinish again,
            // so the same throwing rule applies at click time.
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String baoxiang = "";
                    if (finalItem != null){
                        String title = finalItem.get("title");
                        Integer.parseInt(finalItem.get("isFinish"));
                        JumOpenBaoxiangDialog.createDialog(getContext(),"",baoxiang).show();
                    }
                }
            });
            imageView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
            // Values 0, 1 and 2 choose the three chest images. Any other value leaves the
            // ImageView without an image.
            linearLayout.addView(imageView);
            //设置图片
            if (isFinish == 0){
                //宝箱 第一状态
                imageView.setImageResource(R.mipmap.baoxiang_weihuode);
            }else if (isFinish == 1){
                //宝箱 第二状态
                imageView.setImageResource(R.mipmap.baoxiang_huode);
            }else if (isFinish == 2){
                //宝箱 第三状态
                imageView.setImageResource(R.mipmap.baoxiang_yikai);
            }
            // A weight-1 Space between each pair of chests shares the leftover width equally,
            // which pushes the first and last chests to the edges.
            if (i < list.size()-1){
                Space space1 = new Space(getContext());
                space1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,0, 1));
                linearLayout.addView(space1);
            }
        }
        //添加进度条
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        // The 20dp track holds a 4dp gray line centered across the full width. When there is
        // progress, a colored fill is laid over it.
        relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,DisplayUtils.dp2px(20)));
        View lineView = new View(getContext());
        lineView.setBackgroundColor(Color.parseColor("#DBDBDB"));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,DisplayUtils.dp2px(4));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        lineView.setLayoutParams(layoutParams);
        relativeLayout.addView(lineView);


        View lineView2 = new View(getContext());
        lineView2.setBackgroundResource(R.drawable.shape_active_value);
        // A currentIndex of 0 draws no fill. Otherwise the fill runs from the left edge to the
        // center of chest number currentIndex. With the numbers above, the third chest gives 66 +
        // (3 - 1) * 214 = 494 px.
        if (currentIndex > 0){
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,DisplayUtils.dp2px(4));
            int space2 = (picWidth / 2) + ((currentIndex - 1) * space);
            layoutParams2 = new RelativeLayout.LayoutParams(space2, DisplayUtils.dp2px(4));
            layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
            lineView2.setLayoutParams(layoutParams2);
            relativeLayout.addView(lineView2);
        }

        //下面的机制限制
        LinearLayout linearLayout2 = new LinearLayout(getContext());
        linearLayout2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
        for (int i = 0; i < list.size(); i++){
            HashMap<String, String> item = list.get(i);
            TextView textView = new TextView(getContext());
            textView.setText(item.get("limit"));
            textView.setTextSize(12);
            textView.setGravity(Gravity.CENTER);
            // Each label is as wide as a chest, so the same weighted Spaces place its centered
            // text under the matching chest.
            textView.setLayoutParams(new LinearLayout.LayoutParams(picWidth,LayoutParams.WRAP_CONTENT));
            linearLayout2.addView(textView);
            // Labels before currentIndex are highlighted as reached, matching the chests the fill
            // covers.
            if (i < currentIndex){
                textView.setTextColor(Color.parseColor("#FE8252"));
            }else {
                textView.setTextColor(Color.parseColor("#B2B2B2"));
            }

            if (i < list.size() - 1){
                Space space2 = new Space(getContext());
                space2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,0, 1));
                linearLayout2.addView(space2);
            }
        }
        //添加view
        addView(relativeLayout);
        addView(linearLayout2);
    }


}
