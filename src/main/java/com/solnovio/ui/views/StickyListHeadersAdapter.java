package com.solnovio.ui.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * A {@link ListAdapter} extension that displays a header View for every item
 * at the top of the enclosing {@link android.widget.ListView}.
 */
public interface StickyListHeadersAdapter extends ListAdapter {

    /**
     * 返回每个item对应的headerview
     */
    public View getHeaderView(int position, View convertView, ViewGroup parent);

    /**
     * 返回每个item对应的headerId
     */
    public long getHeaderId(int position);
}
