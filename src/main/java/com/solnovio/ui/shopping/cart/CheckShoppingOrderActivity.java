/*
 * Shows the checkout summary for the cart, lets the user choose an address, a voucher and a
 * payment method, then creates the order and pays it through Alipay or WeChat. At start it
 * requests an order preview (products, amounts, default address) and fills the screen from it;
 * choosing a voucher repeats that request with the coupon serial so the amounts refresh.
 * Confirming posts the order, keeps the returned serial in orderSn, then asks the server for a
 * signature on the channel in payChannel and starts the matching payment SDK. The Alipay result
 * comes back from a worker thread through mHandler. Address and voucher choices come back through
 * static ShoppingParams fields, not through the result Intent.
 */
package com.solnovio.ui.shopping.cart;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.solnovio.R;
import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.constants.Constants;
import com.solnovio.model.OrderSignMode;
import com.solnovio.model.ShoppingCheckOrderMode;
import com.solnovio.model.SubmitOrderMode;
import com.solnovio.model.WxOrderSignMode;
import com.solnovio.model.entity.CheckOrder;
import com.solnovio.model.entity.CheckOrderEntity;
import com.solnovio.model.entity.GetAddress;
import com.solnovio.model.entity.OrderEntity;
import com.solnovio.model.entity.OrderSign;
import com.solnovio.model.entity.OrderSignEntity;
import com.solnovio.model.entity.PayWay;
import com.solnovio.model.entity.PayWayEntity;
import com.solnovio.model.entity.ShoppingProduct;
import com.solnovio.model.entity.WxOrderSignEntity;
import com.solnovio.ui.WebActivity;
import com.solnovio.ui.adapter.PayWayAdapter;
import com.solnovio.ui.adapter.ShoppingCartAdapter;
import com.solnovio.ui.base.BaseActivity;
import com.solnovio.ui.magzine.ZineDetailActivity;
import com.solnovio.ui.shopping.ShoppingDetailActivity;
import com.solnovio.ui.shopping.ShoppingParams;
import com.solnovio.ui.shopping.address.ChooseShoppingAddressActivity;
import com.solnovio.ui.shopping.order.ShoppingOrderActivity;
import com.solnovio.ui.tool.MyErrorDialog;
import com.solnovio.ui.views.NoScrollListView;
import com.solnovio.utils.PassportManager;
import com.solnovio.utils.PayResult;
import com.solnovio.utils.ToastShow;
import com.solnovio.utils.Util;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CheckShoppingOrderActivity extends BaseActivity {
	/**
	 * Request codes for the address and voucher screens; onActivityResult compares the returned
	 * result code, not the request code, against these values, so its branches run only when the
	 * opened screen returns the same number as its result.
	 */
	public static final int CODE_SHOW_ADDRESS=0x00020000;
	public static final int CODE_CHOOSE_CHIP=0x00020001;
	private NoScrollListView productList;
	private ShoppingCartAdapter shoppingCartAdapter;
	private List<ShoppingProduct> products;
	private CheckOrder checkOrder;
	private boolean isGetPayWay;//获取支付方式
	private TextView tvTotalPrice, tvFavorable, tvCashCoupon,
	tvFreightCharge, tvAmountPayable, tvProductSize, tvPayMode, tvUsedCoupon, tvPayTime;
	private NoScrollListView payWay;
	private PayWayAdapter mAdapter;
	/**
	 * Id of the chosen payment entry, sent as payid when the order is created; setPayWay resets it
	 * to the id of the second parsed entry.
	 */
	private String payMode = "2";
	/**
	 * Decides the signature request and SDK: "wechat" routes getSign to WxOrderSignMode and the
	 * WeChat request, any other value to OrderSignMode and Alipay.
	 */
	private String payChannel = "wechat";
	/**
	 * Empty means no delivery address; confirming is refused while it is empty unless the order
	 * type is "2".
	 */
	private String addressId="";
	/**
	 * Stays empty until a voucher is picked; sent as couponsn.
	 */
	private String couponCode = "";
	/**
	 * Filled by a successful order creation and reused by every later signature request.
	 */
	private String orderSn;
	private TextView uName, uPhone, uAddress,tvShouldPay;
	private LinearLayout llAddress,llUserName;
	private ImageView ivChooseAddress;
	private RelativeLayout rlAddress;
	private View addressLine;
	private Button btnConfirm; 
	/**
	 * Once true, confirming again skips order creation and asks for a new signature on the same
	 * orderSn.
	 */
	private boolean isPayFail;
	/**
	 * Parsed by initPayWay into the payment list; the entry order here fixes list positions and
	 * the default chosen in setPayWay.
	 */
	private String payModeJson = "{\"data\":{\"plat\":[{\"id\":\"1\",\"is_plat\":\"1\",\"keya\":null,\"sort\":\"1\",\"keyb\":null,\"pay_code\":\"alipay\",\"payment_logo\":\"payment_1.gif\",\"parent_id\":\"0\",\"is_valid\":\"1\",\"pay_name\":\"支付宝\"},{\"id\":\"2\",\"is_plat\":\"1\",\"keya\":\"\",\"sort\":\"2\",\"keyb\":\"\",\"pay_code\":\"wechatpay\",\"payment_logo\":\"payment_2.gif\",\"parent_id\":\"0\",\"is_valid\":\"1\",\"pay_name\":\"微信支付\"}]}" +
			",\"tipinfo\":\"\",\"status\":1}\n";
	/**
	 * Same list the adapter shows, so a clicked row position indexes it directly.
	 */
	private List<PayWay.Plat> plat;
	// 微信api
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_shopping_order);
		// Runs after initView because initData and setPayWay write into views found there.
		initView();
		initData();
	}
	private static final int SDK_PAY_FLAG = 1;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				// Set for every result, success and pending included, so a later confirm reuses
				// orderSn instead of creating another order.
				isPayFail = true;
				// 支付宝返回此次支付结果及加签
				String resultInfo = payResult.getResult();
				String resultStatus = payResult.getResultStatus();

				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(CheckShoppingOrderActivity.this,
							"支付成功", Toast.LENGTH_SHORT).show();
					// Only this branch leaves the screen; on pending or failure the user stays and
					// may confirm again.
					isPaySuccess(true);	
				} else {
					// “8000”代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(CheckShoppingOrderActivity.this,
								"支付结果确认中", Toast.LENGTH_SHORT).show();	
					} else {
						// 其他值判断为支付失败
						Toast.makeText(CheckShoppingOrderActivity.this,
								"支付失败", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
			default:
				break;
			}
		};
	};

	private void initView() {
		initTitleView();
		tvTitle.setText("填写核对订单");
		tvLeft.setOnClickListener(this);
		productList = (NoScrollListView) findViewById(R.id.nlv_my_shopping_products);
		tvTotalPrice = (TextView) findViewById(R.id.tv_total_price);
		tvFavorable = (TextView) findViewById(R.id.tv_favorable);
		tvCashCoupon = (TextView) findViewById(R.id.tv_cash_coupon);
		tvFreightCharge = (TextView) findViewById(R.id.tv_freight_charge);
		tvAmountPayable = (TextView) findViewById(R.id.tv_amount_payable);
		tvProductSize = (TextView) findViewById(R.id.tv_product_size);
		payWay = (NoScrollListView) findViewById(R.id.nlv_pay_way);
		tvPayMode = (TextView) findViewById(R.id.tv_pay_mode);
		tvUsedCoupon = (TextView) findViewById(R.id.tv_coupons);
		ivChooseAddress = (ImageView) findViewById(R.id.iv_choose_address);
		llUserName = (LinearLayout) findViewById(R.id.ll_username);
		rlAddress = (RelativeLayout) findViewById(R.id.rl_address);
		addressLine = findViewById(R.id.v_address_line);
		llAddress = (LinearLayout) findViewById(R.id.ll_address);
		//支付方式adapter
		mAdapter = new PayWayAdapter(this);
		payWay.setAdapter(mAdapter);
		// Starts empty; setPayWay replaces it with the parsed list it also hands to the adapter.
		plat = new ArrayList<PayWay.Plat>();
		//选择支付方式
		payWay.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Example: tapping row 0 of the embedded list sets payMode "1" and payChannel
				// "alipay". Ids other than "1" and "2" change payMode but keep the previous
				// channel.
				payMode = plat.get(position).id;
				mAdapter.setChecked(position);
				// Collapses the picker after a choice; showPayMode reopens it.
				payWay.setVisibility(View.GONE);
				tvPayMode.setText(plat.get(position).pay_name);
				if("1".equals(payMode)) {
					payChannel = "alipay";
				} else if ("2".equals(payMode)) {
					payChannel = "wechat";
				}				
			}
		});
		uName = (TextView) findViewById(R.id.tv_user_name);
		uPhone = (TextView) findViewById(R.id.tv_user_phone);
		uAddress = (TextView) findViewById(R.id.tv_shooping_address);
		tvPayTime = (TextView) findViewById(R.id.tv_pay_time);
		// These rows and the confirm button are handled in onClick.
		findViewById(R.id.ll_address).setOnClickListener(this);
		findViewById(R.id.rl_use_chit).setOnClickListener(this);
		findViewById(R.id.rl_pay_mode).setOnClickListener(this);
		btnConfirm = (Button) findViewById(R.id.btn_confirm);
		btnConfirm.setOnClickListener(this);
		tvShouldPay = (TextView) findViewById(R.id.tv_should_pay);
	}


	@Override
    protected void onResume() {
		super.onResume();
    }

	private void initData() {
		// Passing null leaves out coupon_sn, so the first preview has no voucher applied.
		getDatasFromNet(null);
		initPayWay();

		shoppingCartAdapter = new ShoppingCartAdapter(this, 1);
		productList.setAdapter(shoppingCartAdapter);

		productList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position indexes products, the list last given to shoppingCartAdapter in
				// setData.
				ShoppingProduct productInfo = products.get(position);
				String pType = productInfo.type;
				// Types other than the ones handled below ignore the click.
				if (TextUtils.isEmpty(pType) || "0".equals(pType)) {// 实体产品
					Intent mIntent = new Intent(CheckShoppingOrderActivity.this,
							ShoppingDetailActivity.class);
					mIntent.putExtra("id", products.get(position).product_id);
					startActivity(mIntent);
				} else if ("1".equals(pType) || "3".equals(pType)) {// 积分商城
					Intent scoreIntent = new Intent(CheckShoppingOrderActivity.this, WebActivity.class);
					scoreIntent.putExtra("title", products.get(position)
							.product_name);
					scoreIntent.putExtra("web_type", 0);
					// Relative page path built from the product id, e.g. id 42 gives
					// "tab/detail?id=42".
					scoreIntent.putExtra("target_url", "tab/detail?id=" + products.get(position)
							.product_id);
					startActivity(scoreIntent);
				} else if ("2".equals(pType) || "4".equals(pType)) {// 杂志
					Intent zineIntent = new Intent(CheckShoppingOrderActivity.this, ZineDetailActivity.class);
					zineIntent.putExtra("id", products.get(position).product_id);
					zineIntent.putExtra("title", products.get(position)
							.product_name);
					startActivity(zineIntent);
				}
			}
		});
	}

	//获取支付方式
	private void initPayWay() {
		Gson gson = new Gson();
		PayWayEntity entity = gson.fromJson(payModeJson, PayWayEntity.class);
		setPayWay(entity.data);
	}

	protected void setPayWay(PayWay data) {
		plat = data.plat;
		isGetPayWay = true;
		// Needs at least two entries; the second becomes the default, and payChannel is set to
		// "wechat" so that the label, payMode and channel agree before any tap.
		payMode = data.plat.get(1).id;
		tvPayMode.setText(data.plat.get(1).pay_name);
		payChannel = "wechat";
		mAdapter.setData(data.plat);
	}
	
	//获取检查购物车数据
	private void getDatasFromNet(String coupon_sn) {
		ShoppingCheckOrderMode shoppingCheckOrderMode = new ShoppingCheckOrderMode(
				new IBaseCallback() {
					@Override
					public void onSuccess(int statusCode, Object result) {
						// A reply of another type is ignored; a status other than 1 only shows
						// tipInfo when present and keeps the previous checkOrder and screen.
						if (result != null && result instanceof CheckOrderEntity) {
							CheckOrderEntity entity = (CheckOrderEntity) result;
							if (1 == entity.status) {
								checkOrder = entity.data;
								setData();
							}else{
								if (!TextUtils.isEmpty(entity.tipInfo)) {
									Toast.makeText(CheckShoppingOrderActivity.this
											, entity.tipInfo, Toast.LENGTH_LONG).show();
								}
							}
						}
					}

					@Override
					public void onFail(int statusCode, Object result) {
						MyErrorDialog
								.showErrorDialog(CheckShoppingOrderActivity.this);
					}
				});
		HashMap<String, String> paramHashMap = new HashMap<String, String>();
		// The "" prefix turns the value into a String, so a null token is sent as the text "null".
		paramHashMap.put("uid", "" + PassportManager.getInstance().getUID());
		paramHashMap.put("token", "" + PassportManager.getInstance().getUserToken());
		if (!TextUtils.isEmpty(coupon_sn)) {
			paramHashMap.put("coupon_sn", coupon_sn);
		}
		shoppingCheckOrderMode.getDataFromServerByType(0, paramHashMap);
	}

	protected void setData() {
		if (checkOrder==null) {
			return;
		}
		// When the list is null or empty nothing below runs, so amounts and address keep their
		// previous values.
		products = checkOrder.productList;
		if (products != null && products.size() > 0) {
			tvTotalPrice.setText("¥" + checkOrder.product_amount);
			tvFavorable.setText("¥" + checkOrder.coupon_amount);
			tvCashCoupon.setText("¥" + checkOrder.coupon_amount);
			tvFreightCharge.setText("¥" + checkOrder.shipping_fee);
			tvAmountPayable.setText("¥" + checkOrder.need_pay_amount);
			tvProductSize.setText("" + checkOrder.quantity);
			tvShouldPay.setText("¥" + checkOrder.need_pay_amount);
			// add_time is in seconds and Date wants milliseconds; the L suffix keeps the product
			// in long, so a second count above 2147483 does not overflow int, e.g. 90 becomes
			// 90000.
			tvPayTime.setText(Util.shoppingDataFormat(new Date(checkOrder.add_time * 1000L)));
			shoppingCartAdapter.setData(products);
			if (checkOrder.address_info != null) {
				uName.setText(checkOrder.address_info.consignee);
				uPhone.setText(checkOrder.address_info.mobile);
				// Joins the four address parts with "-", e.g. A, B, C and D give "A-B-C-D".
				uAddress.setText(checkOrder.address_info.province_name + "-"
						+ checkOrder.address_info.city_name + "-"
						+ checkOrder.address_info.district_name + "-"
						+ checkOrder.address_info.address);
				// The preview's address becomes the default; clearing addressId in the other
				// branch makes confirm ask for an address.
				addressId = checkOrder.address_info.id;
				isShowAddress(true);
			} else {
				isShowAddress(false);
				uName.setText("");
				uPhone.setText("");
				uAddress.setText("");
				addressId="";
			}
		}
	}

	//是否显示地址
	private void isShowAddress(boolean isShow) {
		// ivChooseAddress stays visible in both branches so an address can still be picked when
		// none is set.
		if (isShow) {
			llUserName.setVisibility(View.VISIBLE);
			rlAddress.setVisibility(View.VISIBLE);
			ivChooseAddress.setVisibility(View.VISIBLE);
			addressLine.setVisibility(View.VISIBLE);
		} else {
			llUserName.setVisibility(View.GONE);
			rlAddress.setVisibility(View.GONE);
			ivChooseAddress.setVisibility(View.VISIBLE);
			addressLine.setVisibility(View.GONE);
		}

		// Reads checkOrder.orderType once checkOrder is loaded, and orderType must then be non-null,
		// since a switch on a null String throws. Types other than "1", "2" and "3", or no loaded
		// order, leave llAddress as it is.
		switch (checkOrder == null ? "" : checkOrder.orderType) {
		case "1":
		case "3":
			llAddress.setVisibility(View.VISIBLE);
			break;
		case "2":
			llAddress.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.solnovio.ui.base.BaseActivity#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {

		// Back arrow in the title bar closes the screen without ordering.
		case R.id.txt_left:
			finish();
			break;

		case R.id.ll_address:
			Intent addressIntent = new Intent(this,
					ChooseShoppingAddressActivity.class);
			// The chosen address comes back through ShoppingParams.showAddress, read in
			// onActivityResult.
			addressIntent.putExtra("is_choose", true);
			fowardToActivityForResult(addressIntent,CODE_SHOW_ADDRESS);
			break;

		case R.id.btn_confirm:
			// An address is required unless the order type is "2", which also hides the address
			// block; nothing happens until checkOrder has loaded.
			if (checkOrder == null) {
				break;
			}
			if (TextUtils.isEmpty(addressId) && !"2".equals(checkOrder.orderType)) {				
				ToastShow.showLongToast(this, "请填写收货地址！");
			} else {
				submitOrder();
			}
			break;

		case R.id.rl_pay_mode:
			// Toggles the payment list open or shut.
			showPayMode();
			break;

		case R.id.rl_use_chit://使用代金卷
			if (checkOrder == null) {
				break;
			}
			// The product amount reaches the voucher screen through this static field, so it must
			// be set before the screen opens.
			ShoppingParams.orderAmount = checkOrder.product_amount;
			fowardToActivityForResult(new Intent(this, ChooseShoppingChitActivity.class),
					CODE_CHOOSE_CHIP);
			break;

		default:
			break;
		}
	}

	private void submitOrder() {
		// First attempt creates the order; after any payment attempt, isPayFail skips straight to
		// a new signature for the stored orderSn.
		if (!isPayFail) {
			SubmitOrderMode submitOrderMode = new SubmitOrderMode(new IBaseCallback() {
				@Override
				public void onSuccess(int statusCode, Object result) {
					if (result != null && result instanceof OrderEntity){
						OrderEntity orderEntity = (OrderEntity) result;
						if (1 == orderEntity.status) {
							// Stored before getSign, which reads it for its request.
							orderSn = orderEntity.data.order_sn;
							getSign();
						}else{
							// A status other than 1 shows the server's tip and creates no
							// signature request.
							ToastShow.showLongToast(CheckShoppingOrderActivity.this,
									orderEntity.tipInfo);
						}
					}
				}
	
				@Override
				public void onFail(int statusCode, Object result) {
					ToastShow.showLongToast(CheckShoppingOrderActivity.this,
							"创建订单失败！");
				}
			});
			HashMap<String, String> paramHashMap = new HashMap<String, String>();
			paramHashMap
					.put("uid", "" + PassportManager.getInstance().getUID());
			paramHashMap.put("token",
					"" + PassportManager.getInstance().getUserToken());
			// couponsn is empty when no voucher was picked; order_type is the one from the
			// preview.
			paramHashMap.put("couponsn", couponCode);
			paramHashMap.put("addrid", addressId);
			paramHashMap.put("remark","");
			paramHashMap.put("payid", payMode);
			// Needs checkOrder loaded, which the confirm branch in onClick checks before calling
			// here.
			paramHashMap.put("order_type", checkOrder.orderType);
			submitOrderMode.getDataFromServerByType(0, paramHashMap);		
		} else {
			getSign();
		}
	}

	//获取签名
	protected void getSign() {
		// WeChat gets the parsed OrderSign fields; any other channel gets the whole entity, whose
		// data field the Alipay toPay hands to PayTask.
		if ("wechat".equals(payChannel)) {
			WxOrderSignMode orderSignMode = new WxOrderSignMode(new IBaseCallback() {
				
				@Override
				public void onSuccess(int statusCode, Object result) {
					WxOrderSignEntity entity = (WxOrderSignEntity) result;
					if (result != null && result instanceof WxOrderSignEntity) {
						if (1 == entity.status) {
							// Overload chosen by type: OrderSign goes to the WeChat toPay.
							toPay(entity.data);
						}else {
							ToastShow.showLongToast(CheckShoppingOrderActivity.this,
									entity.tipinfo);
						}
					}
				}
				
				@Override
				public void onFail(int statusCode, Object result) {
					ToastShow.showLongToast(CheckShoppingOrderActivity.this,	
							"获取签名失败！");
				}
			});
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("order_sn", orderSn);
			hashMap.put("pay_channel", payChannel);
			orderSignMode.getDataFromServerByType(0, hashMap);
		}else {
			OrderSignMode orderSignMode = new OrderSignMode(new IBaseCallback() {
			
				@Override
				public void onSuccess(int statusCode, Object result) {
					OrderSignEntity entity = (OrderSignEntity) result;
					if (result != null && result instanceof OrderSignEntity) {
						if (1 == entity.status) {
							// OrderSignEntity goes to the Alipay toPay.
							toPay(entity);
						}else {
							ToastShow.showLongToast(CheckShoppingOrderActivity.this,
									entity.tipinfo);
						}
					}
				}
			
				@Override
				public void onFail(int statusCode, Object result) {
					ToastShow.showLongToast(CheckShoppingOrderActivity.this,	
						"获取签名失败！");
					}
			});
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("order_sn", orderSn);
			hashMap.put("pay_channel", payChannel);
			orderSignMode.getDataFromServerByType(0, hashMap);
		}	
	}

	//支付宝支付
	protected void toPay(final OrderSignEntity entity) {
		// PayTask.pay blocks until the Alipay flow ends, so it runs on its own thread and returns
		// its result string to mHandler, which works on the main thread.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(CheckShoppingOrderActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(entity.data, true);
				
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
	
	//微信支付
	protected void toPay(OrderSign orderSignMode) {
		// The global app id is overwritten with the one the server signed for, so other code
		// reading Constants.WX_APP_ID sees this value.
		Constants.WX_APP_ID = orderSignMode.appid;
		api = WXAPIFactory.createWXAPI(this, orderSignMode.appid);
		api.registerApp(orderSignMode.appid);
		try{
			PayReq request = new PayReq();
			request.appId = orderSignMode.appid;
			request.partnerId = orderSignMode.partnerid;
			request.prepayId= orderSignMode.prepayid;
			request.nonceStr= orderSignMode.noncestr;
			request.timeStamp= orderSignMode.timestamp;
			request.packageValue = orderSignMode.payPackage;
			request.sign= orderSignMode.sign;		
			// The installed check comes first; sendReq returning false means the request was not
			// handed to WeChat.
			if (!Util.isWeixinAvilible(this)) {
				ToastShow.showLongToast(this,	
						"未安装微信APP！");
			} else if(!api.sendReq(request)){
				ToastShow.showLongToast(this,	
						"支付失败！");
			}else {
				// The activity is published in a static field only when the request was actually
				// sent.
				ShoppingParams.checkShoppingOrderActivity =
						this;
			}
			// Reached after any attempt that did not throw, sent or not; an exception skips it, so
			// the next confirm creates a new order.
			isPayFail = true; 
		}catch(Exception e){
			Log.e("PAY_GET", "异常："+e.getMessage());
			ToastShow.showLongToast(this,	
					"支付失败！");
		}
	}

	//显示支付方式
	private void showPayMode() {
		// isShown is false while the list is hidden, so each call flips its visibility.
		if (payWay.isShown()) {
			payWay.setVisibility(View.GONE);
		} else {
			payWay.setVisibility(View.VISIBLE);
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null showAddress leaves the current address and addressId unchanged.
		if (resultCode==CODE_SHOW_ADDRESS) {//地址
			if (ShoppingParams.showAddress!=null) {
				GetAddress address = ShoppingParams.showAddress;
				uName.setText(address.consignee);
				uPhone.setText(address.mobile);
				uAddress.setText(address.province_name + "-"
						+ address.city_name + "-"
						+ address.district_name + "-"
						+ address.address);
				addressId = address.id;
				isShowAddress(true);
			}
		}else if (resultCode==CODE_CHOOSE_CHIP) {//代金卷
			if (ShoppingParams.chooseChit!=null) {
				tvUsedCoupon.setText(ShoppingParams.chooseChit.coupon_name);
				// The new code is sent on the next order creation, and useCoupon refreshes the
				// amounts.
				couponCode = ShoppingParams.chooseChit.coupon_sn;
				useCoupon();
			}
		}
	}

	//代金卷重新获取需要支付的价格
	private void useCoupon() {
		// Reads chooseChit again; the caller has checked it is not null.
		getDatasFromNet(ShoppingParams.chooseChit.coupon_sn);
		
	}

	//判断支付是否成功
	private void isPaySuccess(boolean isPaySuccess) {
		// Called only with true from the Alipay handler here; success opens the order list with
		// showPage 1, sets the static isDoBought flag and closes this screen, while the other
		// branch opens it with showPage 0.
		if (isPaySuccess) {
			Intent successIntent = new Intent(this, ShoppingOrderActivity.class);
			successIntent.putExtra("showPage", 1);
			startActivity(successIntent);
			ShoppingParams.isDoBought = true;
			finish();
		} else {
			Intent failIntent = new Intent(this, ShoppingOrderActivity.class);
			failIntent.putExtra("showPage", 0);
			startActivity(failIntent);
			finish();
		}
	}
}
