// Replacement for youth banner 1.4's ImageLoader (com.youth.banner), which can't be had here: draws one picture
// into a banner page.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
