// Small working replacement for AHBottomNavigation 2.1 (com.aurelhubert.ahbottomnavigation), which can't be had here.
// A row of items (icon over title), the current one in the accent colour; tapping an item asks the
// OnTabSelectedListener and selects it; a text badge per item (setNotification; empty text hides it); a
// FloatingActionButton in the same CoordinatorLayout follows the bar.
package com.aurelhubert.ahbottomnavigation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.notification.AHNotification;

import java.util.ArrayList;
import java.util.List;

public class AHBottomNavigation extends LinearLayout {
    /**
     * Only two title states are offered; the library's SHOW_WHEN_ACTIVE is missing, and the state
     * here starts at ALWAYS_SHOW.
     */
    public enum TitleState {
        ALWAYS_SHOW, ALWAYS_HIDE
    }

    public interface OnTabSelectedListener {
        boolean onTabSelected(int position, boolean wasSelected);
    }

    private static final int MAX_ITEMS = 5;
    /**
     * The active and inactive colours are fixed in this stub, with no setter, unlike the library,
     * which has setAccentColor and setInactiveColor.
     */
    private static final int ACCENT_COLOR = 0xFFF63D2B;
    private static final int INACTIVE_COLOR = 0xFF747474;

    private final List<AHBottomNavigationItem> items = new ArrayList<>();
    private final AHNotification[] notifications = new AHNotification[MAX_ITEMS];
    private OnTabSelectedListener tabSelectedListener;
    private TitleState titleState = TitleState.ALWAYS_SHOW;
    private boolean forceTint = true;
    private int currentItem = 0;

    public AHBottomNavigation(Context context) {
        this(context, null);
    }

    public AHBottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addItems(List<AHBottomNavigationItem> newItems) {
        items.addAll(newItems);
        createItems();
    }

    public void removeAllItems() {
        items.clear();
        createItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setTitleState(TitleState titleState) {
        this.titleState = titleState;
        createItems();
    }

    public void setForceTint(boolean forceTint) {
        this.forceTint = forceTint;
        createItems();
    }

    /** The bar is never drawn under a translucent system navigation bar here, so there is nothing to adjust. */
    public void setTranslucentNavigationEnabled(boolean translucentNavigationEnabled) {
    }

    public void setOnTabSelectedListener(OnTabSelectedListener tabSelectedListener) {
        this.tabSelectedListener = tabSelectedListener;
    }

    public void setNotification(String title, int itemPosition) {
        // In this stub, any position from 0 to 4 is taken even when there are fewer items, and a
        // negative position or one above 4 throws ArrayIndexOutOfBoundsException; the library
        // throws IndexOutOfBoundsException for any position outside its items.
        notifications[itemPosition] = new AHNotification.Builder().setText(title).build();
        createItems();
    }

    /** Keeps the button moving with the bar when both sit in a CoordinatorLayout. */
    public void manageFloatingActionButtonBehavior(FloatingActionButton fab) {
        if (fab.getLayoutParams() instanceof CoordinatorLayout.LayoutParams) {
            ((CoordinatorLayout.LayoutParams) fab.getLayoutParams()).setBehavior(new CoordinatorLayout.Behavior<FloatingActionButton>() {
                @Override
                public boolean layoutDependsOn(CoordinatorLayout parent, FloatingActionButton child, View dependency) {
                    return dependency instanceof AHBottomNavigation;
                }

                @Override
                public boolean onDependentViewChanged(CoordinatorLayout parent, FloatingActionButton child, View dependency) {
                    child.setTranslationY(dependency.getTranslationY());
                    return true;
                }
            });
        }
    }

    private void select(int position) {
        boolean wasSelected = position == currentItem;
        if (tabSelectedListener != null && !tabSelectedListener.onTabSelected(position, wasSelected)) {
            return;
        }
        if (!wasSelected) {
            currentItem = position;
            // A new selection rebuilds every cell at once in this stub, with none of the library's
            // selection animation.
            createItems();
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void createItems() {
        removeAllViews();
        for (int i = 0; i < items.size() && i < MAX_ITEMS; i++) {
            final int position = i;
            AHBottomNavigationItem item = items.get(i);
            int color = i == currentItem ? ACCENT_COLOR : INACTIVE_COLOR;

            LinearLayout column = new LinearLayout(getContext());
            column.setOrientation(VERTICAL);
            column.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            Drawable drawable = item.getDrawable();
            if (drawable != null && forceTint) {
                drawable = drawable.mutate();
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
            icon.setImageDrawable(drawable);
            column.addView(icon, new LinearLayout.LayoutParams(dp(24), dp(24)));
            if (titleState == TitleState.ALWAYS_SHOW) {
                TextView title = new TextView(getContext());
                title.setText(item.getTitle());
                title.setTextColor(color);
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                column.addView(title);
            }

            FrameLayout cell = new FrameLayout(getContext());
            cell.addView(column, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            AHNotification notification = notifications[i];
            if (notification != null && !TextUtils.isEmpty(notification.getText())) {
                TextView badge = new TextView(getContext());
                badge.setText(notification.getText());
                badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                badge.setTextColor(notification.getTextColor() != 0 ? notification.getTextColor() : Color.WHITE);
                badge.setPadding(dp(4), 0, dp(4), 0);
                GradientDrawable background = new GradientDrawable();
                background.setCornerRadius(dp(8));
                background.setColor(notification.getBackgroundColor() != 0 ? notification.getBackgroundColor() : Color.RED);
                badge.setBackground(background);
                FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                badgeParams.leftMargin = dp(20);
                badgeParams.topMargin = dp(4);
                cell.addView(badge, badgeParams);
            }
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                }
            });
            addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }
}
