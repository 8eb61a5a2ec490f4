package com.solnovio.ui.views.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.solnovio.ui.views.mywheel.WheelVerticalView;
import com.solnovio.ui.views.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The vertical wheel of ui.views.mywheel, with this package's adapter and listener types.
 */
public class WheelView extends WheelVerticalView {

    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<OnWheelScrollListener>();
    private final List<OnWheelClickedListener> mClickingListeners = new ArrayList<OnWheelClickedListener>();

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewAdapter(final WheelViewAdapter adapter) {
        setViewAdapter(adapter == null ? null : new com.solnovio.ui.views.mywheel.adapts.WheelViewAdapter() {
            @Override
            public View getItem(int index, View convertView, ViewGroup parent) {
                return adapter.getItem(index, convertView, parent);
            }

            @Override
            public int getItemsCount() {
                return adapter.getItemsCount();
            }

            @Override
            public View getEmptyItem(View convertView, ViewGroup parent) {
                return adapter.getEmptyItem(convertView, parent);
            }

            @Override
            public void registerDataSetObserver(DataSetObserver observer) {
                adapter.registerDataSetObserver(observer);
            }

            @Override
            public void unregisterDataSetObserver(DataSetObserver observer) {
                adapter.unregisterDataSetObserver(observer);
            }
        });
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        mClickingListeners.add(listener);
    }

    @Override
    protected void notifyChangingListeners(int oldValue, int newValue) {
        super.notifyChangingListeners(oldValue, newValue);
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(mChangingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    @Override
    protected void notifyScrollingListenersAboutStart() {
        super.notifyScrollingListenersAboutStart();
        for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(mScrollingListeners)) {
            listener.onScrollingStarted(this);
        }
    }

    @Override
    protected void notifyScrollingListenersAboutEnd() {
        super.notifyScrollingListenersAboutEnd();
        for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(mScrollingListeners)) {
            listener.onScrollingFinished(this);
        }
    }

    @Override
    protected void notifyClickListenersAboutClick(int item) {
        super.notifyClickListenersAboutClick(item);
        for (OnWheelClickedListener listener : new ArrayList<OnWheelClickedListener>(mClickingListeners)) {
            listener.onItemClicked(this, item);
        }
    }
}
