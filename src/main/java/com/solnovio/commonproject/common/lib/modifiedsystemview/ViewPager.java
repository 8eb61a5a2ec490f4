package com.solnovio.commonproject.common.lib.modifiedsystemview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The support ViewPager with one switch for whether setCurrentItem(int) scrolls smoothly, and
 * page listeners that add up: a screen's listener set after its tab indicator's keeps both.
 */
public class ViewPager extends android.support.v4.view.ViewPager {

    private boolean mGlobalSmoothScroll = true;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * false makes setCurrentItem(int) jump straight to the page.
     */
    public void setGlobalSmoothScroll(boolean smoothScroll) {
        mGlobalSmoothScroll = smoothScroll;
    }

    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, mGlobalSmoothScroll);
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        addOnPageChangeListener(listener);
    }
}
