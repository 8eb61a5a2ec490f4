/*
 * Shows cart products as list rows and, in edit mode, lets the user delete a product or change its
 * quantity on the server. getView inflates each row once and wires its delete and quantity
 * buttons. It stores the row position in each button's tag, so the shared listeners find the
 * current product when clicked. Each button sends a request through CartDeleteMode or cartEdit
 * with the user's uid and token. On a success status the hosting ShoppingCartActivity reloads the
 * cart through getDatasFromNet, so the adapter's context must be that activity.
 */
package com.solnovio.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnovio.R;
import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.CartDeleteMode;
import com.solnovio.model.CartEditMode;
import com.solnovio.model.entity.PayOrder;
import com.solnovio.model.entity.SimpleEntity;
import com.solnovio.ui.base.ByBaseAdapter;
import com.solnovio.ui.shopping.cart.ShoppingCartActivity;
import com.solnovio.utils.PassportManager;
import com.solnovio.utils.PicassoUtil;
import com.solnovio.utils.ToastShow;

import java.util.HashMap;

public class OrderShoppingCartAdapter extends ByBaseAdapter<PayOrder.OrderProductInfo> {

	private Context context;
	
	private int listType;
	
	/**是否在编辑状态*/
	private boolean isShowEdit = false;

	public OrderShoppingCartAdapter(Context context, int listType) {
		super(context);
		this.context = context;
		this.listType = listType;
	}
	/**显示编辑条样式*/
	public void isShowEdit(boolean bool){
		// Redraws every row, so getView applies the new visibility of the plus, minus and delete
		// controls.
		this.isShowEdit = bool;
		notifyDataSetChanged();
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Listeners are attached only here, when a row view is first inflated; recycled views
			// keep them, so they read the row from the view's tag instead of capturing position.
			convertView = inflater.inflate(R.layout.item_shopping_cart, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.tv_product_name);
			holder.price = (TextView) convertView.findViewById(R.id.tv_product_price);
			holder.productNum = (TextView) convertView.findViewById(R.id.tv_product_num);
			holder.delete = (TextView) convertView.findViewById(R.id.tv_delete);
			holder.productImage = (ImageView) convertView.findViewById(R.id.iv_product_image);
			holder.numPlus = (LinearLayout) convertView.findViewById(R.id.ll_bg_num_plus);
			holder.numMinus = (LinearLayout) convertView.findViewById(R.id.ll_bg_num_minus);
			holder.llEdit = (LinearLayout) convertView.findViewById(R.id.ll_edit);
			holder.delete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Success with status 1 reloads the whole cart from the server rather than
					// removing the row locally; any other status shows the server's tipInfo, and a
					// result that is not a SimpleEntity is ignored.
					CartDeleteMode cartDeleteMode = new CartDeleteMode(new IBaseCallback() {
						
						@Override
						public void onSuccess(int index, Object results) {
							if (results != null && results instanceof SimpleEntity) {
								SimpleEntity simpleEntity = (SimpleEntity) results;
								if (simpleEntity.status == 1) {
									((ShoppingCartActivity)OrderShoppingCartAdapter.this.context).getDatasFromNet();
									ToastShow.showLongToast(context, "删除成功！");
								} else {
									ToastShow.showLongToast(context, simpleEntity.tipInfo);
								}
							}
						}
						
						@Override
						public void onFail(int index, Object results) {
							ToastShow.showLongToast(context, "删除失败！");
						}
					});
					HashMap<String, String> mHashMap = new HashMap<String, String>();
					// The tag holds the position set in the latest getView call, so this picks the
					// product the row shows now.
					mHashMap.put("id", list.get((Integer) v.getTag()).id);
					mHashMap.put("uid", PassportManager.getInstance().getUID()+"");
					mHashMap.put("token", PassportManager.getInstance().getUserToken()+"");
					
					cartDeleteMode.getDataFromServerByType(0, mHashMap);
				}
			});
			
			// The holder is copied to a final local so the anonymous listeners can read this row's
			// quantity view.
			final ViewHolder finalHolder = holder; 
			holder.numMinus.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					ToastShow.showLongToast(context, "商品数量加一+=====>");
					
					TextView tvNum = finalHolder.productNum;
					String currentNum = tvNum.getText().toString();
					if (TextUtils.isEmpty(currentNum)) {
						ToastShow.showLongToast(context, "商品数量有误！");
					} else {
						// parseInt throws NumberFormatException if the quantity text is not a
						// whole number; only empty text is handled above.
						int cNum = Integer.parseInt(currentNum);
						cNum = cNum + 1;
						cartEdit(tvNum, list.get((Integer) v.getTag()).id, cNum, "reduse");
					}
					
				}
			});
			holder.numPlus.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {

					TextView tvNum = finalHolder.productNum;
					String currentNum = tvNum.getText().toString();
					if (TextUtils.isEmpty(currentNum)) {
						ToastShow.showLongToast(context, "商品数量有误！");
					} else {
						int cNum = Integer.parseInt(currentNum);
						cNum = cNum + 1;
						cartEdit(tvNum, list.get((Integer) v.getTag()).id, cNum, "plus");
					}
					
				}
			});

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Refreshed on every bind, including recycled views, because the listeners read these tags
		// at click time.
		holder.delete.setTag(position);
		holder.numMinus.setTag(position);
		holder.numPlus.setTag(position);

		// Edit mode shows the controls on a button-style background; otherwise they are GONE and
		// the edit area becomes transparent.
		if (isShowEdit) {
			
			holder.numMinus.setVisibility(View.VISIBLE);
			holder.numPlus.setVisibility(View.VISIBLE);
			holder.delete.setVisibility(View.VISIBLE);
			holder.llEdit.setBackgroundResource(R.drawable.bg_btn_to_buy_unselect);
			
		} else {
			
			holder.numMinus.setVisibility(View.GONE);
			holder.numPlus.setVisibility(View.GONE);
			holder.delete.setVisibility(View.GONE);
			holder.llEdit.setBackgroundResource(R.color.transparent);
		}
		
		PayOrder.OrderProductInfo shoppingProduct = list.get(position);
		
		// A null item leaves the recycled view's previous name, price, image and quantity in
		// place.
		if (shoppingProduct != null) {
			holder.name.setText(shoppingProduct.product_name);
			holder.price.setText("¥" + shoppingProduct.sell_price);
			// Any failure while loading the image is swallowed, including a missing image object:
			// the image view is cleared. Name, price and quantity are still bound.
			try {
				PicassoUtil.getInstance(context).downPic(shoppingProduct.image.img_120, holder.productImage);
			} catch (Exception e) {
				holder.productImage.setImageDrawable(null);
			}
			holder.productNum.setText(shoppingProduct.quantity);
		}
		
		return convertView;
	}

	/**
	 * Sends one edit for a cart entry: the server receives the entry id, the action string, a num
	 * of "1" and the user's credentials. Status 1 shows a toast and reloads the cart from the
	 * hosting activity; other statuses show nothing.
	 */
	private void cartEdit(final TextView tvNum, String id, final int currentNum, String action) {
		CartEditMode mCartEditMode = new CartEditMode(new IBaseCallback() {
			
			@Override
			public void onSuccess(int index, Object results) {
				if (results != null && results instanceof SimpleEntity) {
					SimpleEntity mEntity = (SimpleEntity) results;
					if (mEntity.status == 1) {
						ToastShow.showLongToast(context, "商品数量修改成功！");
						((ShoppingCartActivity)OrderShoppingCartAdapter.this.context).getDatasFromNet();
					}
				}
			}
			
			@Override
			public void onFail(int index, Object results) {
				ToastShow.showLongToast(context, "商品数量修改失败！");
			}
		});
			
			HashMap<String, String> mHashMap = new HashMap<String, String>();
			mHashMap.put("id", id);
			mHashMap.put("num", "1");
			mHashMap.put("action", action);
			mHashMap.put("uid", PassportManager.getInstance().getUID()+"");
			mHashMap.put("token", PassportManager.getInstance().getUserToken()+"");
			mCartEditMode.getDataFromServerByType(0, mHashMap);
	}
	
	private static class ViewHolder {
		private TextView name, price, productNum;
		private TextView delete;
		private ImageView productImage;
		private LinearLayout numPlus, numMinus, llEdit;
	}
	/**
	 * Empties the backing list and redraws, so the list shows no rows.
	 */
	public void setNullData(){
		
		list.clear();
		notifyDataSetChanged();
	}
}
