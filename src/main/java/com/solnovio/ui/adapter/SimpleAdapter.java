/*
 * Shows each ShoppingSort as one text row of item_simple_sort. The TextView itself is stored as
 * the row's tag in place of a holder object.
 */
package com.solnovio.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnovio.R;
import com.solnovio.model.entity.ShoppingSort;
import com.solnovio.ui.base.ByBaseAdapter;

/**
 * 商品分类列表：每行一个分类名
 */
public class SimpleAdapter extends ByBaseAdapter<ShoppingSort> {

    public SimpleAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShoppingSort item = getItem(position);
        TextView name;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_simple_sort, null);
            name = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(name);
        } else {
            name = (TextView) convertView.getTag();
        }
        // A null item (a position outside the list) or a null cat_name shows empty text.
        name.setText(item == null || item.cat_name == null ? "" : item.cat_name);
        return convertView;
    }
}
