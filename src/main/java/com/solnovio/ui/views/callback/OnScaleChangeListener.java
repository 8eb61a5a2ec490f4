/*
 * Callback reporting the new position after a scale value changes.
 */
package com.solnovio.ui.views.callback;

public interface OnScaleChangeListener {

    void onScaleChanged(int position);
}
