/*
 * Loads images by URL through two cache layers. One is PNG files named after the encoded URL under
 * external storage; the other is an in-memory map of file bytes held by SoftReference, which the
 * runtime may clear. When the file exists, loadBitmap decodes it and calls back on the calling
 * thread. Otherwise it starts a thread running ImageLoadTask, which downloads with downloadBytes,
 * fills memoryCache, saves the PNG and posts the bitmap through CallbackHandler. Reads and writes
 * of memoryCache take the ImageCache.class lock.
 */
package com.ea.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

final public class ImageCache {

	// ==================================================
	// 变量定义
	// ==================================================

	private static int maxWidth = 0; // 最大宽度
	private static int maxHeight = 0; // 最大高度
	/**
	 * Keys are URLs. An entry whose reference was cleared counts as absent and is reloaded from
	 * the file.
	 */
	static final Map<String, SoftReference<byte[]>> memoryCache = new HashMap<String, SoftReference<byte[]>>();

	// ==================================================
	// 构造方法
	// ==================================================

	public ImageCache() {
	}

	// ==================================================
	// 业务方法
	// ==================================================

	static {
		// 判断SD卡是否存在
		if (isSdCardMounted()) {
			// Runs once at class load and creates the cache directory when storage is mounted, so
			// later file writes find it.
			File file = new File(getCacheDirectory());
			if (!file.exists()) {
				file.mkdirs();
			}
		}
	}

	/**
	 * 保存位图
	 */
	public static void saveBitmap(String url, Bitmap bitmap) {
		if (!isSdCardMounted()) {
			return;
		}

		try {
			File f = getCacheFile(url);
			if (!f.exists()) {
				f.createNewFile();
			}
			FileOutputStream fos = new FileOutputStream(f);
			try {
				// A null bitmap, as after a failed download, throws NullPointerException here. The
				// catch then deletes the file so a later load does not take an empty or partial
				// file as cached.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
			} finally {
				fos.close();
			}
		} catch (Exception ex) {
			File file = getCacheFile(url);
			if (file.exists()) {
				file.delete();
			}
		}
	}

	/**
	 * 下载位图
	 */
	public static void loadBitmap(String url, ImageCallback callback) {
		loadImage(url, callback);
	}

	/**
	 * 采样解码缓存位图
	 */
	static Bitmap decodeSampled(byte[] cache) {
		if (cache == null) {
			return null;
		}

		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPurgeable = true;

		// Bounds-only decoding and the ratio below run only when both limits are positive.
		// Otherwise the bytes are decoded directly.
		if (maxWidth > 0 && maxHeight > 0) {
			int inSmpleSize = 1;

			opt.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(cache, 0, cache.length, opt);

			final int reqWidth = maxWidth;
			final int reqHeight = maxHeight;
			final int height = opt.outHeight;
			final int width = opt.outWidth;

			if (height > reqHeight || width > reqWidth) {
				// The ratio uses the shorter side. A 2000x1000 image against limits of 500x400
				// gives round(1000 / 400) = 3, which is above 2 and so selects RGB_565.
				if (width > height) {
					inSmpleSize = Math.round((float) height / (float) reqHeight);
				} else {
					inSmpleSize = Math.round((float) width / (float) reqWidth);
				}
			}

			// 缩放比例较大时改用 RGB_565 以减少内存占用
			if (inSmpleSize > 2) {
				opt.inPreferredConfig = Bitmap.Config.RGB_565;
			}

			// This must be reset, or the final decode would again return only bounds and a null
			// bitmap.
			opt.inJustDecodeBounds = false;
		}

		return BitmapFactory.decodeByteArray(cache, 0, cache.length, opt);
	}

	// 获取缓存目录
	private static String getCacheDirectory() {
		String sdDir = "";
		if (isSdCardMounted()) {
			sdDir = Environment.getExternalStorageDirectory().toString();
		}
		// With no storage mounted the prefix is empty and the path starts at the separator.
		// Callers test isSdCardMounted before using the path.
		return sdDir + File.separator + "EasyAccount" + File.separator + "imgCache";
	}

	/**
	 * 下载图片
	 */
	private static void loadImage(String url, ImageCallback callback) {
		synchronized (ImageCache.class) {
			boolean isSDCardExist = isSdCardMounted();

			boolean isFileExist = false;
			if (!isSDCardExist) {
				Log.d("GTGJ_AsyncImageLoader", "没有发现SD卡");
			} else {
				File file = getCacheFile(url);
				isFileExist = file.exists();
			}

			// 如果存在缓存中
			if (isFileExist) {
				boolean softCacheExist = memoryCache.containsKey(url);
				// A key can be present with a cleared reference. Both that case and a missing key
				// cause the file to be read again.
				boolean softRefUseless = (softCacheExist) && (memoryCache.get(url) == null || memoryCache.get(url).get() == null);
				if (!softCacheExist || softRefUseless) {
					InputStream is = openCacheStream(url);
					byte[] cache = TextConverter.readStreamToBytes(is);
					if (cache != null) {
						memoryCache.put(url, new SoftReference<byte[]>(cache));
					}
				}

				// If reading the file failed and no usable entry exists, nothing is decoded and
				// the callback is not called.
				SoftReference<byte[]> ref = memoryCache.get(url);
				if (ref != null) {
					byte[] cache = ref.get();
					if (cache != null) {
						Bitmap bitmap = decodeSampled(cache);
						if (callback != null) {
							callback.onBitmapLoaded(bitmap);
						}
					}
				}
			} else {
				// Starts one new thread per miss. The handler is created here, so the result
				// arrives on this thread's Looper, which the calling thread must have.
				Thread thread = new Thread(new ImageLoadTask(url, new CallbackHandler(callback, url)));
				thread.start();
			}
		}
	}

	/**
	 * 下载缓存字节
	 */
	static byte[] downloadBytes(String url) {
		if (TextUtils.isEmpty(url)) {
			Log.d("GTGJ_AsyncImageLoader", "url为空，拒绝去网络请求图片");
			return null;
		}
		// 加载图片
		URL imageUrl;
		HttpURLConnection conn = null;
		InputStream is = null;
		ByteArrayOutputStream baos = null;
		try {
			imageUrl = new URL(url);
			conn = (HttpURLConnection) imageUrl.openConnection();
			is = new BufferedInputStream(conn.getInputStream());
			conn.getContentLength();
			baos = new ByteArrayOutputStream();
			byte[] block = new byte[4096];
			int len;
			// Reads in 4096-byte blocks until the stream reports its end.
			while ((len = is.read(block)) > 0) {
				baos.write(block, 0, len);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			// Setting baos to null marks the failure for the return below and keeps finally from
			// closing it.
			baos = null;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (baos != null) {
					baos.close();
				}
				if (conn != null) {
					conn.disconnect();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		// Returns null if any failure occurred. Otherwise all bytes read are returned.
		return (baos == null) ? null : baos.toByteArray();
	}

	/**
	 * 打开缓存输入流
	 */
	private static InputStream openCacheStream(String url) {
		try {
			File file = getCacheFile(url);
			// The caller gets an open stream, or null when the file cannot be opened.
			FileInputStream stream = new FileInputStream(file);
			return stream;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * SD卡是否存在
	 */
	private static boolean isSdCardMounted() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 获取缓存文件
	 */
	private static File getCacheFile(String url) {
		String fileName = Uri.encode(url);
		return new File(getCacheDirectory() + File.separator + fileName);
	}
}
