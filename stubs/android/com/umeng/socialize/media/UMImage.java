// Stand-in for the umeng share SDK's UMImage (com.umeng.socialize), which can't be had here: an image given by URL
// or resource id.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final Object image;

    public UMImage(Context context, String url) {
        image = url;
    }

    public UMImage(Context context, int resId) {
        image = resId;
    }
}
