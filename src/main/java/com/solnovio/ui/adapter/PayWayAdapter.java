/*
 * Lists payment platforms as single-choice rows, each built from a SingleView holding an icon, a
 * name and a check box. The row whose position equals checkedId is checked and every other row is
 * cleared. While checkedId is in range, exactly one row looks selected. setChecked moves the
 * choice and invalidates the list.
 */
package com.solnovio.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnovio.R;
import com.solnovio.model.entity.PayWay;
import com.solnovio.ui.base.ByBaseAdapter;
import com.solnovio.ui.views.SingleView;

public class PayWayAdapter extends ByBaseAdapter<PayWay.Plat> {
	private Context mContext;
	/**默认从1开始*/
    private int checkedId = 1;

    public PayWayAdapter(Context context) {
		super(context);
		this.mContext = context;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = new SingleView(mContext);
			holder = new ViewHolder();
			holder.cover = (ImageView) convertView.findViewById(R.id.iv_pay_way);
			holder.isSelect = (CheckBox) convertView.findViewById(R.id.cb_select);
			holder.payName = (TextView) convertView.findViewById(R.id.tv_pay_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Both branches set the box because recycled views keep their old checked state; with
		// checkedId 1, row 0 is cleared and row 1 checked.
		if (position == checkedId) {
			holder.isSelect.setChecked(true);
		} else {
			holder.isSelect.setChecked(false);
		}
		
		if (!TextUtils.isEmpty(list.get(position).pay_name)) {
			holder.payName.setText(list.get(position).pay_name);
		}
		// Only "alipay" and "wechatpay" set an icon. Other codes clear the icon already on the
		// view.
		if("alipay".equals(list.get(position).pay_code)) {
			holder.cover.setImageResource(R.drawable.ic_pay_alipay);
		} else if("wechatpay".equals(list.get(position).pay_code)) {
			holder.cover.setImageResource(R.drawable.ic_pay_wxpay);
		} else {
			holder.cover.setImageDrawable(null);
		}
		holder.cover.setTag(position);
		return convertView;
	}

	private static class ViewHolder {
		public ImageView cover;
		public CheckBox isSelect;
		public TextView payName;
	}

	/**
	 * Takes a list position, not a platform code; a value past the end leaves every row unchecked.
	 */
	public void setChecked(int id) {
		this.checkedId = id;
		this.notifyDataSetInvalidated();
	}

}
