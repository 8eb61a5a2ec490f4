package com.solnovio.ui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * List adapter over one list of T. Subclasses write getView; the data calls below change the list
 * and redraw.
 */
public abstract class ByBaseAdapter<T> extends BaseAdapter {
    protected LayoutInflater inflater;
    protected Context baseContext;
    protected List<T> list = new ArrayList<T>();

    public ByBaseAdapter(Context context) {
        this.baseContext = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * null for a position outside the list, e.g. a header or footer row.
     */
    @Override
    public T getItem(int position) {
        if (position < 0 || position >= list.size()) {
            return null;
        }
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Replaces the contents; null leaves the list empty.
     */
    public void setData(Collection<? extends T> collection) {
        replace(collection);
    }

    public void setData(List<? extends T> collection) {
        replace(collection);
    }

    private void replace(Collection<? extends T> collection) {
        list.clear();
        if (collection != null) {
            list.addAll(collection);
        }
        notifyDataSetChanged();
    }

    public void addAll(Collection<? extends T> collection) {
        if (collection != null) {
            list.addAll(collection);
        }
        notifyDataSetChanged();
    }

    public void add(T item) {
        list.add(item);
        notifyDataSetChanged();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return list;
    }
}
