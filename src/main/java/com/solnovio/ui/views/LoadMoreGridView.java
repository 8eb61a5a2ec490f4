package com.solnovio.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.solnovio.ui.views.callback.InfiniteScrollListener;

/**
 * GridView whose next pages are asked for by an InfiniteScrollListener.
 */
public class LoadMoreGridView extends GridView {

    public LoadMoreGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadmoreListener(InfiniteScrollListener listener) {
        setOnScrollListener(listener);
    }
}
