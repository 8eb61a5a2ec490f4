/*
 * Adapter supplying views for a wheel: indexed items, an empty-item view, the item count and
 * registration of data-change observers.
 */
package com.solnovio.ui.views.mywheel.adapts;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**wheelview 的适配器
 * 
 * 
 */
public interface WheelViewAdapter {

	View getItem(int index, View convertView, ViewGroup parent);

	int getItemsCount();

	View getEmptyItem(View convertView, ViewGroup parent);

	void registerDataSetObserver(DataSetObserver observer);

	void unregisterDataSetObserver(DataSetObserver observer);

}
