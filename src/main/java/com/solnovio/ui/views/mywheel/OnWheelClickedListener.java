/*
 * Callback reporting which item index of a wheel was clicked.
 */
package com.solnovio.ui.views.mywheel;

public interface OnWheelClickedListener {
	
	void onItemClicked(AbstractWheel wheel,int itemIndex);
	

}
