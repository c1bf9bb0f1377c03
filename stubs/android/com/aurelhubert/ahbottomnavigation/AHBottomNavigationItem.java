// Replacement for AHBottomNavigation's AHBottomNavigationItem (com.aurelhubert.ahbottomnavigation), which can't be
// had here: a title and an icon.
package com.aurelhubert.ahbottomnavigation;

import android.graphics.drawable.Drawable;

public class AHBottomNavigationItem {
    private final String title;
    private final Drawable drawable;

    /** The colour is for the library's coloured mode, which the app never turns on. */
    public AHBottomNavigationItem(String title, Drawable drawable, int color) {
        this.title = title;
        this.drawable = drawable;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getDrawable() {
        return drawable;
    }
}
