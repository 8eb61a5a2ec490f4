/*
 * Renders each Tablist entry as a score row. The row shows a bracketed category name looked up by
 * gid, the tab name, a colored type badge, singer, owner, view count and a pay-way icon set by
 * ReadPermissonUtils. Besides the ViewHolder tag, getView stores the item's id, name, views and
 * type on the row under separate tag keys, so code holding the row view can read them back with
 * getTag and those ids.
 */
package com.solnovio.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnovio.R;
import com.solnovio.model.entity.albumdetail.Tablist;
import com.solnovio.ui.base.ByBaseAdapter;
import com.solnovio.utils.PrefUtils;
import com.solnovio.utils.ReadPermissonUtils;

public class AlbumDetailAdapter extends ByBaseAdapter<Tablist> {

    private Context mcContext;

    public AlbumDetailAdapter(Context context) {
        super(context);
        mcContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_puzi, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tab_name);
            holder.category = (TextView) convertView.findViewById(R.id.tab_class);
            holder.type = (TextView) convertView.findViewById(R.id.type);
            holder.singer = (TextView) convertView.findViewById(R.id.txt_singer);
            holder.owner = (TextView) convertView.findViewById(R.id.txt_owner);
            holder.views = (TextView) convertView.findViewById(R.id.txt_views);
            holder.vipOnly = (ImageView) convertView.findViewById(R.id.iv_vip_only);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Tablist item = getItem(position);
        // getCategoryname returns an empty string when no category is stored for the gid, which
        // blanks the label instead of showing "[]"; the lookup runs twice when one is found.
        if (!TextUtils.isEmpty(getCategoryname(item.getGid()))) {
            holder.category.setText("[" + getCategoryname(item.getGid()) + "]");//分类
        } else {
            holder.category.setText("");
        }
        holder.name.setText(item.getTabname());//谱名
        setTypeStyle(holder.type, item.getType());
        // The singer and owner values are formatted into the R.string.singer and R.string.owner
        // resources, which supply the text around them.
        holder.singer.setText(mcContext.getString(R.string.singer, item.getSinger()));
        holder.owner.setText(mcContext.getString(R.string.owner, item.getOwner()));
        holder.views.setText(item.getViews());

        ReadPermissonUtils.getInstance().setPayWayIcon(holder.vipOnly, item.getPayway(), item.getHasbuyed());

        // Keyed tags are stored separately from the plain ViewHolder tag set at creation, so these
        // calls leave the holder in place.
        convertView.setTag(R.id.puzi_id, item.getId());
        convertView.setTag(R.id.puzi_name, item.getTabname());
        convertView.setTag(R.id.puzi_views, item.getViews());
        convertView.setTag(R.id.puzi_type, item.getType());
        return convertView;
    }


    private static class ViewHolder {

        public TextView name;
        public TextView category;
        public TextView singer;
        public TextView type;
        public TextView owner;
        public TextView views;
        public ImageView vipOnly;
    }

    /**
     * PrefUtils.getCategoryAt is called twice: once to test for null and again to read the name.
     */
    private String getCategoryname(String categoryId) {
        return PrefUtils.getCategoryAt(categoryId) != null ? PrefUtils.getCategoryAt(categoryId).name : "";
    }

    /**
     * Maps the type code to a badge. "0" shows IMG, "1" shows GTP, and any other non-empty code
     * shows TXT, each with its own text color and rounded background. An empty or null code
     * changes nothing, so the badge keeps whatever the reused view last showed.
     */
    private void setTypeStyle(TextView type, String t) {
        if (!TextUtils.isEmpty(t)) {
            if (t.equals("0")) {
                type.setText("IMG");
                type.setTextColor(mcContext.getResources().getColor(R.color.score_type_img));
                type.setBackgroundResource(R.drawable.round_coner_img);
            } else if (t.equals("1")) {
                type.setText("GTP");
                type.setTextColor(mcContext.getResources().getColor(R.color.score_type_gtp));
                type.setBackgroundResource(R.drawable.round_coner_gtp);
            } else {
                type.setText("TXT");
                type.setTextColor(mcContext.getResources().getColor(R.color.score_type_txt));
                type.setBackgroundResource(R.drawable.round_coner_txt);
            }
        }
    }

}
