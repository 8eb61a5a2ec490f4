/*
 * Lists the user's shipping addresses; each row can open the edit screen, delete the address after
 * a confirmation dialog, or make it the default. Each row's listeners are set once at inflation
 * and read the row from holder.position, which getView refreshes on every bind. Delete and
 * set-default requests go to the server with the user's uid and token. On success the adapter
 * updates its own list and redraws instead of reloading. lastCheck tracks the row last seen as
 * default while binding, and setCurrentCheck uses it to clear the old default before marking the
 * new one.
 */
package com.solnovio.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnovio.R;
import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.DeleteAddressMode;
import com.solnovio.model.SetDefaultAddressMode;
import com.solnovio.model.entity.GetAddress;
import com.solnovio.model.entity.SimpleEntity;
import com.solnovio.ui.base.ByBaseAdapter;
import com.solnovio.ui.shopping.ShoppingParams;
import com.solnovio.ui.shopping.address.ChangeAddressActivity;
import com.solnovio.ui.tool.MyHintDialog;
import com.solnovio.utils.PassportManager;
import com.solnovio.utils.ToastShow;

import java.util.HashMap;

public class ShoppingAddressAdapter extends ByBaseAdapter<GetAddress> {

	private Context context;

	private int currentCheck = 0;
	private int lastCheck = 0;
	
	public ShoppingAddressAdapter(Context context) {
		super(context);
		this.context = context;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_shopping_address, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.tv_address_name);
			holder.phone = (TextView) convertView.findViewById(R.id.tv_address_phone);
			holder.address = (TextView) convertView.findViewById(R.id.tv_address);
			holder.edit = (LinearLayout) convertView.findViewById(R.id.ll_edit_address);
			holder.delete = (LinearLayout) convertView.findViewById(R.id.ll_delete_address);
			holder.llIsDefault = (LinearLayout) convertView.findViewById(R.id.ll_default_address);
			holder.isDefault = (ImageView) convertView.findViewById(R.id.iv_default_address);
			holder.edit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
                                    // The chosen address reaches ChangeAddressActivity through the
                                    // static ShoppingParams field, and context must be an Activity
                                    // for the startActivityForResult cast.
                                    ShoppingParams.needChangeAddress = list.get(holder.position);
                                    Intent changeIntent = new Intent(context, ChangeAddressActivity.class);
                                    ((Activity)context).startActivityForResult(changeIntent, 65537);
				}
			});
			holder.delete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The request is sent only when the confirm button's listener runs; the cancel
					// button gets no listener.
					MyHintDialog.showHintDialog(context, "提示", "确定删除该地址？", "确定", "取消", new MyHintDialog.MyListener() {						
						@Override
						public void call() {
							deleteAddress(list.get(holder.position).id, holder.position);
						}
					}, null);
					
				}
			});
			holder.llIsDefault.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					setDefault(list.get(holder.position).id, holder.position);
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The listeners above act on the row this view shows now.
		holder.position = position;
		holder.name.setText(list.get(position).consignee);
		holder.phone.setText(list.get(position).mobile);
		// The four parts are joined with no separator, in province, city, district, street order.
		holder.address.setText(list.get(position).province_name 
				+ list.get(position).city_name 
				+ list.get(position).district_name 
				+ list.get(position).address);
		
		String isDefault = list.get(position).is_default;
		if (!TextUtils.isEmpty(isDefault) && ("1").equals(isDefault)) {
			holder.isDefault.setImageResource(R.drawable.check_on);
			// Records the default row seen during binding; only rows actually bound update it, so
			// it reflects the last default row drawn.
			lastCheck = position;
		} else {
			holder.isDefault.setImageResource(R.drawable.check_off);
		}
		
		return convertView;
	}

	protected void deleteAddress(String id, final int position) {
		// The entry is captured now, so the callback removes this object with remove(Object) even
		// if positions shift before the reply.
		final GetAddress target = list.get(position);
		
		DeleteAddressMode deleteAddressMode = new DeleteAddressMode(new IBaseCallback() {
			
			@Override
			public void onSuccess(int index, Object results) {
				if (results != null && results instanceof SimpleEntity) {
					SimpleEntity simpleEntity = (SimpleEntity) results;
					if (simpleEntity.status == 1) {
						list.remove(target);
						notifyDataSetChanged();
					} else {
						ToastShow.showLongToast(context, simpleEntity.tipInfo);
					}
				}
			}
			
			@Override
			public void onFail(int index, Object results) {
				ToastShow.showLongToast(context, "服务器忙，请重试！");
			}
		});
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", PassportManager.getInstance().getUID());
		params.put("token", PassportManager.getInstance().getUserToken());
		params.put("id", id);
		deleteAddressMode.getDataFromServerByType(0, params);
	}

	protected void setDefault(String id, final int position) {
		
		SetDefaultAddressMode setDefaultAddressMode = new SetDefaultAddressMode(new IBaseCallback() {
			
			@Override
			public void onSuccess(int index, Object results) {
				if (results != null && results instanceof SimpleEntity) {
					SimpleEntity simpleEntity = (SimpleEntity) results;
					if (simpleEntity.status == 1) {
						// Only the local is_default flags change; the list is not reloaded from
						// the server.
						setDefaultImage(position);
					} else {
						ToastShow.showLongToast(context, simpleEntity.tipInfo);
					}
				}
			}
			
			@Override
			public void onFail(int index, Object results) {
				ToastShow.showLongToast(context, "服务器忙，请重试！");
			}
		});
		
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("uid", PassportManager.getInstance().getUID());
			params.put("token", PassportManager.getInstance().getUserToken());
			params.put("id", id);
			setDefaultAddressMode.getDataFromServerByType(0, params);
	}

	/**
	 * Updates the flags, then invalidates, so every visible row redraws its check icon and getView
	 * records the new lastCheck.
	 */
	protected void setDefaultImage(int position) {
		setCurrentCheck(position);
		this.notifyDataSetInvalidated();	
	}
	
	private static class ViewHolder {
		private TextView name, phone, address;
		private LinearLayout edit, delete;
		private LinearLayout llIsDefault;
		private ImageView isDefault;
		private int position;
	}

	/**
	 * currentCheck must be a valid index; lastCheck is cleared only while it is still in range.
	 * Clearing before setting means the row stays "1" when both indices are the same.
	 */
	public void setCurrentCheck(int currentCheck) {
		this.currentCheck = currentCheck;
		// Example: with lastCheck 2, a tap on row 0 sets row 2 to "0" and row 0 to "1"; the redraw
		// then moves lastCheck to 0.
		if (lastCheck < list.size()) {
			list.get(lastCheck).is_default = "0";
		}
		list.get(currentCheck).is_default = "1";
	}
	/**
	 * Returns the index last passed to setCurrentCheck, which is 0 before any choice.
	 */
	public int getCurrentCheck() {
		return this.currentCheck;
	}
}
