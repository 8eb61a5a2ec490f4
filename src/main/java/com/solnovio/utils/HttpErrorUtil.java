/*
 * Shows the server's tip message as a long toast when a Retrofit HttpException carries a JSON
 * error body; any other throwable is ignored.
 */
package com.solnovio.utils;

import android.content.Context;
import android.text.TextUtils;

import com.solnovio.model.entity.SimpleEntity;
import com.google.gson.Gson;

import okhttp3.ResponseBody;

import retrofit2.adapter.rxjava.HttpException;

/**
 * 网络错误Util
 */

public class HttpErrorUtil {

    public static void showErrorToast(Context mContext, Throwable e) {
        if (e instanceof HttpException) {
            ResponseBody body = ((HttpException) e).response().errorBody();
            try {
                // The body can be read only once; a null body or malformed JSON throws here, the
                // catch below takes it, and no toast is shown.
                String str = body.string();
                Gson gson = new Gson();
                SimpleEntity simpleEntity = gson.fromJson(str, SimpleEntity.class);
                // The toast appears only for a non-success status with a non-empty tipInfo.
                if (simpleEntity.status != 1 && !TextUtils.isEmpty(simpleEntity.tipInfo)) {
                    ToastShow.showLongToast(mContext, simpleEntity.tipInfo);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

}
