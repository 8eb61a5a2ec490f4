/*
 * Thin wrappers over android.util.Log. The one-argument forms log under a fixed tag; the others
 * take the caller's tag.
 */
package com.solnovio.commonproject.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtil {

	private static final String TAG = "Solnovio";

	public static void d(String msg) {
		// String.valueOf turns a null message into the text null, which Log would otherwise
		// refuse.
		Log.d(TAG, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void w(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg, Throwable tr) {
		Log.e(tag, String.valueOf(msg), tr);
	}
}
