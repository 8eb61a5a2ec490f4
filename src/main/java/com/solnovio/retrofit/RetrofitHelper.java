package com.solnovio.retrofit;

import android.content.Context;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 单例，持有指向应用服务器的 Retrofit，回调用 RxJava 的 Observable，数据用 Gson 解析。
 * 服务器地址取系统属性 solnovio.server（以 / 结尾），没有时用 RetrofitService.BASE_URL；
 * 属性改变后下一次 getServer 会按新地址重建。
 */
public class RetrofitHelper {

    private static volatile RetrofitHelper instance;

    private Retrofit mRetrofit;
    private String mBaseUrl;

    private RetrofitHelper() {
    }

    public static RetrofitHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (RetrofitHelper.class) {
                if (instance == null) {
                    instance = new RetrofitHelper();
                }
            }
        }
        return instance;
    }

    public synchronized RetrofitService getServer() {
        String baseUrl = System.getProperty("solnovio.server", RetrofitService.BASE_URL);
        if (mRetrofit == null || !baseUrl.equals(mBaseUrl)) {
            mBaseUrl = baseUrl;
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
        return mRetrofit.create(RetrofitService.class);
    }
}
