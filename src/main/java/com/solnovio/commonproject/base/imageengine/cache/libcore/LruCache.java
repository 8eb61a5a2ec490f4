package com.solnovio.commonproject.base.imageengine.cache.libcore;

/**
 * libcore's LruCache, which the platform serves as android.util.LruCache: holds up to maxSize
 * units (one per entry unless sizeOf is overridden) and drops the least recently used entries
 * beyond that.
 */
public class LruCache<K, V> extends android.util.LruCache<K, V> {

	public LruCache(int maxSize) {
		super(maxSize);
	}
}
