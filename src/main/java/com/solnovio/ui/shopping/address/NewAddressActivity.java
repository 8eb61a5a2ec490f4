package com.solnovio.ui.shopping.address;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solnovio.R;
import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.AddAddressMode;
import com.solnovio.model.entity.AddAddressEntity;
import com.solnovio.model.entity.Region;
import com.solnovio.ui.base.BaseActivity;
import com.solnovio.ui.views.mywheel.AbstractWheel;
import com.solnovio.ui.views.mywheel.OnWheelScrollListener;
import com.solnovio.ui.views.mywheel.WheelVerticalView;
import com.solnovio.ui.views.mywheel.adapts.AbstractWheelTextAdapter;
import com.solnovio.utils.PassportManager;
import com.solnovio.utils.RegionDataUtil;
import com.solnovio.utils.ToastShow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 新增收货地址。字段和地区选择与ChangeAddressActivity相同，地区以省(main)、市(part)、区(city)三个联动滚轮选择。
 */
public class NewAddressActivity extends BaseActivity {

	private TextView tvRegion;
	private EditText etName, etAddress, etPhone;

	private PopupWindow pop;
	private AbstractWheel mainWheel, partWheel, cityWheel;
	protected int mainIndex, partIndex, cityIndex;

	private List<Region> regions = new ArrayList<Region>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_change);
		initView();
		getRegionList();
	}

	private void initView() {
		initTitleView();
		tvTitle.setText("新增收货地址");
		if (tvLeft != null) {
			tvLeft.setOnClickListener(this);
		}

		tvRegion = (TextView) findViewById(R.id.tv_region);
		findViewById(R.id.ll_region).setOnClickListener(this);
		findViewById(R.id.btn_save).setOnClickListener(this);

		etName = (EditText) findViewById(R.id.et_name);
		etAddress = (EditText) findViewById(R.id.et_address);
		etPhone = (EditText) findViewById(R.id.et_phone);

		setFocusListener(R.id.ll_name, etName);
		setFocusListener(R.id.ll_address, etAddress);
		setFocusListener(R.id.ll_phone, etPhone);
	}

	private void setFocusListener(int linearLayoutId, final EditText editText) {
		findViewById(linearLayoutId).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				editText.requestFocus();
				editText.setSelection(editText.getText().length());
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_save:
			toSave();
			break;
		case R.id.ll_region:
			closeKeyboard();
			// 地区数据还没取到时不弹出选择框
			if (regions.isEmpty()) {
				getRegionList();
				ToastShow.showShortToast(this, "正在获取地区数据，请稍后！");
			} else {
				initPop();
			}
			break;
		case R.id.txt_left:
			finish();
			break;
		case R.id.tv_cancel:
			pop.dismiss();
			break;
		case R.id.tv_finish:
			pop.dismiss();
			tvRegion.setText((emptyIfNull(getRegion(0).region_name) + " " + emptyIfNull(getRegion(1).region_name)
					+ " " + emptyIfNull(getRegion(2).region_name)).trim());
			break;
		}
	}

	/**
	 * 当前选中的省(0)、市(1)、区(2)；下级为空时返回空的Region
	 */
	private Region getRegion(int level) {
		List<Region> list = regions;
		int[] indexes = {mainIndex, partIndex, cityIndex};
		Region region = new Region();
		for (int i = 0; i <= level; i++) {
			if (list == null || list.size() <= indexes[i]) {
				return new Region();
			}
			region = list.get(indexes[i]);
			list = region.child;
		}
		return region;
	}

	private void initPop() {
		pop = new PopupWindow(this);
		View view = getLayoutInflater().inflate(R.layout.pop_shopping_region, null);
		mainWheel = (WheelVerticalView) view.findViewById(R.id.wvv_main_region);
		partWheel = (WheelVerticalView) view.findViewById(R.id.wvv_part_region);
		cityWheel = (WheelVerticalView) view.findViewById(R.id.wvv_city);
		view.findViewById(R.id.tv_cancel).setOnClickListener(this);
		view.findViewById(R.id.tv_finish).setOnClickListener(this);

		// 重新打开时停在上次选中的位置
		setRegions(mainWheel, regions, mainIndex);
		setRegions(partWheel, getRegion(0).child, partIndex);
		setRegions(cityWheel, getRegion(1).child, cityIndex);

		mainWheel.addScrollingListener(new WheelScrollListener() {
			public void onScrollingFinished(AbstractWheel wheel) {
				// 换省后市、区回到第一项
				mainIndex = wheel.getCurrentItem();
				partIndex = 0;
				cityIndex = 0;
				setRegions(partWheel, getRegion(0).child, 0);
				setRegions(cityWheel, getRegion(1).child, 0);
			}
		});
		partWheel.addScrollingListener(new WheelScrollListener() {
			public void onScrollingFinished(AbstractWheel wheel) {
				partIndex = wheel.getCurrentItem();
				cityIndex = 0;
				setRegions(cityWheel, getRegion(1).child, 0);
			}
		});
		cityWheel.addScrollingListener(new WheelScrollListener() {
			public void onScrollingFinished(AbstractWheel wheel) {
				cityIndex = wheel.getCurrentItem();
			}
		});

		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);
		View parent = view.findViewById(R.id.parent);
		pop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	private abstract class WheelScrollListener implements OnWheelScrollListener {
		public void onScrollingStarted(AbstractWheel wheel) {
		}
	}

	private void setRegions(AbstractWheel wheel, List<Region> list, int index) {
		wheel.setViewAdapter(new MyAdapter(this, list));
		wheel.setCurrentItem(index);
	}

	/**
	 * 地区滚轮的适配器，列表为null时按空列表处理
	 */
	private class MyAdapter extends AbstractWheelTextAdapter {
		private List<Region> regions = new ArrayList<Region>();

		protected MyAdapter(Context context, List<Region> regions) {
			super(context, R.layout.item_tuner_type, 0);
			setItemTextResource(R.id.tv_name);
			if (regions != null) {
				this.regions.addAll(regions);
			}
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			((TextView) view.findViewById(R.id.tv_name)).setText(getItemText(index));
			return view;
		}

		@Override
		public int getItemsCount() {
			return regions.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			return index < regions.size() ? regions.get(index).region_name : "";
		}
	}

	/**
	 * 先取本地缓存，没有时从网络获取
	 */
	private void getRegionList() {
		List<Region> tempRegions = RegionDataUtil.getRegionList();
		if (tempRegions == null || tempRegions.isEmpty()) {
			RegionDataUtil.getRegionListFromNet(new RegionDataUtil.MycallBack() {
				@Override
				public void getFinish() {
					List<Region> netRegions = RegionDataUtil.getRegionList();
					if (netRegions != null) {
						regions.clear();
						regions.addAll(netRegions);
					}
				}
			});
			return;
		}
		regions.clear();
		regions.addAll(tempRegions);
	}

	private void toSave() {
		String strName = etName.getText().toString();
		String strRegion = tvRegion.getText().toString();
		String strAddress = etAddress.getText().toString();
		String strPhone = etPhone.getText().toString();
		if (TextUtils.isEmpty(strName)) {
			ToastShow.showLongToast(this, "请填写姓名！");
			etName.requestFocus();
			return;
		}
		if (TextUtils.isEmpty(strRegion)) {
			ToastShow.showLongToast(this, "请选择所在地区！");
			return;
		}
		if (TextUtils.isEmpty(strAddress)) {
			ToastShow.showLongToast(this, "请填写具体地址！");
			etAddress.requestFocus();
			return;
		}
		if (TextUtils.isEmpty(strPhone)) {
			ToastShow.showLongToast(this, "请填写电话号码！");
			etPhone.requestFocus();
			return;
		}

		AddAddressMode addAddressMode = new AddAddressMode(new IBaseCallback() {

			@Override
			public void onSuccess(int requestCode, Object result) {
				if (result instanceof AddAddressEntity) {
					AddAddressEntity entity = (AddAddressEntity) result;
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
		// 姓名和地址按原文发送，BaseTaskBody会统一编码
		HashMap<String, String> paramHashMap = new HashMap<String, String>();
		paramHashMap.put("uid", PassportManager.getInstance().getUID());
		paramHashMap.put("token", PassportManager.getInstance().getUserToken());
		paramHashMap.put("name", strName);
		paramHashMap.put("province", emptyIfNull(getRegion(0).id));
		paramHashMap.put("city", emptyIfNull(getRegion(1).id));
		paramHashMap.put("district", emptyIfNull(getRegion(2).id));
		paramHashMap.put("addr", strAddress);
		paramHashMap.put("mobile", strPhone);
		addAddressMode.getDataFromServerByType(0, paramHashMap);
	}

	private String emptyIfNull(String s) {
		return s == null ? "" : s;
	}

	private void closeKeyboard() {
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
