/*
 * Shows one product's detail screen. The product id from the launching intent goes to two
 * fragments inside a vertical drag layout, and a network request fills the first fragment and
 * keeps sizes, share info and a chat link on the activity. Tapping the add button opens a bottom
 * popup where the user picks a quantity and, through a second popup with a wheel, a size.
 * Confirming either opens sign-in or posts an add-to-cart request, whose success shows a dialog
 * leading to the cart. Every click from the title bar and both popups goes through one onClick
 * switch, which shares currentSizeIndex and currentNum with the popups.
 */
package com.solnovio.ui.shopping;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnovio.R;
import com.solnovio.base.SolnovioApplication;
import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.fragments.ShoppingDetailFragment;
import com.solnovio.fragments.ShoppingDetailImageFragment;
import com.solnovio.model.AddToShoppingCartModel;
import com.solnovio.model.ShoppingDetailModel;
import com.solnovio.model.entity.ShareInfo;
import com.solnovio.model.entity.ShoppingDetail;
import com.solnovio.model.entity.ShoppingDetailEntity;
import com.solnovio.model.entity.SimpleEntity;
import com.solnovio.ui.SignInActivity;
import com.solnovio.ui.WebActivity;
import com.solnovio.ui.base.BFActivity;
import com.solnovio.ui.shopping.cart.ShoppingCartActivity;
import com.solnovio.ui.tool.MetroActivity;
import com.solnovio.ui.tool.MyErrorDialog;
import com.solnovio.ui.tool.MyHintDialog;
import com.solnovio.ui.tool.TunerActivity;
import com.solnovio.ui.views.mywheel.AbstractWheel;
import com.solnovio.ui.views.mywheel.OnWheelScrollListener;
import com.solnovio.ui.views.mywheel.WheelVerticalView;
import com.solnovio.ui.views.mywheel.adapts.AbstractWheelTextAdapter;
import com.solnovio.ui.views.verticalslide.DragLayout;
import com.solnovio.utils.PassportManager;
import com.solnovio.utils.ToastShow;
import com.solnovio.utils.Util;

import java.util.HashMap;

public class ShoppingDetailActivity extends BFActivity {

	private Button addToBuy;
	private WheelVerticalView chooseSizeWheel;
	private ImageView topShare, topBeat, topTuner;
	private View topLine;
	private DragLayout draglayout;
	private ShoppingDetailFragment shoppingDetailFragment;
	private ShoppingDetailImageFragment shoppingDetailImageFragment;
	private LinearLayout bottomBar;
	/**
	 * Product id read from the "id" extra; it is sent as the "id" parameter of both the detail and
	 * add-to-cart requests.
	 */
	private String pId;
	/**
	 * Link from the detail response; toTalk does nothing while it is null or empty.
	 */
	private String chatlink;

	private RelativeLayout title;
	private TextView marketPrice;
	/**
	 * Set only when the response carries pInfo.sizes; while null or empty the buy popup hides its
	 * size row and no wheel is built.
	 */
	private ShoppingDetail.ProductSize[] productSizes;
	private ShareInfo shareInfo;


	/**
	 * Index into productSizes: reset to 0 on each load that brings sizes, moved by the wheel when
	 * a scroll finishes, read on confirm.
	 */
	private int currentSizeIndex;
	/**
	 * currentNum stays between 1 and maxNum through the plus and minus buttons, and keeps its
	 * value between openings of the buy popup.
	 */
	private int currentNum = 1, maxNum = 100;
	private View line;
	private RelativeLayout rlChoose;
	private LinearLayout llChooseSize;
	private ImageView ivChooseSize, ivChooseNumMine, ivChooseNumPlus;
	private TextView tvChooseSizeValue, tvChooseNumValue, tvFinish, tvCancel;
	private Button btnConfirm, btnCancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopping_detail);

		bottomBar = (LinearLayout) findViewById(R.id.ll_do_add);
		addToBuy = (Button) findViewById(R.id.btn_do_add);

		findViewById(R.id.btn_talk_online).setOnClickListener(this);
		addToBuy.setOnClickListener(this);

		// The two fragments fill the containers first and second, the two pages of the drag
		// layout.
		shoppingDetailFragment = new ShoppingDetailFragment();
		shoppingDetailImageFragment = new ShoppingDetailImageFragment();

		getSupportFragmentManager().beginTransaction()
				.add(R.id.first, shoppingDetailFragment)
				.add(R.id.second, shoppingDetailImageFragment).commit();

		// The image fragment fetches its data only when the user drags through to the second page.
		DragLayout.ShowNextPageNotifier nextIntf = new DragLayout.ShowNextPageNotifier() {
			@Override
			public void onDragNext() {
				shoppingDetailImageFragment.getData();
			}
		};
		draglayout = (DragLayout) findViewById(R.id.draglayout);
		draglayout.setNextPageListener(nextIntf);

		// Posting defers the call until after layout, when getHeight returns the measured height
		// rather than 0; the first fragment gets that height plus 10.
		draglayout.post(new Runnable() {
			@Override
			public void run() {
				shoppingDetailFragment.setContentHeight(draglayout.getHeight() + 10);
			}
		});
		initTitleView();
		// Runs after the fragments exist, because initData hands the id to both of them.
		initData();
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	private void initData() {
		// Also reached from onNewIntent, so the id is read again from whichever intent is current.
		pId = getIntent().getStringExtra("id");


		// With an empty or missing id no request is made; a long toast is shown instead.
		if (!TextUtils.isEmpty(pId)) {
		shoppingDetailFragment.setpId(pId);
			shoppingDetailImageFragment.setpId(pId);
			getDatasFromNet();
		}else{
			ToastShow.showLongToast(this,"\u83b7\u53d6\u5546\u54c1ID\u5931\u8d25\uff01");
		}
	}

	private void getDatasFromNet() {

		// Only a ShoppingDetailEntity with status 1 and non-null data changes state; any other
		// status shows its tipInfo as a toast when present, and other result types are ignored.
		ShoppingDetailModel shoppingDetailModel = new ShoppingDetailModel(new IBaseCallback() {
			@Override
			public void onSuccess(int statusCode, Object result) {

				if(result instanceof ShoppingDetailEntity){
					ShoppingDetailEntity entity = (ShoppingDetailEntity) result;
					if(entity.status == 1){
						ShoppingDetail shoppingDetail = entity.data;

						if(shoppingDetail != null){
							chatlink = shoppingDetail.chatlink;

							// When a response lacks share info or sizes, the values from an
							// earlier load stay in place.
							if(shoppingDetail.shareinfo != null){
								shareInfo = shoppingDetail.shareinfo;
							}
							if(shoppingDetail.pInfo != null && shoppingDetail.pInfo.sizes != null){
								productSizes = shoppingDetail.pInfo.sizes;
								currentSizeIndex = 0;
							}


							// The first fragment renders the whole detail object.
							shoppingDetailFragment.initData(shoppingDetail);
						}
					}else if(!TextUtils.isEmpty(entity.tipInfo)){
						Toast.makeText(ShoppingDetailActivity.this,entity.tipInfo,Toast.LENGTH_LONG).show();
					}
				}

			}

			@Override
			public void onFail(int statusCode, Object result) {
				// Any failed request shows the shared error dialog.
				MyErrorDialog.showErrorDialog(ShoppingDetailActivity.this);
			}
		});

		HashMap<String,String> hashMap = new HashMap<String,String>();
		hashMap.put("id",pId);

		// Request type 0 with the product id as its only parameter.
		shoppingDetailModel.getDataFromServerByType(0,hashMap);
	}

	@Override
	protected void initTitleView() {
		super.initTitleView();
		tvLeft.setOnClickListener(this);
		tvLeft.setVisibility(View.VISIBLE);
		tvTitle.setText("\u5546\u54c1\u8be6\u60c5");
		tvTitle.setVisibility(View.VISIBLE);
		topShare = (ImageView) findViewById(R.id.iv_share);
		topShare.setVisibility(View.VISIBLE);
		topShare.setOnClickListener(this);

		topBeat = (ImageView) findViewById(R.id.iv_beat);
		topTuner = (ImageView) findViewById(R.id.iv_tuner);
		topLine = findViewById(R.id.v_line);
		topBeat.setVisibility(View.VISIBLE);
		topTuner.setVisibility(View.VISIBLE);
		topLine.setVisibility(View.VISIBLE);
		topBeat.setOnClickListener(this);
		topTuner.setOnClickListener(this);
	};

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * The buy popup; showBuyDialog replaces it each time, and a successful confirm clears it to
	 * null.
	 */
	PopupWindow popupWindow;

	@Override
	public void onClick(View arg0) {
		super.onClick(arg0);
		switch (arg0.getId()) {
			// Keeps the index the wheel last settled on and writes its name into the buy popup's
			// size label.
			case R.id.tv_finish:
				//完成
				if (popChooseSize != null) {
					popChooseSize.dismiss();
					setCurrentSize();
				}
				break;
			// Undoes wheel scrolling by putting back the index saved when the size popup opened.
			case R.id.tv_cancel:
				//取消
				if (popChooseSize != null) {
					popChooseSize.dismiss();
					currentSizeIndex = sizeIndexBeforeChoose;
				}
				break;
			// Increments only below maxNum, so at 100 a tap leaves 100; the label is refreshed
			// either way.
			case R.id.iv_choose_num_plus:
				if (currentNum != maxNum) {// 不可能大于最大值
					if (currentNum == (maxNum - 1)) {
					}
					currentNum++;
				}
				refreshNum();
				break;
			case R.id.iv_choose_num_minus:
				// Decrements only above 1, so the count never drops below one.
				if (currentNum != 1) {
					if (currentNum == 2) {
					}
					currentNum--;
				}
				refreshNum();
				break;
			case R.id.ll_choose_size:
				showSizesDialog();
				break;
			case R.id.btn_cancel:
				if (popupWindow != null)
					popupWindow.dismiss();
				break;
			case R.id.btn_confirm:
				// Without a login the sign-in screen opens and the buy popup stays up; nothing is
				// sent.
				if(!PassportManager.getInstance().isLogin()){
					Intent intent = new Intent(ShoppingDetailActivity.this, SignInActivity.class);
					startActivity(intent);
				} else{
					// buySize is set only when the product has sizes, using the wheel's current
					// index.
					if(productSizes != null && productSizes.length>0){
						buySize = productSizes[currentSizeIndex].attr_name;
					}
					buyNum = currentNum+"";
					if (popupWindow != null) {
						popupWindow.dismiss();
						popupWindow = null;
					}

					productId = pId;

					AddToShoppingCartModel addToShoppingCartModel = new AddToShoppingCartModel(new IBaseCallback() {
						@Override
						public void onSuccess(int statusCode, Object result) {
							if(result instanceof SimpleEntity){
								SimpleEntity entity = (SimpleEntity) result;
								// Status 1 confirms the add and offers a path to the cart; other
								// statuses show tipInfo when present.
								if(entity.status == 1){
									showHintDialog();
								}else if(!TextUtils.isEmpty(entity.tipInfo)){
									Toast.makeText(ShoppingDetailActivity.this,entity.tipInfo,Toast.LENGTH_LONG).show();
								}
							}
						}

						@Override
						public void onFail(int statusCode, Object result) {
							MyErrorDialog.showErrorDialog(ShoppingDetailActivity.this);
						}
					});


					// The request carries uid and token from PassportManager, the count, product
					// id, size name, type "product" and buynow "0".
					HashMap<String,String> paramHashMap = new HashMap<String,String>();

					paramHashMap.put("uid", PassportManager.getInstance().getUID());
					paramHashMap.put("token",PassportManager.getInstance().getUserToken());
					paramHashMap.put("num", buyNum);
					paramHashMap.put("id",productId);
					paramHashMap.put("size",buySize);
					paramHashMap.put("type","product");
					paramHashMap.put("buynow","0");

					addToShoppingCartModel.getDataFromServerByType(0,paramHashMap);


				}
				break;
			case R.id.iv_share:
				// Sharing does nothing until a detail load has supplied share info.
				if(shareInfo != null){
					Util.showShare(ShoppingDetailActivity.this,shareInfo.title, shareInfo.content, shareInfo.url,shareInfo.img);
				}
				break;
			case R.id.iv_beat:
				Intent beatIntent = new Intent(ShoppingDetailActivity.this, MetroActivity.class);
				startActivity(beatIntent);
				break;
			case R.id.iv_tuner:
				Intent tunerIntent = new Intent(ShoppingDetailActivity.this, TunerActivity.class);
				startActivity(tunerIntent);
				break;
			case R.id.txt_left:
				finish();
				break;
			case R.id.btn_talk_online:
				toTalk();
				break;
			case R.id.btn_do_add:
				// Opens the quantity and size popup.
				showBuyDialog();
				break;
		}
	}

	/**
	 * Values captured at the last confirm and sent with the add-to-cart request.
	 */
	private String buySize;
	private String buyNum;
	private String productId;

	private void toTalk(){
		if(!TextUtils.isEmpty(chatlink)){
			Intent intent = new Intent(ShoppingDetailActivity.this, WebActivity.class);
			intent.putExtra("title", "\u5728\u7ebf\u54a8\u8be2");
			intent.putExtra("target_url",chatlink);
			startActivity(intent);
		}
	}

	private void showHintDialog(){
		// The first listener opens the shopping cart; the second button has no listener.
		MyHintDialog.showHintDialog(ShoppingDetailActivity.this, "\u63d0\u9192", "\u6dfb\u52a0\u6210\u529f", "\u67e5\u770b\u8d2d\u7269\u8f66",
				"\u7ee7\u7eed\u901b\u901b", new MyHintDialog.MyListener() {
					@Override
					public void call() {
						Intent intent = new Intent(ShoppingDetailActivity.this, ShoppingCartActivity.class);
						startActivity(intent);
					}
				}, null);
	}

	/**
	 * Writes into tvChooseSizeValue, which belongs to the buy popup, so showBuyDialog must have
	 * run first; skipped when there are no sizes or the name is empty.
	 */
	private void setCurrentSize() {
		if(productSizes != null && productSizes.length>0 && !TextUtils.isEmpty(productSizes[currentSizeIndex].attr_name)){
			tvChooseSizeValue.setText(productSizes[currentSizeIndex].attr_name);
		}

	}

	private PopupWindow popChooseSize;
	/**
	 * Index saved when the size popup opens, used by cancel to restore the selection.
	 */
	private int sizeIndexBeforeChoose;

	/**
	 * Builds a fresh popup and wheel each call, saving the current index first so cancel can
	 * return to it.
	 */
	private void showSizesDialog() {
		popChooseSize = new PopupWindow(this);
		sizeIndexBeforeChoose = currentSizeIndex;
		View view = View.inflate(this, R.layout.pop_shopping_choose_size, null);
		chooseSizeWheel = (WheelVerticalView) view.findViewById(R.id.wvv_choose_size);
		tvFinish = (TextView) view.findViewById(R.id.tv_finish);
		tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
		tvFinish.setOnClickListener(this);
		tvCancel.setOnClickListener(this);

		if(productSizes != null && productSizes.length>0){
			initWheel();
		}

		popChooseSize.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popChooseSize.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Setting a background drawable lets a focusable, outside-touchable PopupWindow be
		// dismissed by an outside tap or the back key.
		popChooseSize.setBackgroundDrawable(new BitmapDrawable());
		popChooseSize.setFocusable(true);
		popChooseSize.setOutsideTouchable(true);
		popChooseSize.setContentView(view);
		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		popChooseSize.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Wheel adapter over the product sizes, showing each size's attr_name in the item_product_size
	 * layout.
	 */
	private class MyAdapter extends AbstractWheelTextAdapter{

		private ShoppingDetail.ProductSize[] sizes;
		protected MyAdapter(Context context, ShoppingDetail.ProductSize[] sizes) {
			super(context, R.layout.item_product_size, 0);
			setItemTextResource(R.id.tv_size_name);
			this.sizes = sizes;
		}

		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			TextView name = (TextView) super.getItem(index, convertView, parent).findViewById(R.id.tv_size_name);
			name.setText(sizes[index].attr_name);

			return super.getItem(index, convertView, parent);
		}

		@Override
		public int getItemsCount() {
			// The wheel's item count equals the size array length.
			return sizes.length;
		}

		@Override
		protected CharSequence getItemText(int index) {
			return sizes[index].attr_name;
		}
	}

	private void initWheel() {

		if(productSizes != null){

			// The wheel is half the screen height from SolnovioApplication.screenHeigh, for
			// example 960 pixels on a 1920-pixel screen.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,SolnovioApplication.screenHeigh/2);
			chooseSizeWheel.setLayoutParams(layoutParams);

			MyAdapter adapter = new MyAdapter(ShoppingDetailActivity.this,productSizes);
			chooseSizeWheel.setViewAdapter(adapter);
			// The wheel opens on the current selection, not on the first item.
			chooseSizeWheel.setCurrentItem(currentSizeIndex);
			chooseSizeWheel.addScrollingListener(new OnWheelScrollListener() {

				@Override
				public void onScrollingStarted(AbstractWheel wheel) {
				}

				@Override
				public void onScrollingFinished(AbstractWheel wheel) {
					// The index changes only when scrolling stops, not on each intermediate item.
					currentSizeIndex = wheel.getCurrentItem();
				}
			});

		}

	}

	private void refreshNum() {
		// Shows the count in the buy popup's label, so the popup must already be built.
		tvChooseNumValue.setText(currentNum + "");
	}

	private void showBuyDialog() {

		// Builds a new popup and rebinds all view fields to its layout on each call, so the old
		// views are no longer updated.
		popupWindow = new PopupWindow(this);
		View view = View.inflate(this, R.layout.dialog_add_to_shopping, null);
		llChooseSize = (LinearLayout) view.findViewById(R.id.ll_choose_size);
		ivChooseSize = (ImageView) view.findViewById(R.id.iv_choose_size);
		ivChooseNumMine = (ImageView) view
				.findViewById(R.id.iv_choose_num_minus);
		ivChooseNumPlus = (ImageView) view
				.findViewById(R.id.iv_choose_num_plus);
		btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
		btnCancel = (Button) view.findViewById(R.id.btn_cancel);
		tvChooseSizeValue = (TextView) view
				.findViewById(R.id.tv_choose_size_value);
		tvChooseNumValue = (TextView) view
				.findViewById(R.id.tv_choose_num_value);
		rlChoose = (RelativeLayout) view.findViewById(R.id.rl_choose_size);
		line = view.findViewById(R.id.v_choose_size);

		// With no sizes the size row is hidden and only the count can be chosen.
		if(productSizes == null || productSizes.length<= 0){
			rlChoose.setVisibility(View.GONE);
		}else{
			rlChoose.setVisibility(View.VISIBLE);
		}

		llChooseSize.setOnClickListener(this);
		ivChooseNumMine.setOnClickListener(this);
		ivChooseNumPlus.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setContentView(view);
		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);

		// Shows the count and size left from the last use, since currentNum and currentSizeIndex
		// persist.
		tvChooseNumValue.setText(currentNum + "");
		setCurrentSize();

		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent is needed so initData reads the id from the new intent rather than the
		// original one.
		setIntent(intent);

		initData();

	}
}
