package com.solnovio.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnovio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of T. Subclasses make the holder in getHolder() and bind the
 * row in onBindViewHolder after calling super.
 */
public abstract class ToolBaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mContext;
    protected List<T> mList = new ArrayList<T>();

    public ToolBaseAdapter(Context context) {
        mContext = context;
    }

    abstract RecyclerView.ViewHolder getHolder();

    /**
     * Replaces the rows; null leaves none.
     */
    public void setData(List<? extends T> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return getHolder();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Row of a name (R.id.name) and an icon (R.id.icon).
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public ImageView ivIcon;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.name);
            ivIcon = (ImageView) itemView.findViewById(R.id.icon);
        }
    }
}
