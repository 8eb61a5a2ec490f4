/*
 * Toggles two badges on an ImageView: an online-readable marker shown only when canRead is "1",
 * and a new marker shown for items created within the last 60 days.
 */
package com.solnovio.utils;

import android.view.View;
import android.widget.ImageView;

public class ZineUtil {
    private static final String READ_CAN_ONLINE = "1";

    // 60 天
    private static final long INTERVAL_TIME = 86400000L * 60L;

    public static void setOnlineTag(ImageView imageView, String canRead) {
        // A null canRead throws NullPointerException from the string switch.
        switch (canRead) {
            case READ_CAN_ONLINE:
                imageView.setVisibility(View.VISIBLE);
                break;
            default:
                imageView.setVisibility(View.GONE);
                break;
        }
    }

    public static void setNewTag(ImageView imageView, long createTime) {
        if (isNew(createTime * 1000)) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * createTime is in milliseconds. Zero or negative counts as not new, and a future time counts
     * as new because the difference is negative.
     */
    private static boolean isNew(long createTime) {
        boolean isNew = false;
        long currentTime = System.currentTimeMillis();
        if (createTime > 0 && currentTime - createTime <= INTERVAL_TIME) {
            isNew = true;
        }
        return isNew;
    }
}
