/*
 * Lets the banner widget load its images through Glide, reading each path either as a drawable
 * resource id or as any model Glide accepts, depending on the type fixed at construction.
 */
package com.ad.yygame.shareym.ui.tools;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    //目前支持的图片源类型
    public static final int GLIDE_IML_TYPE_BY_ID = 0;
    public static final int GLIDE_IML_TYPE_BY_URL = 1;

    /**
     * Any value other than GLIDE_IML_TYPE_BY_ID takes the second branch of displayImage.
     */
    private int imageSourceType = GLIDE_IML_TYPE_BY_ID;

    public GlideImageLoader(int type) {
        imageSourceType = type;
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        if (imageSourceType == GLIDE_IML_TYPE_BY_ID) {
            // Path must be a String of decimal digits naming a resource id; a non-String throws
            // ClassCastException and non-numeric text throws NumberFormatException.
            Glide.with(context).load(Integer.parseInt((String) path)).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
        } else {
            // The path goes to Glide unchanged and is center-cropped to the view.
            Glide.with(context).load(path).centerCrop().into(imageView);
        }
    }
}
