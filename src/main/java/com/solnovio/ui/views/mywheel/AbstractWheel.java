package com.solnovio.ui.views.mywheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;

import com.solnovio.ui.views.mywheel.adapts.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮基类: the adapter, the current item and the listeners. Subclasses draw the items and turn
 * touches into scrolling.
 */
public abstract class AbstractWheel extends View {

    private WheelViewAdapter mViewAdapter;
    private int mCurrentItem = 0;
    private int mVisibleItems = 5;
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<OnWheelScrollListener>();

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            onDataChanged();
        }

        @Override
        public void onInvalidated() {
            onDataChanged();
        }
    };

    public AbstractWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelViewAdapter getViewAdapter() {
        return mViewAdapter;
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        if (mViewAdapter != null) {
            mViewAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mViewAdapter = viewAdapter;
        if (mViewAdapter != null) {
            mViewAdapter.registerDataSetObserver(mDataObserver);
        }
        onDataChanged();
    }

    protected int getItemsCount() {
        return mViewAdapter == null ? 0 : mViewAdapter.getItemsCount();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * Shows the item at once, ending any scroll; an index past either end shows the first or last
     * item.
     */
    public void setCurrentItem(int index) {
        if (getItemsCount() == 0) {
            return;
        }
        onCurrentItemSet();
        changeCurrentItem(index);
    }

    /**
     * Makes index (kept inside the item range) the current item; the changing listeners hear of it
     * when the item differs.
     */
    protected void changeCurrentItem(int index) {
        index = Math.max(0, Math.min(getItemsCount() - 1, index));
        if (index != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = index;
            invalidate();
            notifyChangingListeners(old, index);
        }
    }

    public int getVisibleItems() {
        return mVisibleItems;
    }

    public void setVisibleItems(int count) {
        mVisibleItems = count;
        requestLayout();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(mChangingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    protected void notifyScrollingListenersAboutStart() {
        for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(mScrollingListeners)) {
            listener.onScrollingStarted(this);
        }
    }

    protected void notifyScrollingListenersAboutEnd() {
        for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(mScrollingListeners)) {
            listener.onScrollingFinished(this);
        }
    }

    /**
     * The adapter or its data changed. The current item is kept inside the new item range
     * without telling the listeners; the owner sets the item it wants next.
     */
    protected void onDataChanged() {
        int count = getItemsCount();
        if (mCurrentItem >= count) {
            mCurrentItem = Math.max(0, count - 1);
        }
    }

    /**
     * setCurrentItem is about to change the item: end any scroll in progress.
     */
    protected abstract void onCurrentItemSet();
}
