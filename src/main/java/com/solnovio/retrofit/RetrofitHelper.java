/*
 * Keeps one process-wide Retrofit client for the app server, with a Gson converter and an RxJava
 * call adapter, and builds service proxies from it on request.
 */
package com.solnovio.retrofit;

import android.content.Context;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 单例，持有指向应用服务器（RetrofitService.BASE_URL）的 Retrofit，回调用 RxJava 的 Observable，数据用 Gson 解析。
 */
public class RetrofitHelper {

    private static volatile RetrofitHelper instance;

    private final Retrofit mRetrofit = new Retrofit.Builder()
            .baseUrl(RetrofitService.BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .build();

    private RetrofitHelper() {
    }

    public static RetrofitHelper getInstance(Context context) {
        // The first check avoids locking once the instance exists, and the second check inside the
        // lock stops two racing threads from each creating one; because the field is volatile,
        // other threads see the finished object.
        if (instance == null) {
            synchronized (RetrofitHelper.class) {
                if (instance == null) {
                    instance = new RetrofitHelper();
                }
            }
        }
        return instance;
    }

    public RetrofitService getServer() {
        return mRetrofit.create(RetrofitService.class);
    }
}
