/*
 * Keeps one shared static list of activities so they can all be finished at once; activities must
 * be added and removed explicitly by their own code, since nothing here registers them.
 */
package com.ad.yygame.shareym.ui.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 已打开的Activity集中管理
 */
public class JumActivityCollector {

    private static List<Activity> activities = new ArrayList<Activity>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static void finishAll() {
        // Iterates over a copy, so a removeActivity call made while activities are being finished
        // cannot disturb the loop; the list is then emptied whatever callbacks did.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
