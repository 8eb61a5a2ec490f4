/*
 * Names the four page indexes, 0 to 3, that MagzineTabIndicator maps its tabs to. Otherwise it
 * only passes through the constructor that layout inflation uses.
 */
package com.solnovio.ui.magzine;

import android.content.Context;
import android.util.AttributeSet;

import com.solnovio.commonproject.common.lib.modifiedsystemview.ViewPager;

public class MagzineViewPager extends ViewPager{
    public static final int INDEX_COMMEND=0;
    public static final int INDEX_PUJI=1;
    public static final int INDEX_COURSE=2;
    public static final int INDEX_ZINE=3;
    public MagzineViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
