package com.solnovio.ui.trackbank.album;

import android.content.Context;
import android.util.AttributeSet;

import com.solnovio.commonproject.common.lib.modifiedsystemview.ViewPager;

/**
 * Description:  专辑谱分页
 */
public class AlbumtrackViewPager extends ViewPager {
    /**
     * Page indices for the two album pages, shared with AlbumtrackTabIndicator.
     */
    public static final int INDEX_MOST_POST = 0;
    public static final int INDEX_LATEST = 1;

    public AlbumtrackViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
