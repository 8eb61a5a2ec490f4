/*
 * Holds the base server address and the key names used for common request fields such as app
 * version, platform, device model, screen size, location and device number.
 */
package com.solnovio.commonproject.base.net;

public class NetUrlConstant {
	/**
	 * Read once at class load from the system property solnovio.server, with the default as
	 * fallback. HttpRequestEntity appends the API path with no separator, so the trailing slash of
	 * this value forms the boundary.
	 */
	public static final String SERVER = System.getProperty("solnovio.server", "https://www.service.example/");
	public static final String COMMON_PARAM_KEY_APPVER = "appver";// 版本号
	public static final String COMMON_PARAM_KEY_APPID = "appid";// 应用ID
	public static final String COMMON_PARAM_KEY_PLATFORM = "platform";// 平台
	public static final String COMMON_PARAM_KEY_PLATFORMVER = "platformver";// 系统版本
	public static final String COMMON_PARAM_KEY_DEVICEMODEL = "devicemodel";// 设备型号
	public static final String COMMON_PARAM_KEY_SCREENDPI = "dpi";// 屏幕密度
	public static final String COMMON_PARAM_KEY_BDUSS = "bduss";
	public static final String COMMON_PARAM_KEY_LATITUDE = "latitude";// 纬度
	public static final String COMMON_PARAM_KEY_LONGITUDE = "longitude";// 经度
	public static final String COMMON_PARAM_KEY_SCREENWIDTH = "sw";// 屏幕宽度
	public static final String COMMON_PARAM_KEY_SCREENHEIGHT = "sh";// 屏幕高度
	public static final String COMMON_PARAM_KEY_DEVICEID = "deviceid";// 设备号
}
