package com.solnovio.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * 应用市场评分
 */
public class RateUtils {

    private static final String FILE_RATE = "_rate_info";
    /** When the wait for the next prompt started, in epoch millis. */
    private static final String KEY_WAIT_FROM = "wait_from";
    /** Set once the user rated or asked not to be reminded. */
    private static final String KEY_DONE = "done";
    /** 提示间隔：7天 */
    private static final long PROMPT_INTERVAL = 7L * 24 * 60 * 60 * 1000;

    /**
     * Opens this app's page in the installed market, or says that there is none.
     */
    public static void rate(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + context.getPackageName()));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastShow.showShortToast(context, "未找到应用市场");
        }
    }

    /**
     * Asks for a rating once PROMPT_INTERVAL has passed since the first call, and again every
     * PROMPT_INTERVAL after that, until the user rates or picks "不再提醒". The first call only
     * starts the wait. Nothing shows for a null or finishing activity.
     */
    public static void showRateDialog(final Context context) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        final SharedPreferences preferences = context.getSharedPreferences(FILE_RATE, Context.MODE_PRIVATE);
        if (preferences.getBoolean(KEY_DONE, false)) {
            return;
        }
        long now = System.currentTimeMillis();
        long waitFrom = preferences.getLong(KEY_WAIT_FROM, 0);
        if (waitFrom == 0 || now - waitFrom < PROMPT_INTERVAL) {
            if (waitFrom == 0) {
                preferences.edit().putLong(KEY_WAIT_FROM, now).commit();
            }
            return;
        }
        // The wait restarts as the dialog shows, so "以后再说" or dismissing it asks again later.
        preferences.edit().putLong(KEY_WAIT_FROM, now).commit();
        new AlertDialog.Builder(context)
                .setTitle("给我们评分")
                .setMessage("用得还满意吗？去应用市场给我们打个分吧！")
                .setPositiveButton("去评分", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        preferences.edit().putBoolean(KEY_DONE, true).commit();
                        rate(context);
                    }
                })
                .setNeutralButton("以后再说", null)
                .setNegativeButton("不再提醒", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        preferences.edit().putBoolean(KEY_DONE, true).commit();
                    }
                })
                .show();
    }
}
