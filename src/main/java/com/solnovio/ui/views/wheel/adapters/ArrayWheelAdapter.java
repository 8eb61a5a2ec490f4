/*
 * Wheel adapter that shows each array element as one centred line of text. Calling
 * setSelectedIndex notifies the registered observers, so a wheel using this adapter redraws its
 * items with the new selection colour.
 */
package com.solnovio.ui.views.wheel.adapters;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Wheel adapter over an array: one line of text per element. The selected index is drawn in the
 * highlight colour.
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

    private static final int TEXT_COLOR = 0xFF999999;
    private static final int SELECTED_TEXT_COLOR = 0xFF333333;

    private final Context context;
    private final T[] items;
    /**
     * -1 means no item is coloured as selected.
     */
    private int selectedIndex = -1;
    private final DataSetObservable dataSetObservable = new DataSetObservable();

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Colours the item at index as selected and redraws the wheel.
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        // For a wheel, the change notice rebuilds every item view, so the new colour shows at
        // once.
        dataSetObservable.notifyChanged();
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // Only a reused TextView is kept; a new one gets layout parameters, centring, 10 dp
        // vertical padding and 18 sp text, once.
        TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        if (text != convertView) {
            int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
            text.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            text.setGravity(Gravity.CENTER);
            text.setPadding(0, padding, 0, padding);
            text.setTextSize(18);
        }
        // A null element shows as empty text; any other element shows its toString().
        text.setText(items[index] == null ? "" : items[index].toString());
        // The colour is set on every call, since a reused view may still carry the selected
        // colour.
        text.setTextColor(index == selectedIndex ? SELECTED_TEXT_COLOR : TEXT_COLOR);
        return text;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        dataSetObservable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        dataSetObservable.unregisterObserver(observer);
    }
}
