/*
 * Base of a chain of Volley image caches: each level forwards reads, writes and removals to the
 * level below it, and subclasses add their own storage in front. An instance can be parked in a
 * retained, UI-less fragment so that the same cache is returned across configuration changes.
 */
package com.solnovio.commonproject.base.imageengine.cache;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.android.volley.toolbox.ImageLoader;

public abstract class BaseImageCache implements ImageLoader.ImageCache {
	private BaseImageCache mLowerLevelCache;
	private String TAG;
	
	abstract String getFragmentTag();
	
	/**
	 * The first cache stored under the fragment's tag wins; later calls with another instance
	 * still get the stored one.
	 */
	public ImageLoader.ImageCache getInstance(FragmentManager fragmentManager){
		RetainFragment mRetainFragment = findOrCreateRetainFragment(fragmentManager);
		ImageLoader.ImageCache imageCache = (ImageLoader.ImageCache) mRetainFragment.getObject();
		if (imageCache == null) {
			imageCache = this;
			mRetainFragment.setObject(imageCache);
		}
		// TAG is set from getFragmentTag only after the lookup, so the first lookup falls back to
		// the class's simple name.
		TAG = getFragmentTag();
		return imageCache;
	}
	
	@Override
	public Bitmap getBitmap(String url) {
		if(mLowerLevelCache != null && !TextUtils.isEmpty(url))
			return mLowerLevelCache.getBitmap(url);
		return null;
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		if(mLowerLevelCache != null && !TextUtils.isEmpty(url) && bitmap != null)
			mLowerLevelCache.putBitmap(url, bitmap);
	}
	
	public void setLowerCache(BaseImageCache cache){
		if(cache != null)
			mLowerLevelCache = cache;
	}
	
	public void removeCache(String url){
		if(!TextUtils.isEmpty(url)){
			if(mLowerLevelCache != null)
				mLowerLevelCache.removeCache(url);
		}
	}
	
	private RetainFragment findOrCreateRetainFragment(FragmentManager fm) {
		if(TextUtils.isEmpty(TAG)){
			TAG = this.getClass().getSimpleName();
		}
        RetainFragment mRetainFragment = (RetainFragment) fm.findFragmentByTag(TAG);
        if (mRetainFragment == null) {
            mRetainFragment = new RetainFragment();
            // commitAllowingStateLoss lets this run after state has been saved. A second call made
            // before the transaction executes may not find the fragment yet.
            fm.beginTransaction().add(mRetainFragment, TAG)
                    .commitAllowingStateLoss();
        }
        return mRetainFragment;
    }
	
	public static class RetainFragment extends Fragment{
		
		private Object mObject;
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setRetainInstance(true);
		}
		
		public void setObject(Object object){
			mObject = object;
		}
		
		public Object getObject(){
			return mObject;
		}
	}
	
}
