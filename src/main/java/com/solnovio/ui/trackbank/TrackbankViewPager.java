/*
 * Page container for the track library; TrackbankTabIndicator compares getCurrentItem against
 * these three public indices to choose which tab to highlight.
 */
package com.solnovio.ui.trackbank;

import android.content.Context;
import android.util.AttributeSet;

import com.solnovio.commonproject.common.lib.modifiedsystemview.ViewPager;

/**
 * Description:  谱库分页
 */
public class TrackbankViewPager extends ViewPager {
    public static final int INDEX_GUITAR = 0;
    public static final int INDEX_SINGER = 1;
    public static final int INDEX_ALBUM = 2;

    public TrackbankViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
