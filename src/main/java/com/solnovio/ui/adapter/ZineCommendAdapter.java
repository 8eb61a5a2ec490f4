/*
 * Binds BannerFlash items to item_zine_commend rows. The img URL is loaded into the cover through
 * PicassoUtil and imgDesc fills the text, while recycled rows reuse views cached in a ViewHolder
 * tag.
 */
package com.solnovio.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnovio.R;
import com.solnovio.model.entity.BannerFlash;
import com.solnovio.ui.base.ByBaseAdapter;
import com.solnovio.utils.PicassoUtil;

/**
 * Recommendation rows: the item's picture with its description below. A tap is handled by the
 * list (SkipUtil.bannerSkip).
 */
public class ZineCommendAdapter extends ByBaseAdapter<BannerFlash> {
    private Context mContext;

    public ZineCommendAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final BannerFlash item = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_zine_commend, null);
            holder = new ViewHolder();
            holder.cover = (ImageView) convertView.findViewById(R.id.cover);
            // The description goes into the view whose id is title.
            holder.desc = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Cleared before the download so a reused row does not show the previous picture
        // meanwhile. No transformation is applied here, unlike the avatar adapters.
        holder.cover.setImageResource(0);
        PicassoUtil.getInstance(mContext).downPic(item.img, holder.cover);
        // A null or empty description sets empty text so old text does not stay on a reused row.
        if (!TextUtils.isEmpty(item.imgDesc)) {
            holder.desc.setText(item.imgDesc);
        } else {
            holder.desc.setText("");
        }
        return convertView;
    }

    private static class ViewHolder {
        public ImageView cover;
        public TextView desc;
    }
}
