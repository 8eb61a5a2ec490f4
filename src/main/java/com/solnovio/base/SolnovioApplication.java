/*
 * On process start, this Application subclass stores itself as a static instance and caches the
 * screen's pixel width and height in static fields. It also creates the WeChat API handle and
 * registers it under Constants.APP_ID_WX.
 */
package com.solnovio.base;

import android.util.DisplayMetrics;

import com.solnovio.commonproject.CommonXApplication;
import com.solnovio.constants.Constants;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class SolnovioApplication extends CommonXApplication {

	public static int screenWith;
	public static int screenHeigh;
	public static IWXAPI mWxApi;

	private static SolnovioApplication mInstance;

	public static SolnovioApplication getInstance() {
		return mInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// super.onCreate has already set CommonXApplication's instance. This line sets the
		// separate one that getInstance returns.
		mInstance = this;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWith = dm.widthPixels;
		screenHeigh = dm.heightPixels;
		// 注册到微信
		mWxApi = WXAPIFactory.createWXAPI(this, Constants.APP_ID_WX, true);
		mWxApi.registerApp(Constants.APP_ID_WX);
	}
}
