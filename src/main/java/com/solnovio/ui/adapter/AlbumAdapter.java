/*
 * Shows each Album as a grid cell with a square, rounded cover loaded through PicassoUtil, plus
 * name, singer and tab count. The cover size is computed in the constructor from the screen width
 * and kept in a static field, so getHeight and every getView read the value set by the most
 * recently built adapter.
 */
package com.solnovio.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnovio.R;
import com.solnovio.model.entity.Album;
import com.solnovio.ui.base.ByBaseAdapter;
import com.solnovio.utils.DisplayUtils;
import com.solnovio.utils.PicassoUtil;
import com.solnovio.utils.PrefUtils;

public class AlbumAdapter extends ByBaseAdapter<Album> {

    private Context mContext;
    /**
     * Side length in pixels of each square cover, shared by all instances because the field is
     * static.
     */
    private static int imgSize;

    public AlbumAdapter(Context context) {
        super(context);
        this.mContext = context;
        // Fits three covers per row after taking 40 dip off the screen width; if the screen is
        // 1080 px wide and dip2px(40) gives 120, the size is (1080 - 120) / 3 = 320 px, with
        // integer division dropping any remainder.
        imgSize = (PrefUtils.getDeviceScreenSize().widthPixels - DisplayUtils.dip2px(40)) / 3;
    }

    public int getHeight(){
        return imgSize;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Album item = getItem(position);

        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_album, null);
            holder = new ViewHolder();
            holder.albumView = convertView.findViewById(R.id.layout_album);

            holder.cover = (ImageView) convertView.findViewById(R.id.cover);
            // The cast requires the cover to sit inside a RelativeLayout in item_album, or it
            // throws.
            RelativeLayout.LayoutParams paramsImg = (RelativeLayout.LayoutParams)holder.cover.getLayoutParams();
            paramsImg.width = imgSize;
            paramsImg.height = imgSize;
            holder.cover.setLayoutParams(paramsImg);

            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.singerName = (TextView) convertView.findViewById(R.id.singer_name);
            holder.tabCount = (TextView) convertView.findViewById(R.id.tab_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Clearing the image first stops a recycled cell from showing the previous item's cover
        // while the new one loads.
        holder.cover.setImageResource(0);
        holder.cover.setTag(Integer.valueOf(position));

        PicassoUtil.getInstance(mContext).downPic(item.coverUrl, holder.cover, PicassoUtil.getInstance(mContext).getRoundConerTransformation(imgSize, (int)DisplayUtils.dip2px(mContext, 3)));

        if (!TextUtils.isEmpty(item.name)) {
            holder.name.setText(item.name);
        } else {
            holder.name.setText("");
        }

        if (!TextUtils.isEmpty(item.singername)) {
            holder.singerName.setText(item.singername);
        } else {
            holder.singerName.setText("");
        }

        // Appending an empty string passes the count to setText as text.
        holder.tabCount.setText(item.tabcount + "");

        return convertView;
    }

    private static class ViewHolder {

        public View albumView;
        public ImageView cover;
        public TextView name;
        public TextView singerName;
        public TextView tabCount;

    }

}
