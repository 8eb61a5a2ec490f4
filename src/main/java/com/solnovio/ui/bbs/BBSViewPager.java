/*
 * Pager used by BBSTabIndicator. Its two constants fix page 0 as topics and page 1 as boards.
 */
package com.solnovio.ui.bbs;

import android.content.Context;
import android.util.AttributeSet;

import com.solnovio.commonproject.common.lib.modifiedsystemview.ViewPager;

public class BBSViewPager extends ViewPager{
    public final static int INDEX_TOPIC = 0;
    public final static int INDEX_BOARD = 1;
    public BBSViewPager(Context context, AttributeSet attrs) {
	super(context, attrs);
    }

}
