// Stand-in for PureData's (libpd) org.puredata.android.utils.PdUiDispatcher, which no registry
// serves. It hands what the patch sends (see PdBase.deliverFloat) to the listeners added for
// that source, on the main thread.
package org.puredata.android.utils;

import android.os.Handler;
import android.os.Looper;

import org.puredata.core.PdListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Posts each float to its source's listeners on the main thread; unlike libpd, addListener
 * subscribes nothing in Pd and keeps duplicate listeners.
 */
public class PdUiDispatcher {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final HashMap<String, List<PdListener>> listeners = new HashMap<String, List<PdListener>>();

    public synchronized void addListener(String source, PdListener listener) {
        List<PdListener> list = listeners.get(source);
        if (list == null) {
            list = new ArrayList<PdListener>();
            listeners.put(source, list);
        }
        list.add(listener);
    }

    public synchronized void release() {
        listeners.clear();
    }

    public void receiveFloat(final String source, final float x) {
        final List<PdListener> list;
        synchronized (this) {
            List<PdListener> current = listeners.get(source);
            if (current == null) {
                return;
            }
            list = new ArrayList<PdListener>(current);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (PdListener listener : list) {
                    listener.receiveFloat(source, x);
                }
            }
        });
    }
}
