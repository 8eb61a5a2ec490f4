// Stand-in for PureData's (libpd) org.puredata.android.service.PdService, which no registry
// serves. A bound service around PdBase's audio; no audio device or notification here, and
// PdBase records the start and stop.
package org.puredata.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import org.puredata.core.PdBase;

import java.io.IOException;

public class PdService extends Service {

    public class PdBinder extends Binder {
        public PdService getService() {
            return PdService.this;
        }
    }

    private final PdBinder binder = new PdBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public synchronized void initAudio(int sampleRate, int inChannels, int outChannels, float millis)
            throws IOException {
        PdBase.closeAudio();
        PdBase.openAudio(inChannels, outChannels, sampleRate);
    }

    /** The intent, icon, title and description are for the notification, not shown here. */
    public synchronized void startAudio(Intent intent, int icon, String title, String description) {
        PdBase.startAudio();
    }

    public synchronized void stopAudio() {
        PdBase.stopAudio();
    }

    public synchronized boolean isRunning() {
        return PdBase.isRunning();
    }

    @Override
    public void onDestroy() {
        stopAudio();
        super.onDestroy();
    }
}
