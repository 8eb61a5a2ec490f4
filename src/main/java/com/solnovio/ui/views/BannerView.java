package com.solnovio.ui.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Pager of full-width pictures (the guide pages), paired with a CirclePageIndicator.
 */
public class BannerView extends ViewPager {

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
