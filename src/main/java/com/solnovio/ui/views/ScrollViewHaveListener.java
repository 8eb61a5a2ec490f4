/*
 * Extends ScrollView to report each change of its scroll position to one optional listener, after
 * the ScrollView's own handling of that change.
 */
package com.solnovio.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports each change of its scroll position.
 */
public class ScrollViewHaveListener extends ScrollView {

    public interface OnScrollChangedListener {
        /**
         * New position first, then the old one.
         */
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    /**
     * Only one listener is kept: setting another replaces it, and null stops the reports.
     */
    private OnScrollChangedListener mListener;

    public ScrollViewHaveListener(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener != null) {
            mListener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
