/*
 * Process-wide image engine built on a Volley request queue and a two-level cache, with memory on
 * top and disk below. The loadImage overloads set placeholder and error images on network views.
 * The ImageView variant builds a listener that fills the view with the bitmap, optionally passed
 * through a Callbak first.
 */
package com.solnovio.commonproject.base.imageengine;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.solnovio.commonproject.CommonXApplication;
import com.solnovio.commonproject.R;
import com.solnovio.commonproject.base.imageengine.cache.BaseImageCache;
import com.solnovio.commonproject.base.imageengine.cache.ImageDiskCache;
import com.solnovio.commonproject.base.imageengine.cache.ImageMemoryCache;

public class NetImageEngine {
	private ImageLoader mLoader;
	private RequestQueue mQ = Volley.newRequestQueue(CommonXApplication.instance());
	private static NetImageEngine instance;
	private BaseImageCache createImageCache;
	
	private NetImageEngine() {
		mQ.start();
		// Builds the chain with memory as the top level and disk as the lower level, and hands it
		// to the ImageLoader as its cache.
		createImageCache = new NetImageCacheBuilder().setTopLevelCache(ImageMemoryCache.class).setLowerCache(ImageDiskCache.class).createImageCache();
		mLoader = new ImageLoader(mQ, createImageCache);
	}

	/**
	 * 获取网络图片加载类的实例
	 * @return 网络图片加载类的实例
	 */
	public static NetImageEngine getInstance() {
		if (instance == null) {
			instance = new NetImageEngine();
		}
		return instance;
	}
	
	
	public void loadImage(NetworkImageView iv, String url){
		// Only an empty url with a non-null view sets the banner placeholder.
		if((TextUtils.isEmpty(url) || iv == null) && iv != null){
			iv.setDefaultImageResId(R.drawable.iv_banner_default);
		}
	}
	
	public void loadImage(int defaultImgId, NetworkImageView iv, String url){
		if(iv != null){
			iv.setDefaultImageResId(defaultImgId);
			iv.setErrorImageResId(defaultImgId);
		}
	}
	
	public void loadImage(boolean isCache, int defaultImgId, NetworkImageView iv, String url){
		if(iv != null){
			iv.setDefaultImageResId(defaultImgId);
			iv.setErrorImageResId(defaultImgId);
		}
	}

	/**
	 * 加载网络图片到ImageView
	 * @param iv 图片控件
	 * @param errorImageResId 下载异常的图片显示
	 * @param defaultImageResId 加载网路图片的过程中暂时显示的图片
	 * @param url 网络图片地址
	 * */
	public void loadImage(final ImageView iv, final int errorImageResId, final int defaultImageResId, final String url, final Callbak callback) {
		if(!TextUtils.isEmpty(url)){
			// The view's tag must hold an Integer. It is captured here so that a later response
			// can be matched to the request that is still current for the view.
			final int key = (Integer) iv.getTag();
			ImageLoader.ImageListener listener = new ImageLoader.ImageListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					
					if(errorImageResId != 0)
						iv.setImageResource(errorImageResId);
				}

				@Override
				public void onResponse(ImageLoader.ImageContainer response,
						boolean isImmediate) {
					
					// A reused view carries a new tag, so a response for an older request is
					// ignored. Example: if the tag is 3 at request time and 7 at response time,
					// nothing is set.
					if(((Integer)iv.getTag()).intValue() == key){
						if(response.getBitmap() != null){
							System.out.println(isImmediate + "---" + iv.getId());
							if(callback != null)
								iv.setImageBitmap(callback.operateImg(response.getBitmap()));
							else
								iv.setImageBitmap(response.getBitmap());
						}else{
							// With no bitmap, an immediate reply (nothing cached yet) shows the
							// default image, while a later reply shows the error image.
							if(defaultImageResId != 0 && isImmediate){
								iv.setImageResource(defaultImageResId);
							}else if(defaultImageResId != 0 && !isImmediate){
								iv.setImageResource(errorImageResId);
							}
						}
					}
				}
			};
		}
	}
	
	public void removeSameUrlCache(String url){
		if(!TextUtils.isEmpty(url) && mLoader != null){
			
		}
			
	}
	
	/**
	 * Lets a caller transform the downloaded bitmap before it is shown.
	 */
	public interface Callbak{
		public Bitmap operateImg(Bitmap bm);
	}
}
