/*
 * Keeps a private developer-mode switch, set to false, and a strictMode method whose body is
 * empty.
 */
package com.solnovio.commonproject.utils;

import android.annotation.SuppressLint;

/**
 * 代码检查类
 * 
 *
 */
public class CodeDetectUtil {
	/**
	 * 是否启用，注意，正式提交需要将其置为false
	 */
	private static final boolean DEVELOPER_MODE = false;

	@SuppressLint("NewApi")
	public static void strictMode() {
	}
}
