/*
 * Extends the stickylistheaders library's expandable list so that callers can pass the project's
 * own StickyListHeadersAdapter type. setAdapter wraps that adapter in AdapterBridge, which meets
 * the library's adapter interface by forwarding each call, with the same arguments, to the wrapped
 * adapter and returning its answer. No data is copied or cached in between, so the list always
 * sees the wrapped adapter's current state.
 */
package com.solnovio.ui.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * The stickylistheaders library's expandable list, taking the project's own
 * StickyListHeadersAdapter. IAnimationExecutor and setAnimExecutor come from the library.
 */
public class ExpandableStickyListHeadersListView extends se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView {

    public ExpandableStickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(StickyListHeadersAdapter adapter) {
        // Java picks the overload by the static type of the argument: this one takes the project's
        // type and hands a new bridge to the inherited setAdapter, which takes the library's type.
        setAdapter(new AdapterBridge(adapter));
    }

    /**
     * Hands the project's adapter to the library under the library's interface.
     */
    private static class AdapterBridge implements se.emilsjolander.stickylistheaders.StickyListHeadersAdapter {
        /**
         * The bridge keeps no state of its own; every answer comes from this adapter.
         */
        private final StickyListHeadersAdapter mAdapter;

        AdapterBridge(StickyListHeadersAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            return mAdapter.getHeaderView(position, convertView, parent);
        }

        @Override
        public long getHeaderId(int position) {
            return mAdapter.getHeaderId(position);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // The list's observer is registered on the wrapped adapter itself, so changes that
            // adapter announces reach the list without passing through the bridge.
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return mAdapter.getView(position, convertView, parent);
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }
}
