/*
 * Pager whose page positions 0 to 3 are named by the INDEX constants; BottomTabIndicator compares
 * the current item against them and moves to them on taps.
 */
package com.solnovio.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.solnovio.commonproject.common.lib.modifiedsystemview.ViewPager;

public class MainViewPager extends ViewPager {
    public static final int INDEX_HOMEPAGE = 0;
    public static final int INDEX_MAGZINE = 1;
    public static final int INDEX_STAFF_LIB = 2;
    public static final int INDEX_FORUM = 3;

    public MainViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

    }
}
