/*
 * Page index constants for the collection pager: scores 0, singers 1, albums 2, matched to tabs by
 * CollectionTabIndicator.
 */
package com.solnovio.ui.user;

import android.content.Context;
import android.util.AttributeSet;

import com.solnovio.commonproject.common.lib.modifiedsystemview.ViewPager;

public class CollectionViewPager extends ViewPager {
	
	public static final int SCORE = 0;
	public static final int SINGER = 1;
	public static final int ALBUM = 2;
	
	public CollectionViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
