/*
 * Handles callbacks from the push SDK's intent service. When a client id arrives, it tags the
 * device with three fixed tags. When a transmitted message has a non-empty payload, it saves the
 * payload as text and calls SkipUtil.doPushSkip. The other callbacks only log or do nothing.
 */
package com.solnovio.services;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.solnovio.utils.PrefUtils;
import com.solnovio.utils.SkipUtil;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public class MyPushService extends GTIntentService {

    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }

    @Override
    public void onReceiveClientId(Context context, String s) {
        Log.e("GTIntentService", "onReceiveClientId -> " + "clientid = " + s);
        String tags[] = {"test", "1.7", "debug"};
        Tag[] tagParam = new Tag[tags.length];
        for (int i = 0, l = tags.length; i < l; i++) {
            Tag t = new Tag();
            t.setName(tags[i]);
            tagParam[i] = t;
        }
        // The third argument is a serial string built from the current time in milliseconds. The
        // int return code is only logged, so a failed tag call is not retried.
        int i = PushManager.getInstance().setTag(context, tagParam, System.currentTimeMillis() + "");

        Log.e("GTIntentService", "set_tag -> " + "tag_code = " + i);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
        Log.d("GTIntentService", "msg = " + new String(gtTransmitMessage.getPayload()));
        // The payload bytes are decoded with the platform default charset.
        String msg = new String(gtTransmitMessage.getPayload());
        // An empty payload is ignored. Otherwise the message is saved to preferences before
        // doPushSkip runs, so it is stored by the time that call starts.
        if (!TextUtils.isEmpty(msg)) {
            PrefUtils.setPushMsg(msg);
            SkipUtil.doPushSkip(context);
        }

    }

    @Override
    public void onReceiveOnlineState(Context context, boolean b) {
        Log.d("GTIntentService", "onReceiveOnlineState = " + b);

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
        Log.d("GTIntentService", "msg = " + gtCmdMessage.getAction());

    }
}
