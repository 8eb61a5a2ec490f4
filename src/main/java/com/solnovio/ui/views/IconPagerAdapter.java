/*
 * Supplies a drawable resource id for each page of a counted set of pages.
 */
package com.solnovio.ui.views;

public interface IconPagerAdapter {
    int getIconResId(int index);

    int getCount();
}
