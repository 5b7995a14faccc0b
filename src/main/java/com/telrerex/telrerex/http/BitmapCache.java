/*
 * Volley's ImageLoader looks a bitmap up here by URL before loading it and stores each decoded
 * bitmap here afterwards. Once the limit is passed, the least recently used bitmaps are evicted.
 */
package com.telrerex.telrerex.http;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Memory cache of the image loader: an LruCache holding at most 1/8 of the process's maximum
 * memory, counted in KB.
 */
public class BitmapCache implements ImageLoader.ImageCache {
	private LruCache<String, Bitmap> mCache;

	public BitmapCache() {
		// The limit and the sizes are both in KB. With a 64 MB heap limit, maxSize is 65536 / 8 =
		// 8192. A 100x100 ARGB_8888 bitmap has 400 bytes per row and costs 40000 / 1024 = 39.
		int maxSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		mCache = new LruCache<String, Bitmap>(maxSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
			}
		};
	}

	@Override
	public Bitmap getBitmap(String url) {
		return mCache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		mCache.put(url, bitmap);
	}
}
