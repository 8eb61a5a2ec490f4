// Stand-in for PureData's (libpd) org.puredata.android.io.AudioParameters, which no registry
// serves. It suggests the device's output rate when the platform tells it, else 44100 Hz.
package org.puredata.android.io;

import android.content.Context;
import android.media.AudioManager;

public class AudioParameters {

    private static int sampleRate = 44100;

    public static void init(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        String rate = am == null ? null : am.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
        if (rate != null) {
            try {
                sampleRate = Integer.parseInt(rate);
            } catch (NumberFormatException e) {
                // keeps the last rate
            }
        }
    }

    public static int suggestSampleRate() {
        return sampleRate;
    }
}
