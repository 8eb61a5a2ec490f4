/*
 * Top cache level: keeps bitmaps in an LRU map and falls through to the lower level on a miss.
 */
package com.solnovio.commonproject.base.imageengine.cache;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.solnovio.commonproject.base.imageengine.cache.libcore.LruCache;

public class ImageMemoryCache extends BaseImageCache{

	LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(10 * 1024 * 1024);
	
	@Override
	public Bitmap getBitmap(String url) {
		Bitmap bitmap = cache.get(url);
		if(bitmap == null)
			bitmap = super.getBitmap(url);
		return bitmap;
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		// Writes go to both levels, lower level first.
		super.putBitmap(url, bitmap);
		cache.put(url, bitmap);
	}
	@Override
	String getFragmentTag() {
		return getClass().getSimpleName();
	}
	
	@Override
	public void removeCache(String url) {
		if(!TextUtils.isEmpty(url)){
			cache.remove(url);
		}
		super.removeCache(url);
	}
}
