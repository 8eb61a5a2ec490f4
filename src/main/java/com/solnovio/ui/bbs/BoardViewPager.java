/*
 * Pager driven by BoardTabIndicator. Page 0 holds the block view and page 1 the list, matching the
 * tab order.
 */
package com.solnovio.ui.bbs;

import android.content.Context;
import android.util.AttributeSet;

import com.solnovio.commonproject.common.lib.modifiedsystemview.ViewPager;

public class BoardViewPager extends ViewPager{
    public final static int INDEX_BLOCK = 0;
    public final static int INDEX_LIST = 1;
    public BoardViewPager(Context context, AttributeSet attrs) {
	super(context, attrs);
    }

}
