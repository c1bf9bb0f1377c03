// Replacement for AHBottomNavigation's AHBottomNavigationAdapter (com.aurelhubert.ahbottomnavigation), which can't be
// had here: turns a menu resource into the bar's items.
package com.aurelhubert.ahbottomnavigation;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.PopupMenu;

import java.util.ArrayList;
import java.util.List;

public class AHBottomNavigationAdapter {
    private final Menu menu;

    public AHBottomNavigationAdapter(Activity activity, int menuRes) {
        menu = new PopupMenu(activity, null).getMenu();
        activity.getMenuInflater().inflate(menuRes, menu);
    }

    public void setupWithBottomNavigation(AHBottomNavigation bottomNavigation, int[] colors) {
        List<AHBottomNavigationItem> items = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem menuItem = menu.getItem(i);
            // The colour is handed on, but this stub's item drops it, unlike the library's item,
            // which keeps it.
            int color = colors != null && i < colors.length ? colors[i] : 0;
            items.add(new AHBottomNavigationItem(String.valueOf(menuItem.getTitle()), menuItem.getIcon(), color));
        }
        bottomNavigation.removeAllItems();
        bottomNavigation.addItems(items);
    }
}
