/*
 * Indicator tied to a ViewPager, told of page switches and scrolling.
 */
package com.solnovio.ui.views;

import android.support.v4.view.ViewPager;

public interface PagerIndicator extends ViewSwitchListener {
  public void setViewPager(ViewPager view);
  public void onScrolled(int x,int y,int oldX,int oldY);
}
