// Stand-in for the Youle offer-wall SDK's YLUtils (com.youle.androidsdk), which can't be had here: there is no offer
// wall, so jumpToAd says so in a toast.
package com.youle.androidsdk.utils;

import android.content.Context;
import android.widget.Toast;

public class YLUtils {
    private final Context context;

    private YLUtils(Context context) {
        this.context = context;
    }

    public static YLUtils getInstance(Context context) {
        return new YLUtils(context);
    }

    public void init(String channel, String appKey) {
    }

    public void setTitleBGColorString(String color) {
    }

    public void setTitle(String title) {
    }

    public void jumpToAd(String userId) {
        Toast.makeText(context, "No offer wall available", Toast.LENGTH_SHORT).show();
    }
}
