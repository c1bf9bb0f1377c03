package com.ea.utility;

import android.graphics.Bitmap;

/**
 * Receives a loaded bitmap, or null when loading failed.
 */
public interface ImageCallback {
	void onBitmapLoaded(Bitmap bitmap);
}
