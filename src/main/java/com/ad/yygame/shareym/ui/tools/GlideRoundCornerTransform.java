/*
 * Glide transformation that redraws each bitmap, at its own size, into an ARGB_8888 bitmap with
 * rounded corners. The radius is given in dp and converted to pixels once, in the constructor.
 * getId folds the radius into the cache key, so images with different radii are cached apart.
 */
package com.ad.yygame.shareym.ui.tools;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class GlideRoundCornerTransform extends BitmapTransformation {
        private float radius = 0f;

        /**
         * Corner radius in dp used by the one-argument constructor.
         */
        private static final int DEFAULT_RADIUS = 4;

        public GlideRoundCornerTransform(Context context) {
            this(context, DEFAULT_RADIUS);
        }

        public GlideRoundCornerTransform(Context context, int dp) {
            super(context);
            // Uses the system display density, not the context's; for example, density 3.0 with
            // the default 4 dp gives a 12 px radius.
            this.radius = Resources.getSystem().getDisplayMetrics().density * dp;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // outWidth and outHeight are ignored, so the result always keeps the source
            // dimensions.
            return roundCrop(pool, toTransform);
        }

        private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
            if (source == null) return null;

            // Reuses a pooled bitmap of matching size and config when one exists, and only
            // allocates a new one otherwise.
            Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            // With a CLAMP shader, the rounded rectangle is filled with the source pixels at their
            // own positions; the corner areas outside it are not painted.
            paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
            canvas.drawRoundRect(rectF, radius, radius, paint);
            return result;
        }

        @Override
        public String getId() {
            // Cache key of class name plus the rounded pixel radius, e.g. a 12.0 px radius appends
            // "12".
            return getClass().getName() + Math.round(radius);
        }
    }
