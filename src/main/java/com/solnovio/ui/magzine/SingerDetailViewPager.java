/*
 * ViewPager subclass that only adds the page indices INDEX_PUZI and INDEX_ALBUM, which
 * SingerDetailIndicator maps to its two tabs.
 */
package com.solnovio.ui.magzine;

import android.content.Context;
import android.util.AttributeSet;

import com.solnovio.commonproject.common.lib.modifiedsystemview.ViewPager;

public class SingerDetailViewPager extends ViewPager  {

    public static final int INDEX_PUZI = 0;
    public static final int INDEX_ALBUM = 1;
    
    public SingerDetailViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
