// Stand-in for PureData's (libpd) org.puredata.android.io.PdAudio, which no registry serves. No
// audio device is opened: it opens, starts and stops PdBase's audio, which PdBase records.
package org.puredata.android.io;

import android.content.Context;

import org.puredata.core.PdBase;

import java.io.IOException;

public class PdAudio {

    public static void initAudio(int sampleRate, int inChannels, int outChannels, int ticksPerBuffer,
            boolean restart) throws IOException {
        if (PdBase.isRunning() && !restart) {
            return;
        }
        PdBase.closeAudio();
        PdBase.openAudio(inChannels, outChannels, sampleRate);
    }

    public static void startAudio(Context context) {
        PdBase.startAudio();
    }

    public static void stopAudio() {
        PdBase.stopAudio();
    }

    public static void release() {
        PdBase.closeAudio();
    }
}
