/*
 * A ViewPager subclass for the magazine detail screen that only adds fixed page positions for the
 * description, comment and cover pages.
 */
package com.solnovio.ui.magzine;

import android.content.Context;
import android.util.AttributeSet;

import com.solnovio.commonproject.common.lib.modifiedsystemview.ViewPager;

public class ZineDetailViewPager extends ViewPager {
    public static final int INDEX_DESC = 0;
    public static final int INDEX_COMMENT = 1;
    public static final int INDEX_COVER = 2;

    public ZineDetailViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
