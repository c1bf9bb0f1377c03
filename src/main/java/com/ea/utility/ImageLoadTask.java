/*
 * Background job that ImageCache.loadImage starts for an image not yet on disk. It downloads the
 * bytes, stores them in the memory cache, decodes them, writes the PNG cache file and posts the
 * bitmap to the handler, which passes it to the caller's callback.
 */
package com.ea.utility;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

final class ImageLoadTask implements Runnable {

	// ==================================================
	// 变量定义
	// ==================================================

	private final Handler handler; // 回调处理器

	private final String url; // 图片地址
	private final LoadListener listener; // 下载侦听器

	// ==================================================
	// 构造方法
	// ==================================================

	/**
	 * 构造方法
	 */
	ImageLoadTask(String url, Handler handler) {
		this.url = url;
		this.listener = null;
		this.handler = handler;
	}

	// ==================================================
	// 业务方法
	// ==================================================

	@Override
	public final void run() {
		String url = this.url;
		LoadListener listener = this.listener;
		byte[] cache = ImageCache.downloadBytes(url);

		// 缓存文件 (under the lock loadImage reads the cache with)
		if (cache != null) {
			synchronized (ImageCache.class) {
				ImageCache.memoryCache.put(this.url, new SoftReference<byte[]>(cache));
			}
		}

		// After a failed download, cache is null, so decoding returns null and saveBitmap removes
		// the empty file. The null bitmap is still posted, so the callback receives null.
		Bitmap bitmap = ImageCache.decodeSampled(cache);

		// 保存文件
		ImageCache.saveBitmap(this.url, bitmap);

		Message message = this.handler.obtainMessage(0, bitmap);
		this.handler.sendMessage(message);
	}
}
