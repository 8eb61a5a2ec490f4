/*
 * Network helpers: one returns the default proxy as host:port when the active connection is
 * mobile, the other returns the host part of a URL.
 */
package com.solnovio.commonproject.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.text.TextUtils;

import java.net.URL;

/**
 * 网络工具
 */
public class NetworkUtil {

	/**
	 * 移动网络(wap)下的代理"host:port"，其他情况返回null
	 */
	@SuppressWarnings("deprecation")
	public static String getProxy(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// No connectivity service, no active network, or a non-mobile type such as Wi-Fi each give
		// null.
		if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE)
			return null;
		String host = Proxy.getDefaultHost();
		if (TextUtils.isEmpty(host))
			return null;
		int port = Proxy.getDefaultPort();
		// Host h with port 8080 gives h:8080; a port of 0 or less gives just h.
		return port > 0 ? host + ":" + port : host;
	}

	public static String getUrlHost(String url) {
		try {
			return new URL(url).getHost();
		} catch (Exception e) {
			// A malformed or null url gives an empty string instead of an exception.
			return "";
		}
	}
}
