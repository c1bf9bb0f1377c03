// Stand-in for the 91taojin offer-wall SDK (com.fc.tjcpl.sdk), which can't be had here: there is no offer wall, so
// show says so in a toast.
package com.fc.tjcpl.sdk;

import android.app.Activity;
import android.widget.Toast;

public class TJSDK {
    public static void init(String mtId, String appKey, String userId) {
    }

    public static void show(Activity activity) {
        Toast.makeText(activity, "No offer wall available", Toast.LENGTH_SHORT).show();
    }
}
