/*
 * Vertical wheel that takes this package's WheelViewAdapter by wrapping it in the mywheel adapter
 * interface and forwarding every call unchanged. Everything else comes from WheelVerticalView.
 */
package com.solnovio.ui.views.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.solnovio.ui.views.mywheel.WheelVerticalView;
import com.solnovio.ui.views.wheel.adapters.WheelViewAdapter;

/**
 * The vertical wheel of ui.views.mywheel, with this package's adapter type.
 */
public class WheelView extends WheelVerticalView {

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewAdapter(final WheelViewAdapter adapter) {
        // Each call makes a new wrapper, and null clears the adapter. The base class unregisters
        // its observer from the old wrapper, which forwards to the old adapter, so observers reach
        // the right adapter.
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
}
