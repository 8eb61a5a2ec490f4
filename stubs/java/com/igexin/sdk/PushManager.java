// Stand-in for the Getui push SDK's com.igexin.sdk.PushManager, which no registry serves. There is
// no push server here: setTag answers 0 (success).
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public int setTag(Context context, Tag[] tags, String sn) {
        return 0;
    }
}
