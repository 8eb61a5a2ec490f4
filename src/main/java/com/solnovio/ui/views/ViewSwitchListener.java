/*
 * Callback told which view and position became current after a switch.
 */
package com.solnovio.ui.views;

import android.view.View;

public interface ViewSwitchListener {
  public void onSwitched(View view,int position);
}
