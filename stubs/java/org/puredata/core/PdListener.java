// Stand-in for PureData's (libpd) org.puredata.core.PdListener, which no registry serves.
package org.puredata.core;

public interface PdListener {

    void receiveFloat(String source, float x);

    /** Lets a listener override only the messages it wants. */
    class Adapter implements PdListener {
        @Override
        public void receiveFloat(String source, float x) {
        }
    }
}
