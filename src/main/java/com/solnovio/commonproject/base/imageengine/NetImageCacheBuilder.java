package com.solnovio.commonproject.base.imageengine;

import com.solnovio.commonproject.base.imageengine.cache.BaseImageCache;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a chain of image caches: the top level first, then each lower level in the order they
 * were set, each level forwarding to the next.
 */
public class NetImageCacheBuilder {
	private Class<? extends BaseImageCache> mTopLevelCache;
	private List<Class<? extends BaseImageCache>> mLowerCaches = new ArrayList<Class<? extends BaseImageCache>>();

	public NetImageCacheBuilder setTopLevelCache(Class<? extends BaseImageCache> cache) {
		mTopLevelCache = cache;
		return this;
	}

	/**
	 * Each call adds one level below the ones set before.
	 */
	public NetImageCacheBuilder setLowerCache(Class<? extends BaseImageCache> cache) {
		if (cache != null)
			mLowerCaches.add(cache);
		return this;
	}

	/**
	 * The top-level cache with the lower levels chained under it. Each class needs a public
	 * no-argument constructor.
	 */
	public BaseImageCache createImageCache() {
		BaseImageCache top = newCache(mTopLevelCache);
		BaseImageCache level = top;
		for (Class<? extends BaseImageCache> cls : mLowerCaches) {
			BaseImageCache lower = newCache(cls);
			level.setLowerCache(lower);
			level = lower;
		}
		return top;
	}

	private BaseImageCache newCache(Class<? extends BaseImageCache> cls) {
		try {
			return cls.newInstance();
		} catch (InstantiationException e) {
			throw new IllegalStateException("Cannot create " + cls, e);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException("Cannot create " + cls, e);
		}
	}
}
