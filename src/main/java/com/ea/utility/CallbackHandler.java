/*
 * Hands a downloaded bitmap back to an ImageCallback. ImageLoadTask posts a message whose obj is
 * the decoded Bitmap, and handleMessage runs on the thread whose Looper this handler was created
 * on.
 */
package com.ea.utility;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

final class CallbackHandler extends Handler {

	// ==================================================
	// 变量定义
	// ==================================================

	private final ImageCallback callback;
	private final String url;

	// ==================================================
	// 构造方法
	// ==================================================

	/**
	 * 构造方法
	 */
	CallbackHandler(ImageCallback callback, String url) {
		this.callback = callback;
		this.url = url;
	}

	// ==================================================
	// 业务方法
	// ==================================================

	@Override
	public final void handleMessage(Message message) {
		if (callback != null) {
			// obj is null when the download or the decode failed, and the callback receives that
			// null.
			Bitmap b = (Bitmap) message.obj;
			String u = this.url;
			callback.onBitmapLoaded(b);
		}
	}
}
