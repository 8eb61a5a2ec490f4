/*
 * Lays out magazine covers in three columns, each cover sized from the screen width with a fixed
 * 1.4 height-to-width ratio. The name and formatted date sit under each cover. getHeight adds room
 * for that text to the cover height.
 */
package com.solnovio.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnovio.R;
import com.solnovio.model.entity.Zine;
import com.solnovio.ui.base.ByBaseAdapter;
import com.solnovio.utils.DisplayUtils;
import com.solnovio.utils.PicassoUtil;
import com.solnovio.utils.PrefUtils;
import com.solnovio.utils.StringUtil;

public class MagzineAdapter extends ByBaseAdapter<Zine> {
    private Context mContext;

    private int itemWidth;
    private int itemHeight;
    private static final float PROPORTION = 1.4f;

    public MagzineAdapter(Context context) {
        super(context);
        mContext = context;
        // On a 1080 px screen where 40dp converts to 120 px, (1080 - 120) / 3 = 320 px wide.
        itemWidth = (PrefUtils.getDeviceScreenSize().widthPixels - DisplayUtils.dip2px(40f)) / 3;
        // The cast truncates: 320 * 1.4 = 448 px.
        itemHeight = (int) (itemWidth * PROPORTION);
    }

    public int getHeight() {
        // Cover height plus 42dp for the text lines; with 42dp at 126 px that is 448 + 126 = 574
        // px.
        return itemHeight + DisplayUtils.dip2px(42f);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Zine item = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_zine, null);
            holder = new ViewHolder();
            holder.cover = (ImageView) convertView.findViewById(R.id.img_cover);
            // Requires the cover's parent in item_zine to be a LinearLayout, or the cast throws.
            LinearLayout.LayoutParams paramsImg = (LinearLayout.LayoutParams) holder.cover.getLayoutParams();
            paramsImg.width = itemWidth;
            paramsImg.height = itemHeight;
            holder.cover.setLayoutParams(paramsImg);
            holder.name = (TextView) convertView.findViewById(R.id.txt_name);
            holder.date = (TextView) convertView.findViewById(R.id.txt_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            holder.cover.setTag(position);
        }
        // Clears the recycled picture before loading this item's cover.
        holder.cover.setImageResource(0);
        holder.cover.setTag(position);

        // Rounds only the top corners, by 3dp, on an image scaled to the computed cover size.
        PicassoUtil.getInstance(mContext).downPic(item.mcoverUrl, holder.cover,
                PicassoUtil.getInstance(mContext).getUpRoundTransformation(itemWidth, itemHeight, DisplayUtils.dip2px(mContext, 3)));
        holder.name.setText(item.name);
        holder.date.setText(StringUtil.getSolnovioTimeStamp(item.date));
        return convertView;
    }

    private static class ViewHolder {
        public ImageView cover;
        public TextView name;
        public TextView date;
    }
}
