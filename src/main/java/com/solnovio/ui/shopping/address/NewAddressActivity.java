/*
 * Uses ChangeAddressActivity's form to add an address. It retitles the page, loads only the region
 * list, and sends the fields through AddAddressMode.
 */
package com.solnovio.ui.shopping.address;

import android.os.Bundle;

import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.AddAddressMode;
import com.solnovio.model.entity.AddAddressEntity;
import com.solnovio.model.entity.Region;
import com.solnovio.utils.ToastShow;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 新增收货地址。字段、检查和地区选择与ChangeAddressActivity相同，从空白开始，保存时新增地址。
 */
public class NewAddressActivity extends ChangeAddressActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tvTitle.setText("新增收货地址");
	}

	/**
	 * 新地址没有原数据，只取地区数据
	 */
	@Override
	protected void initData() {
		// A fresh empty list is set before getRegionList fills the region choices.
		regions = new ArrayList<Region>();
		getRegionList();
	}

	@Override
	protected void save(HashMap<String, String> paramHashMap) {
		AddAddressMode addAddressMode = new AddAddressMode(new IBaseCallback() {

			@Override
			public void onSuccess(int requestCode, Object result) {
				if (result instanceof AddAddressEntity) {
					AddAddressEntity entity = (AddAddressEntity) result;
					// Status 1 means saved. Any other status shows the server's tipInfo and keeps
					// the page open so the user can retry.
					if (entity.status == 1) {
						// ChooseShoppingAddressActivity收到后刷新地址列表
						setResult(ChooseShoppingAddressActivity.ADDRESS_CODE_NEW);
						finish();
					} else {
						ToastShow.showLongToast(getApplicationContext(), entity.tipInfo);
					}
				}
			}

			@Override
			public void onFail(int requestCode, Object result) {
				ToastShow.showLongToast(getApplicationContext(), "保存失败，请重试！");
			}
		});
		// Request type 0, with the form's fields as the parameters.
		addAddressMode.getDataFromServerByType(0, paramHashMap);
	}
}
