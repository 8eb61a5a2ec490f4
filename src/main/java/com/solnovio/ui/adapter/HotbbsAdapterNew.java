package com.solnovio.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnovio.R;
import com.solnovio.model.entity.Board;
import com.solnovio.ui.base.ByBaseAdapter;
import com.solnovio.utils.PicassoUtil;

/**
 * One grid cell per board: icon and name. A null item is a blank cell, which the caller adds to
 * fill the last row.
 */
public class HotbbsAdapterNew extends ByBaseAdapter<Board> {
    private Context mContext;

    public HotbbsAdapterNew(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Board item = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_hot_bbs_new, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.icon.setImageResource(0);
        if (item == null) {
            // INVISIBLE keeps the blank cell as tall as the others in its row.
            holder.icon.setVisibility(View.INVISIBLE);
            holder.title.setText("");
        } else {
            holder.icon.setVisibility(View.VISIBLE);
            PicassoUtil.getInstance(mContext).downPic(item.iconUrl, holder.icon);
            holder.title.setText(item.name == null ? "" : item.name);
        }
        return convertView;
    }

    private static class ViewHolder {
        public ImageView icon;
        public TextView title;
    }
}
