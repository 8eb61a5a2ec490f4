/*
 * Text adapter for the wheel: a layout is inflated for each index that has no view to reuse, and
 * its text view is given getItemText(index) with the optional colour and size. Data observers are
 * kept in a DataSetObservable.
 */
package com.solnovio.ui.views.mywheel.adapts;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 文字滚轮适配器: each item is inflated from a layout and its text view (by id, or the item itself
 * when that is a TextView) shows getItemText(index).
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    protected LayoutInflater inflater;
    protected int itemResourceId;
    /**
     * 0 means the inflated item itself is the TextView; any other value is looked up by id inside
     * it.
     */
    protected int itemTextResourceId;
    /**
     * 0 keeps what the item layout says.
     */
    private int textColor;
    private int textSize;
    private final DataSetObservable dataSetObservable = new DataSetObservable();

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.inflater = LayoutInflater.from(context);
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * In sp.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Indexes outside the data give null; the wheel then draws an empty row.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // A reused view keeps its old text, so text, colour and size are set again below.
        if (convertView == null) {
            convertView = inflater.inflate(itemResourceId, parent, false);
        }
        // If no view has that id, textView is null and the item keeps what its layout shows.
        TextView textView = itemTextResourceId == 0 ? (TextView) convertView
                : (TextView) convertView.findViewById(itemTextResourceId);
        if (textView != null) {
            textView.setText(getItemText(index));
            if (textColor != 0) {
                textView.setTextColor(textColor);
            }
            if (textSize > 0) {
                // TextView.setTextSize(float) reads the value as sp; 0 or less keeps the layout's
                // size.
                textView.setTextSize(textSize);
            }
        }
        return convertView;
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
