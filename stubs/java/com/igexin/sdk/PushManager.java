// Stand-in for the Getui push SDK's com.igexin.sdk.PushManager, which no registry serves. There is
// no push server here: setTag keeps the tags, which getTags returns, and answers 0 (success).
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private Tag[] tags = new Tag[0];

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized int setTag(Context context, Tag[] tags, String sn) {
        this.tags = tags.clone();
        return 0;
    }

    public synchronized Tag[] getTags() {
        return tags.clone();
    }
}
