/*
 * Lists the signed-in user's shipping addresses from the server. When started with IS_CHOOSE true,
 * it hands a tapped address back through ShoppingParams.showAddress. getAddress fetches with uid
 * and token and passes the list to ShoppingAddressAdapter. A child activity that reports a new or
 * changed address triggers a refetch.
 */
package com.solnovio.ui.shopping.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solnovio.R;
import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.GetAddressMode;
import com.solnovio.model.entity.GetAddress;
import com.solnovio.model.entity.GetAddressEntity;
import com.solnovio.ui.adapter.ShoppingAddressAdapter;
import com.solnovio.ui.base.BaseActivity;
import com.solnovio.ui.shopping.ShoppingParams;
import com.solnovio.utils.PassportManager;
import com.solnovio.utils.ToastShow;

import java.util.HashMap;
import java.util.List;

public class ChooseShoppingAddressActivity extends BaseActivity {
	private ListView listAddress;
	private List<GetAddress> list;
	
	private ShoppingAddressAdapter adapter;
	private boolean isChooseAddress;
	
	/**
	 * Intent extra; when absent or false, rows are display only and taps do nothing.
	 */
	public final static String IS_CHOOSE="is_choose";
	/**
	 * Result codes a child activity returns to ask for a reload; ADDRESS_CODE_NEW also serves as
	 * the request code for adding.
	 */
	public final static int ADDRESS_CODE_NEW=0x10000;
	public final static int ADDRESS_CODE_CHANGE=0x10001;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_manager);

		initView();
	}
	
	private void initView() {
		initTitleView();
		tvTitle.setText("地址管理");

		findViewById(R.id.ll_add_new_address).setOnClickListener(this);

		listAddress = (ListView) findViewById(R.id.lv_shopping_address);
		tvLeft.setOnClickListener(this);

		initData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initData() {
		isChooseAddress=getIntent().getBooleanExtra(IS_CHOOSE, false);
		
		adapter=new ShoppingAddressAdapter(this);
		listAddress.setAdapter(adapter);
		
		
		if(isChooseAddress)
		listAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter's rows, as a delete in the list has left them.
				ShoppingParams.showAddress = adapter.getItem(position);
				// The chosen address travels in ShoppingParams, so no data Intent is attached to
				// this result.
				setResult(131072);
				finish();
			}
		});
		getAddress();
	}
	
	private void getAddress() {
		GetAddressMode getAddressMode=new GetAddressMode(new IBaseCallback() {
			
			@Override
			public void onSuccess(int requestCode, Object result) {
				if (result instanceof GetAddressEntity) {
					GetAddressEntity entity = (GetAddressEntity) result;
					if (entity.status == 1)
					{
						// On status 1 the adapter receives the server's list; another status shows
						// the server's tipInfo.
						list=entity.data;
						adapter.setData(list);
					}
					else {
						ToastShow.showLongToast(getApplicationContext(), entity.tipInfo);
					}
				}
			}
			
			@Override
			public void onFail(int requestCode, Object result) {
				 // Any failed request shows this same message, whatever the cause.
				 ToastShow.showLongToast(getApplicationContext(), "暂无添加收货地址！");
			}
		});
		HashMap<String, String> paramHashMap=new HashMap<String, String>();
		paramHashMap.put("uid", PassportManager.getInstance().getUID());
		paramHashMap.put("token", PassportManager.getInstance().getUserToken());
		getAddressMode.getDataFromServerByType(0, paramHashMap);
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_add_new_address:
			Intent intent=new Intent(this, NewAddressActivity.class);
			fowardToActivityForResult(intent, ADDRESS_CODE_NEW);
			break;

		case R.id.txt_left:
			finish();
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Checks only the result code, not the request code. Either child returning NEW or CHANGE
		// causes a refetch, while pressing back, which returns neither code, leaves the list as it
		// is.
		if(resultCode==ADDRESS_CODE_NEW||resultCode==ADDRESS_CODE_CHANGE)
		getAddress();
	}
}
