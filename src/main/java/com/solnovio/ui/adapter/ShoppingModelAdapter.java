/*
 * Binds each module of a shop index page to a row holding an optional title and a non-scrolling
 * grid of goods. Each bind creates a fresh GoodsAdapter for the grid and fills it from the
 * module's list, and tapping a grid item opens ShoppingDetailActivity with that item's id. Banners
 * passed to setBanners are appended to mBanners, and the list is then refreshed.
 */
package com.solnovio.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnovio.R;
import com.solnovio.model.entity.ShoppingIndex;
import com.solnovio.ui.base.ByBaseAdapter;
import com.solnovio.ui.shopping.ShoppingDetailActivity;
import com.solnovio.ui.views.GridViewNoScroll;
import com.solnovio.utils.ToastShow;

import java.util.ArrayList;
import java.util.List;

public class ShoppingModelAdapter extends ByBaseAdapter<ShoppingIndex.Module> {

    private Context context;

    private List<ShoppingIndex.Banner> mBanners;

    public ShoppingModelAdapter(Context context) {
        super(context);
        this.context = context;
        this.mBanners = new ArrayList<>();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_shopping_model, null);
            viewHolder = new ViewHolder();
            viewHolder.ivBanner = (ImageView) convertView.findViewById(R.id.iv_banner);
            viewHolder.title = (TextView) convertView.findViewById(R.id.goods_title);
            viewHolder.gvItem = (GridViewNoScroll) convertView.findViewById(R.id.list_item_goods);
            // Tapping the banner image only shows a toast.
            viewHolder.ivBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastShow.showLongToast(context, "点击banner");
                }
            });
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A new grid adapter is built on every bind, so a recycled row never keeps goods from its
        // previous module; if the module's list is null, the grid stays empty.
        GoodsAdapter vpIndexAdapter = new GoodsAdapter(context);
        viewHolder.gvItem.setAdapter(vpIndexAdapter);
        // The title is made visible only when non-empty, and hidden otherwise.
        if (!TextUtils.isEmpty(list.get(position).title)) {
            viewHolder.title.setText(list.get(position).title);
            viewHolder.title.setVisibility(View.VISIBLE);
        } else {
            viewHolder.title.setText("");
            viewHolder.title.setVisibility(View.GONE);
        }
        if (list.get(position).list != null) {
            vpIndexAdapter.setData(list.get(position).list);
        }
        // The listener is replaced on every bind so that it captures the current position; the
        // tapped goods' id goes into the "id" extra.
        viewHolder.gvItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                Intent intent = new Intent(context, ShoppingDetailActivity.class);
                intent.putExtra("id", list.get(position).list.get(pos).id);
                context.startActivity(intent);
            }

        });
        return convertView;
    }

    /**
     * Appends rather than replaces, so repeated calls accumulate banners; the list passed in must
     * not be null, since addAll would throw.
     */
    public void setBanners(List<ShoppingIndex.Banner> mBanners) {
        this.mBanners.addAll(mBanners);
        notifyDataSetChanged();
    }


    private static class ViewHolder {
        private ImageView ivBanner;
        private TextView title;
        private GridViewNoScroll gvItem;
    }
}
