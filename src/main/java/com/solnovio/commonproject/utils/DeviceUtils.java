/*
 * Reads the screen height in pixels from the given context's display metrics.
 */
package com.solnovio.commonproject.utils;

import android.content.Context;

/**
 * @title 设备相关工具类
 *
 */
public class DeviceUtils {

	/**
	 * 屏幕高度，单位px
	 */
	public static int getScreenHeightPx(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
