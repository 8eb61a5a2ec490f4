/*
 * Gives the guitar track pager fixed page indices, 0 to 4, which GuitartrackTabIndicator uses both
 * to switch pages and to pick the tab to highlight.
 */
package com.solnovio.ui.trackbank.guitar;

import android.content.Context;
import android.util.AttributeSet;

import com.solnovio.commonproject.common.lib.modifiedsystemview.ViewPager;

public class GuitartrackViewPager extends ViewPager {
	
	public static final int INDEX_LATEST = 0;
	public static final int INDEX_POPULAR = 1;
	public static final int INDEX_VIDEO = 2;
	public static final int INDEX_VIP = 3;
	public static final int INDEX_ESSENCE= 4;

	public GuitartrackViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
