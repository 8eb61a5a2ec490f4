// Stand-in for PureData's (libpd) org.puredata.core.PdBase, which no registry serves. There is no
// Pd engine or audio device here: it records what the app sends (openPatch, sendFloat, sendBang,
// audio start/stop), which getSent returns, and deliverFloat hands a message the patch would send
// (such as "pinlv" or "midi") to the receiver, as libpd does while a patch is open.
package org.puredata.core;

import org.puredata.android.utils.PdUiDispatcher;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PdBase {

    private static final List<String> SENT = new ArrayList<String>();
    private static final List<String> PATCHES = new ArrayList<String>();
    private static PdUiDispatcher receiver;
    private static boolean audioOpen;
    private static boolean running;

    private static void record(String message) {
        SENT.add(message);
    }

    /** Everything sent so far, oldest first: "openPatch path", "sendFloat recv x", "sendBang recv", ... */
    public static synchronized List<String> getSent() {
        return new ArrayList<String>(SENT);
    }

    public static synchronized int openPatch(String path) throws IOException {
        if (!new File(path).isFile()) {
            throw new FileNotFoundException(path);
        }
        PATCHES.add(path);
        record("openPatch " + path);
        return PATCHES.size();
    }

    public static synchronized int sendFloat(String recv, float x) {
        record("sendFloat " + recv + " " + x);
        return 0;
    }

    public static synchronized int sendBang(String recv) {
        record("sendBang " + recv);
        return 0;
    }

    public static synchronized void setReceiver(PdUiDispatcher dispatcher) {
        receiver = dispatcher;
    }

    /** A float the open patch sends to source; false when no patch is open or nobody receives. */
    public static boolean deliverFloat(String source, float x) {
        PdUiDispatcher target;
        synchronized (PdBase.class) {
            target = PATCHES.isEmpty() ? null : receiver;
        }
        if (target == null) {
            return false;
        }
        target.receiveFloat(source, x);
        return true;
    }

    public static synchronized int openAudio(int inChannels, int outChannels, int sampleRate) {
        audioOpen = true;
        record("openAudio " + inChannels + " " + outChannels + " " + sampleRate);
        return 0;
    }

    public static synchronized int startAudio() {
        if (!audioOpen) {
            return -1;
        }
        running = true;
        record("startAudio");
        return 0;
    }

    public static synchronized int stopAudio() {
        if (running) {
            running = false;
            record("stopAudio");
        }
        return 0;
    }

    public static synchronized boolean isRunning() {
        return running;
    }

    public static synchronized void closeAudio() {
        stopAudio();
        if (audioOpen) {
            audioOpen = false;
            record("closeAudio");
        }
    }

    /** Closes the audio and every patch and drops the receiver. */
    public static synchronized void release() {
        closeAudio();
        PATCHES.clear();
        receiver = null;
        record("release");
    }
}
