// Small working replacement for youth banner 1.4 (com.youth.banner), which can't be had here. An endless ViewPager
// of the given pictures, drawn by the ImageLoader, turning every 2 s (paused while touched), with dots for the
// current picture; a tap reports the picture's 1-based position to the OnBannerClickListener, as the library does.
package com.youth.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.youth.banner.listener.OnBannerClickListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    /**
     * The turn delay is fixed at 2 s, and auto play is always on when there is more than one
     * picture. The library lets both be set, through setDelayTime and isAutoPlay.
     */
    private static final int DELAY_TIME = 2000;

    private final ViewPager viewPager;
    private final LinearLayout indicator;
    private List<?> images = new ArrayList<>();
    private ImageLoader imageLoader;
    private OnBannerClickListener listener;
    private int count;

    /** Pages are [last, 1st .. nth, first]; it steps on and jumps back from the extra first page to the real one. */
    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            int next = viewPager.getCurrentItem() % (count + 1) + 1;
            if (next == 1) {
                viewPager.setCurrentItem(next, false);
                post(this);
            } else {
                viewPager.setCurrentItem(next);
                postDelayed(this, DELAY_TIME);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = dp(8);
        addView(indicator, indicatorParams);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < indicator.getChildCount(); i++) {
                    indicator.getChildAt(i).setAlpha(i == realPosition(position) ? 1f : 0.5f);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // After a swipe onto an extra page, show the real page with the same picture.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    if (viewPager.getCurrentItem() == 0) {
                        viewPager.setCurrentItem(count, false);
                    } else if (viewPager.getCurrentItem() == count + 1) {
                        viewPager.setCurrentItem(1, false);
                    }
                }
            }
        });
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private int realPosition(int position) {
        return (position - 1 + count) % count;
    }

    public Banner setImages(List<?> imageUrls) {
        images = imageUrls;
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.listener = listener;
    }

    public Banner start() {
        removeCallbacks(autoPlay);
        if (images == null || images.isEmpty()) {
            return this;
        }
        count = images.size();
        final List<ImageView> pages = new ArrayList<>();
        for (int i = 0; i <= count + 1; i++) {
            final int real = realPosition(i);
            ImageView page = new ImageView(getContext());
            page.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (imageLoader != null) {
                imageLoader.displayImage(getContext(), images.get(real), page);
            }
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnBannerClick(real + 1);
                    }
                }
            });
            pages.add(page);
        }
        indicator.removeAllViews();
        for (int i = 0; count > 1 && i < count; i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(0xFFFFFFFF);
            View dotView = new View(getContext());
            dotView.setBackground(dot);
            LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(dp(8), dp(8));
            dotParams.leftMargin = dotParams.rightMargin = dp(3);
            indicator.addView(dotView, dotParams);
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.setCurrentItem(1, false);
        if (count > 1) {
            postDelayed(autoPlay, DELAY_TIME);
        }
        return this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(autoPlay);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && count > 1) {
            removeCallbacks(autoPlay);
            postDelayed(autoPlay, DELAY_TIME);
        }
        return super.dispatchTouchEvent(ev);
    }
}
