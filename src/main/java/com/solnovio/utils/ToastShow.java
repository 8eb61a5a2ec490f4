package com.solnovio.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 弹出提示
 */
public class ToastShow {

    public static void showShortToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    /**
     * A null context shows nothing. The application context is used so a toast shown while an
     * activity finishes does not hold on to it.
     */
    private static void show(Context context, String msg, int duration) {
        if (context == null) {
            return;
        }
        Context appContext = context.getApplicationContext();
        Toast.makeText(appContext != null ? appContext : context, msg, duration).show();
    }
}
