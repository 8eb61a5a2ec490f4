/*
 * Callback reporting a new integer frequency value from a view.
 */
package com.solnovio.ui.views.callback;

public interface OnFrequencyChangeListener {

	void onFrequencyChanged(int frequency);

}
