/*
 * Pager whose two page indices, SCORE 0 and COURSE 1, BuyTabIndicator maps onto its tabs.
 */
package com.solnovio.ui.user;

import android.content.Context;
import android.util.AttributeSet;

import com.solnovio.commonproject.common.lib.modifiedsystemview.ViewPager;

public class BuyViewPager extends ViewPager {
	
	public static final int SCORE = 0;
	public static final int COURSE = 1;

	public BuyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
