/*
 * Callbacks a page indicator receives: scroll state and offset, page selection, and a new page
 * count with the current item.
 */
package com.solnovio.ui.views;

public interface IndicatorInterface {
    void onPageScrollStateChanged(int state);
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
    void onPageSelected(int position);
    void notifyPageCountChanged(int pageCount, int currentItem);
}
