/*
 * Binds product attribute name and value pairs into two-text rows, reusing recycled views through
 * a ViewHolder.
 */
package com.solnovio.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnovio.R;
import com.solnovio.model.entity.ShoppingDetail;
import com.solnovio.ui.base.ByBaseAdapter;

public class ProductAttrAdapter extends ByBaseAdapter<ShoppingDetail.ProductAttribute> {

	public ProductAttrAdapter(Context context) {
		super(context);
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_product_attribute, null);
			holder = new ViewHolder();
			holder.attrName =  (TextView) convertView.findViewById(R.id.tv_attr_name);
			holder.attrValue = (TextView) convertView.findViewById(R.id.tv_attr_value);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The name gets a trailing colon, so "Size" shows as "Size:". Empty fields set empty text,
		// so a recycled row never keeps the previous attribute.
		if (!TextUtils.isEmpty(list.get(position).attr_name)) {
			holder.attrName.setText(list.get(position).attr_name + ":");
		} else {
			holder.attrName.setText("");
		}
		
		// The value is shown as given, with no suffix.
		if (!TextUtils.isEmpty(list.get(position).attr_content)) {
			holder.attrValue.setText(list.get(position).attr_content);
		} else {
			holder.attrValue.setText("");
		}
		return convertView;
	}

	private static class ViewHolder {
		private TextView attrName, attrValue;
	}
}
