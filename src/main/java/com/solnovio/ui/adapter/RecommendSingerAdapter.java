/*
 * Binds Singer items to item_recommend_singer rows and reuses recycled rows through a ViewHolder
 * stored in the row's tag. getView loads the singer's photo through PicassoUtil with a round
 * transformation, sets the name, and writes the score count followed by a fixed suffix.
 */
package com.solnovio.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnovio.R;
import com.solnovio.model.entity.Singer;
import com.solnovio.ui.base.ByBaseAdapter;
import com.solnovio.utils.DisplayUtils;
import com.solnovio.utils.PicassoUtil;

/**
 * Singer rows: round photo, name and how many scores the singer has.
 */
public class RecommendSingerAdapter extends ByBaseAdapter<Singer> {
    private Context mContext;

    public RecommendSingerAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Singer item = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            // The views are looked up only once per inflated row; recycled rows take them from the
            // tag.
            convertView = inflater.inflate(R.layout.item_recommend_singer, null);
            holder = new ViewHolder();
            holder.face = (ImageView) convertView.findViewById(R.id.avatar);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.tabs = (TextView) convertView.findViewById(R.id.tab_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Cleared first so a recycled row does not show the previous singer while loading. 46dp
        // with a 23dp radius makes a circle.
        holder.face.setImageResource(0);
        PicassoUtil.getInstance(mContext).downPic(item.face, holder.face,
                PicassoUtil.getInstance(mContext).getRoundConerTransformation(DisplayUtils.dip2px(46), DisplayUtils.dip2px(23)));
        // A null or empty name becomes empty text, so a recycled row drops the previous singer's
        // name.
        if (!TextUtils.isEmpty(item.name)) {
            holder.name.setText(item.name);
        } else {
            holder.name.setText("");
        }
        // Plain string concatenation of tabs and the suffix: a tabs value of 12 shows "12首谱子".
        holder.tabs.setText(item.tabs + "首谱子");
        return convertView;
    }

    private static class ViewHolder {
        public ImageView face;
        public TextView name;
        public TextView tabs;
    }
}
