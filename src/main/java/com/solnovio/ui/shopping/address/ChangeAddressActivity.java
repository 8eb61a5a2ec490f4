/*
 * Edits an existing shipping address taken from ShoppingParams.needChangeAddress and sends the
 * edited fields to the server. The consignee, address and phone fields are prefilled, and the
 * region can be picked in a popup with three linked wheels, where each lower wheel lists the child
 * regions of the entry selected above it. The wheel positions are kept in three index sets.
 * mainIndex, partIndex and cityIndex hold the current positions. The last* fields are where the
 * next popup starts. The chosen* fields are a snapshot taken at "finish", so "cancel" can roll
 * back to it. regionChosen decides whether toSave sends ids looked up from the wheel indexes or
 * the original address's ids. The popup is only built once the region list is non-empty, because
 * initWheel reads into it by index.
 */
package com.solnovio.ui.shopping.address;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnovio.R;
import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.ChangeAddressMode;
import com.solnovio.model.entity.GetAddress;
import com.solnovio.model.entity.Region;
import com.solnovio.model.entity.SimpleEntity;
import com.solnovio.ui.base.BaseActivity;
import com.solnovio.ui.shopping.ShoppingParams;
import com.solnovio.ui.views.mywheel.AbstractWheel;
import com.solnovio.ui.views.mywheel.OnWheelChangedListener;
import com.solnovio.ui.views.mywheel.OnWheelScrollListener;
import com.solnovio.ui.views.mywheel.WheelVerticalView;
import com.solnovio.ui.views.mywheel.adapts.AbstractWheelTextAdapter;
import com.solnovio.ui.views.mywheel.adapts.WheelViewAdapter;
import com.solnovio.utils.PassportManager;
import com.solnovio.utils.RegionDataUtil;
import com.solnovio.utils.ToastShow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChangeAddressActivity extends BaseActivity {

	private TextView tvRegion;
	private EditText etName, etAddress, etPhone;
	private LinearLayout llName, llAddress, llPhone;
	private Button btnSave;

	private PopupWindow pop;
	private AbstractWheel mainWheel, partWheel, cityWheel;
	/**
	 * True from the main wheel's scroll start to its scroll finish, so onChanged skips rebuilding
	 * the part wheel mid-scroll; the finish handler then rebuilds both lower wheels once.
	 */
	private boolean scrolling;
	private TextView finish, cancel;
	/**
	 * Current positions, read by saveRegion and toSave; the last* twins are where initWheel starts
	 * each wheel on the next popup, and the scroll-finish handlers keep both in step.
	 */
	protected int mainIndex, lastMainIndex;
	protected int partIndex, lastPartIndex;
	protected int cityIndex, lastCityIndex;
	
	/**
	 * Top-level regions, each with a child list whose entries have child lists of their own;
	 * getRegionList refills this same list object in place.
	 */
	protected List<Region> regions;
	// 在地区选择中点过“完成”
	private boolean regionChosen;
	// Indexes as of the last "finish" in the region picker
	private int chosenMainIndex, chosenPartIndex, chosenCityIndex;
	
	private String strName,strRegion, strAddress, strPhone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_change);

		initView();
		initData();
	}

	/**
	 * Expects ShoppingParams.needChangeAddress to be set before the activity starts, since its
	 * fields are read directly. The region text shown is the original names; while regionChosen
	 * stays false, this text only has to be non-empty to pass toSave's check.
	 */
	protected void initData() {
		regions=new ArrayList<Region>();
		getRegionList();
		GetAddress address=ShoppingParams.needChangeAddress;

		tvRegion.setText(address.province_name+" "+address.city_name+" "+address.district_name);
		
		etName.setText(address.consignee);
		etAddress.setText(address.address);
		etPhone.setText(address.mobile);
		
		etName.requestFocus();
		// Puts the cursor after the prefilled name.
		etName.setSelection(address.consignee.length());
	}

	private void initView() {
		initTitleView();
		tvTitle.setText("修改收货地址");
		tvLeft.setOnClickListener(this);

		btnSave = (Button) findViewById(R.id.btn_save);
		tvRegion = (TextView) findViewById(R.id.tv_region);
		View llRegion= findViewById(R.id.ll_region);
		llRegion.setOnClickListener(this);
 
		etName = (EditText) findViewById(R.id.et_name);
		etAddress = (EditText) findViewById(R.id.et_address);
		etPhone = (EditText) findViewById(R.id.et_phone);
		
		btnSave.setOnClickListener(this);
		
		setFocusListener(R.id.ll_name, etName);
		setFocusListener(R.id.ll_address, etAddress);
		setFocusListener(R.id.ll_phone, etPhone);
	}

	/**
	 * Makes a tap anywhere on the row focus its field with the cursor at the end; an empty field
	 * skips the setSelection call.
	 */
	private void setFocusListener(int linearLayoutId, final EditText editText) {
		View layout=findViewById(linearLayoutId);
		layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				editText.requestFocus();
				String content=editText.getText().toString();
				if(content.length()>0)
					editText.setSelection(content.length());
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
			getRegion();
			break;

		case R.id.txt_left:
			finish();
			break;

		case R.id.tv_cancel:
			pop.dismiss();
			mainIndex = lastMainIndex = chosenMainIndex;
			partIndex = lastPartIndex = chosenPartIndex;
			cityIndex = lastCityIndex = chosenCityIndex;
			break;

		case R.id.tv_finish:
			pop.dismiss();
			saveRegion();
			break;
		}
	}

	/**
	 * This updates the shown text and marks the region chosen. toSave then sends ids looked up
	 * from mainIndex, partIndex and cityIndex, not this text.
	 */
	private void saveRegion() {
		// Names come from the adapters the wheels hold now, and an index past the end gives an
		// empty name.
		String reName=getRegionName(mainWheel,mainIndex);
		String caName=getRegionName(partWheel,partIndex);
		String counName=getRegionName(cityWheel,cityIndex);
		String region=reName+" "+caName+" "+counName;
		
		tvRegion.setText(region);
		regionChosen = true;
		chosenMainIndex = mainIndex;
		chosenPartIndex = partIndex;
		chosenCityIndex = cityIndex;
	}

	/**
	 * Hides the soft keyboard so it does not cover the popup shown at the bottom.
	 */
	private void getRegion() {
		closeKeyboard();
		// 地区数据在打开页面时可能还没取到：再取一次，取到前不弹出
		getRegionList();
		if (regions.isEmpty())
			return;
		initPop();
	}

	/**
	 * Reads the adapter's own copy of its list, not regions. It returns "" when the wheel is null
	 * or the index is out of range. For example, index 3 on a 3-entry list gives "".
	 */
	private String getRegionName(AbstractWheel regionWheel, int index) {
		String regionName="";
		if(regionWheel ==null)
		 return  regionName;
		WheelViewAdapter viewAdapter=regionWheel.getViewAdapter();
		List<Region> tempRegions=((MyAdapter)viewAdapter).getRegions();
		if(tempRegions.isEmpty()||tempRegions.size()<=index)
			return  regionName;
		regionName=tempRegions.get(index).region_name;
		return  regionName;
	}
	
	/**
	 * Builds a fresh popup and freshly inflated wheels on each call, so initWheel binds its
	 * listeners to the new wheels each time. The background, focusable and outside-touchable
	 * settings go together so the popup takes focus and closes on an outside touch.
	 */
	private void initPop() {
		pop = new PopupWindow(this);
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.pop_shopping_region, null);
		mainWheel = (WheelVerticalView) view
				.findViewById(R.id.wvv_main_region);
		partWheel = (WheelVerticalView) view.findViewById(R.id.wvv_part_region);
		cityWheel = (WheelVerticalView) view.findViewById(R.id.wvv_city);
		cancel = (TextView) view.findViewById(R.id.tv_cancel);
		finish = (TextView) view.findViewById(R.id.tv_finish);
		cancel.setOnClickListener(this);
		finish.setOnClickListener(this);

		initWheel();

		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);
		RelativeLayout parent = (RelativeLayout) view
				.findViewById(R.id.parent);
		pop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

	}

	/**
	 * Starts all three wheels at the last* positions. For example, with lastMainIndex 2 and
	 * lastPartIndex 1, the part wheel lists regions[2].child and the city wheel lists
	 * regions[2].child[1].child. This needs regions non-empty, and it needs every level at those
	 * indexes to exist.
	 */
	private void initWheel() {
		MyAdapter mainAdapter = new MyAdapter(this, regions);
		mainAdapter.setTextColor(getResources().getColor(R.color.white));
		mainAdapter.setTextSize(12);
		mainWheel.setViewAdapter(mainAdapter);

		int startMainIndex = lastMainIndex;
		int startPartIndex = lastPartIndex;
		int startCityIndex = lastCityIndex;

		updateTunings(mainWheel, regions, startMainIndex);
		updateTunings(partWheel, regions.get(startMainIndex).child, startPartIndex);
		updateTunings(cityWheel, regions.get(startMainIndex).child.get(startPartIndex).child, startCityIndex);

		cityWheel.addChangingListener(new OnWheelChangedListener() {

			public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
			}
		});
		cityWheel.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(AbstractWheel wheel) {
			}

			// The lowest level has nothing below it, so it only records its position.
			public void onScrollingFinished(AbstractWheel wheel) {
				cityIndex=wheel.getCurrentItem();
				lastCityIndex = wheel.getCurrentItem();
			}
		});

		partWheel.addChangingListener(new OnWheelChangedListener() {

			public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
			}
		});
		partWheel.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(AbstractWheel wheel) {
			}

			// A new middle choice makes the old district position meaningless: the city wheel is
			// rebuilt from regions[mainIndex].child[partIndex] and reset to 0.
			public void onScrollingFinished(AbstractWheel wheel) {
				partIndex=wheel.getCurrentItem();
				lastPartIndex = wheel.getCurrentItem();
				cityIndex = lastCityIndex = 0;

				updateTunings(cityWheel, regions.get(mainIndex).child.get(partIndex).child, 0);
			}
		});

		mainWheel.addChangingListener(new OnWheelChangedListener() {

			// Changes reported while no main-wheel scroll is in progress rebuild the part wheel at
			// 0 right away.
			public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
				if (!scrolling) {
					updateTunings(partWheel, regions.get(newValue).child, 0);
					mainIndex=wheel.getCurrentItem();
					partIndex = 0;
				}
			}
		});
		mainWheel.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(AbstractWheel wheel) {
				scrolling = true;
			}

			// Resets both lower levels to 0 and rebuilds them. The city wheel is filled from the
			// first entry of the new part list, matching partIndex 0.
			public void onScrollingFinished(AbstractWheel wheel) {
				scrolling = false;
				partIndex=0;
				cityIndex = lastPartIndex = lastCityIndex = 0;
				mainIndex=wheel.getCurrentItem();
				lastMainIndex = wheel.getCurrentItem();

				updateTunings(partWheel, regions.get(mainIndex).child, 0);
				updateTunings(cityWheel, regions.get(mainIndex).child.get(0).child, 0);
			}
		});

		scrolling = false;

	}

	/**
	 * Sets a new adapter on each call, so the wheel shows the new list and does not just move its
	 * position.
	 */
	private void updateTunings(AbstractWheel tuningsWheel,
			List<Region> tunings, int index) {

		MyAdapter mainAdapter = new MyAdapter(this, tunings);
		tuningsWheel.setViewAdapter(mainAdapter);
		tuningsWheel.setCurrentItem(index);
	}

	/**
	 * Keeps its own copy of the list, with null giving an empty list, so a later regions.clear()
	 * in getRegionList does not change what a built wheel shows.
	 */
	private class MyAdapter extends AbstractWheelTextAdapter {
		private List<Region> regions;

		protected MyAdapter(Context context, List<Region> regions) {
			super(context, R.layout.item_tuner_type, 0);
			this.setItemTextResource(R.id.tv_name);

			this.regions= new ArrayList<Region>();
			if (regions != null) {
				this.regions.addAll(regions);
			}
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			TextView tvName = (TextView) view.findViewById(R.id.tv_name);
			tvName.setText(getItemText(index));
			return view;
		}

		@Override
		public int getItemsCount() {
			return regions.size();
		}

		/**
		 * Returns "" for an index outside the list instead of throwing.
		 */
		@Override
		protected CharSequence getItemText(int index) {
			String regionName = "";
			if(!regions.isEmpty() && regions.size()>index )
				regionName=regions.get(index).region_name;
			return regionName;
		}

		class ViewHolder {
			TextView name;
		}

		public List<Region> getRegions() {
			return regions;
		}
	}
	
	/**
	 * A null or empty result from RegionDataUtil leaves the current list as it is. Only a
	 * non-empty result replaces the contents.
	 */
	protected void getRegionList() {
		List<Region> tempRegions=RegionDataUtil.getRegionList();
		 if(tempRegions==null || tempRegions.size()<1)
		   return;
		regions.clear();
		regions.addAll(tempRegions);
	}
	
	/**
	 * Checks all four fields and shows one toast for each empty one. The focus ends on the last
	 * empty field among name, address and phone. For example, with name and phone empty there are
	 * two toasts, and the focus goes to phone.
	 */
	private void toSave() {
		strName=etName.getText().toString();
		strRegion=tvRegion.getText().toString();
		strAddress=etAddress.getText().toString();
		strPhone=etPhone.getText().toString();
		if(TextUtils.isEmpty(strName)||TextUtils.isEmpty(strRegion)||TextUtils.isEmpty(strAddress)||TextUtils.isEmpty(strPhone)){
			if(TextUtils.isEmpty(strName))
			{
				ToastShow.showLongToast(this, "请填写姓名！");
				etName.requestFocus();
			}
			if(TextUtils.isEmpty(strRegion))
			{
				ToastShow.showLongToast(this, "请选择所在地区！");
			}
			if(TextUtils.isEmpty(strAddress))
			{
				ToastShow.showLongToast(this, "请填写具体地址！");
				etAddress.requestFocus();
			}
			if(TextUtils.isEmpty(strPhone))
			{
				ToastShow.showLongToast(this, "请填写电话号码！");
				etPhone.requestFocus();
			}
			return;
		}
		
		// Name and address go as typed: BaseTaskBody URL-encodes every value.
		HashMap<String, String> paramHashMap=new HashMap<String, String>();
		paramHashMap.put("uid", PassportManager.getInstance().getUID());
		paramHashMap.put("token", PassportManager.getInstance().getUserToken());
		paramHashMap.put("name", strName);

		// Each level is looked up only if the level above exists and the index is within its child
		// list; a missing level sends "".
		Region mainRegion=null;
		if(!regions.isEmpty() && regions.size()>mainIndex ) {
			mainRegion =regions.get(mainIndex);
		}

		String main_id="";
		if(mainRegion!=null)
		  main_id=mainRegion.id;
		Region partRegion=null;
		if(mainRegion!=null && mainRegion.child!=null && !mainRegion.child.isEmpty() && mainRegion.child.size()> partIndex)
		  partRegion=mainRegion.child.get(partIndex);
		
		String part_id="";
		if(partRegion!=null)
		  part_id=partRegion.id;
		Region cityRegion=null;
		if(partRegion!=null && partRegion.child!=null && !partRegion.child.isEmpty() && partRegion.child.size()> cityIndex)
		   cityRegion=partRegion.child.get(cityIndex);
		
		String city_id="";
		if(cityRegion!=null)
		 city_id=cityRegion.id;
		// 没有重新选择地区时，沿用原地址的地区
		if (!regionChosen) {
			main_id = ShoppingParams.needChangeAddress.province_id;
			part_id = ShoppingParams.needChangeAddress.city_id;
			city_id = ShoppingParams.needChangeAddress.district_id;
		}
		
		paramHashMap.put("province", main_id);
		paramHashMap.put("city", part_id);
		paramHashMap.put("district", city_id);
		paramHashMap.put("addr",strAddress);
		paramHashMap.put("mobile",strPhone);
		save(paramHashMap);
	}

	/**
	 * Sends the edited address by its id; the result makes ChooseShoppingAddressActivity reload.
	 */
	protected void save(HashMap<String, String> paramHashMap) {
		ChangeAddressMode changeAddresMode=new ChangeAddressMode(new IBaseCallback() {
			
			@Override
			public void onSuccess(int requestCode, Object result) {
				if (result instanceof SimpleEntity) {
					SimpleEntity entity = (SimpleEntity) result;
					if (entity.status == 1)
					{
						setResult(ChooseShoppingAddressActivity.ADDRESS_CODE_CHANGE);
						finish();
					}
					else {
						ToastShow.showLongToast(getApplicationContext(), entity.tipInfo);
					}
				}
			}
			
			@Override
			public void onFail(int requestCode, Object result) {
				 ToastShow.showLongToast(getApplicationContext(), "保存失败，请重试！");
			}
		});
		paramHashMap.put("id",ShoppingParams.needChangeAddress.id);
		
		changeAddresMode.getDataFromServerByType(0, paramHashMap);
	}
	
	private void closeKeyboard() {
		// peekDecorView gives null when the window has no decor yet, and then there is nothing to
		// hide the keyboard from.
		final android.view.View view=getWindow().peekDecorView();
		if(view!=null){
			final InputMethodManager inputMethodManager=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
