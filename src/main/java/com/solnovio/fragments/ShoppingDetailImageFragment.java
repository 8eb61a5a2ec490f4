/*
 * Fragment that shows a product's detail page in a WebView. The WebView is built once and reused
 * when the fragment's view is recreated. setpId must be called before getData, which loads the
 * page at most once and only after the view exists.
 */
package com.solnovio.fragments;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.solnovio.R;
import com.solnovio.constants.URLConstants;
import com.solnovio.ui.base.BaseFragment;

/**
 * 商品详情的图文页（拖到第二页时才加载）
 */
public class ShoppingDetailImageFragment extends BaseFragment {

	private static final String DETAIL_URL = URLConstants.HOST + "shop/item/mobile_detail?id=";

	private WebView imageDetail;

	private String pId;

	private boolean isLoaded = false;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Built only on the first call; later calls reuse the same WebView, so an already loaded
		// page is kept.
		if (imageDetail == null) {
			imageDetail = (WebView) inflater.inflate(R.layout.screen_shopping_detail_image, container, false);
			WebSettings webSettings = imageDetail.getSettings();
			webSettings.setUseWideViewPort(true);// 设置此属性，可任意比例缩放。
			webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
			webSettings.setJavaScriptEnabled(true);
		} else {
			// A View can have only one parent. The kept WebView is detached from its old container
			// here, or adding it to the new one would throw.
			ViewGroup parent = (ViewGroup) imageDetail.getParent();
			if (parent != null) {
				parent.removeView(imageDetail);
			}
		}
		return imageDetail;
	}

	public void setpId(String pId) {
		this.pId = pId;
	}

	/**
	 * 只加载一次；视图未创建或没有商品ID时不加载
	 */
	public void getData() {
		if (!isLoaded && imageDetail != null && !TextUtils.isEmpty(pId)) {
			// Set before loading, so repeated calls do not reload the page.
			isLoaded = true;
			// Uri.encode escapes the id, so an id containing & or spaces stays a single query
			// value.
			imageDetail.loadUrl(DETAIL_URL + Uri.encode(pId));
		}
	}
}
