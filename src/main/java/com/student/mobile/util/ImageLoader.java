/*
 * Loads network images into ImageViews. DisplayImage first posts either the bitmap cached in
 * memory or the default resource, and on a miss starts a thread that reads a cache file named
 * after the URL's hashCode, downloading into it first if it is absent. The thread then stores the
 * bitmap in the process-wide map and posts it. All view changes go through a main-looper Handler,
 * so callers may be on any thread.
 */
package com.student.mobile.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络图片加载：先显示默认图片，再显示下载的图片。图片缓存在内存和缓存目录中
 */
public class ImageLoader {

	private static final String TAG = ImageLoader.class.getSimpleName();

	/**
	 * Static, so every instance shares it. It is synchronized because download threads put into it
	 * concurrently, and nothing in this class ever removes an entry.
	 */
	private static Map<String, Bitmap> memoryCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());

	private Handler mHandler = new Handler(Looper.getMainLooper());

	private File mCacheDir;

	/**
	 * The drawable resource shown before a download finishes. It stays in place when the download
	 * fails, because a failed load posts nothing.
	 */
	private int mDefaultId;

	public ImageLoader(Context context, int defaultId) {
		mCacheDir = context.getCacheDir();
		mDefaultId = defaultId;
	}

	/**
	 * 可在任意线程调用，图片在主线程中设置
	 */
	public void DisplayImage(final String url, final ImageView imageView) {
		Bitmap bitmap = memoryCache.get(url);
		// Posting on a miss as well replaces whatever the view showed before with the default
		// image.
		show(imageView, bitmap);
		if (bitmap == null) {
			// Each miss starts its own thread, so two calls for the same uncached URL download it
			// twice.
			new Thread() {
				public void run() {
					Bitmap b = getBitmap(url);
					if (b != null) {
						memoryCache.put(url, b);
						show(imageView, b);
					}
				}
			}.start();
		}
	}

	private void show(final ImageView imageView, final Bitmap bitmap) {
		mHandler.post(new Runnable() {
			public void run() {
				if (bitmap != null)
					imageView.setImageBitmap(bitmap);
				else
					imageView.setImageResource(mDefaultId);
			}
		});
	}

	/**
	 * 先读缓存文件，没有时下载到缓存文件
	 */
	private Bitmap getBitmap(String url) {
		// The cache file name is the URL's hashCode in decimal, which can be negative.
		File f = new File(mCacheDir, String.valueOf(url.hashCode()));
		// The thread id in the name keeps concurrent downloads of the same URL in separate temp
		// files. Only a complete download is renamed to f, so an existing f is treated as
		// finished.
		File tmp = new File(mCacheDir, f.getName() + "." + Thread.currentThread().getId() + ".tmp");
		try {
			if (!f.exists()) {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(30000);
				InputStream is = null;
				OutputStream os = null;
				try {
					is = conn.getInputStream();
					os = new FileOutputStream(tmp);
					byte[] buf = new byte[4096];
					for (int n; (n = is.read(buf)) != -1;)
						os.write(buf, 0, n);
					// Closing before the rename flushes the data. The second close in the finally
					// block is then a no-op.
					os.close();
				} finally {
					closeQuietly(os);
					closeQuietly(is);
					conn.disconnect();
				}
				// When the rename fails, the temp file is deleted and decoding reads whatever f
				// already holds.
				if (!tmp.renameTo(f))
					tmp.delete();
			}
			Bitmap b = BitmapFactory.decodeFile(f.getPath());
			// An undecodable file is deleted, so the next request downloads it again instead of
			// failing from the cache each time.
			if (b == null)
				f.delete();
			return b;
		} catch (Exception e) {
			LogUtils.e(TAG, "load " + url + ": " + e);
			// Removes a partial temp file, since an exception can come in the middle of the
			// download.
			tmp.delete();
			return null;
		}
	}

	/**
	 * Close errors are ignored because the data has already been read or is being discarded.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignored) {
			}
		}
	}
}
