/*
 * Keeps the running Application in a static field set in onCreate; instance() returns null until
 * then.
 */
package com.solnovio.commonproject;

import android.app.Application;

/**
 * 公共Application，保存全局实例
 */
public class CommonXApplication extends Application {

	private static CommonXApplication mInstance;

	public static CommonXApplication instance() {
		return mInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
	}
}
