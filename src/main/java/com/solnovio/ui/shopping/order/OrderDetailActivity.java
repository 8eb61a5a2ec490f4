/*
 * Shows one order's details and lets the user pay for it with Alipay or WeChat. onCreate binds the
 * views. requestData then reads the order number, status code and coupon name from the launching
 * intent, and loads only when an order number is present. initData requests the order from the
 * server, whose success callback fills the page through setData, and builds the payment list from
 * embedded JSON. The chosen method lives in payMode and payChannel, which the list click,
 * setPayWay and the loaded order all write. getSign reads payChannel to pick a signing request,
 * and the signed result goes to one of two toPay overloads. Alipay's outcome returns through
 * mHandler.
 */
package com.solnovio.ui.shopping.order;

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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.solnovio.R;
import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.constants.Constants;
import com.solnovio.model.OrderDetailMode;
import com.solnovio.model.OrderSignMode;
import com.solnovio.model.WxOrderSignMode;
import com.solnovio.model.entity.GetAddress;
import com.solnovio.model.entity.OrderDetail;
import com.solnovio.model.entity.OrderDetailEntity;
import com.solnovio.model.entity.OrderSign;
import com.solnovio.model.entity.OrderSignEntity;
import com.solnovio.model.entity.PayOrder;
import com.solnovio.model.entity.PayWay;
import com.solnovio.model.entity.PayWayEntity;
import com.solnovio.model.entity.WxOrderSignEntity;
import com.solnovio.ui.WebActivity;
import com.solnovio.ui.adapter.OrderShoppingCartAdapter;
import com.solnovio.ui.adapter.PayWayAdapter;
import com.solnovio.ui.base.BaseActivity;
import com.solnovio.ui.magzine.ZineDetailActivity;
import com.solnovio.ui.shopping.ShoppingDetailActivity;
import com.solnovio.ui.shopping.ShoppingParams;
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

/**
 * 订单详情
 * 
 */
public class OrderDetailActivity extends BaseActivity{

	/**
	 * Compared against resultCode, not requestCode, in onActivityResult, so a child screen must
	 * return one of these as its result code for the address or coupon display to change.
	 */
	public static final int CODE_SHOW_ADDRESS = 0x20000;
	public static final int CODE_CHOOSE_CHIP = 0x20001;
	
	private NoScrollListView productList;
	private TextView tvTotalPrice;
	private TextView tvFavorable;
	private TextView tvFreightCharge;
	private TextView tvAmountPayable;
	private TextView tvProductSize;
	private TextView tvPayTime;
	private TextView tvCashCoupon;
	private TextView uName;
	private TextView uPhone;
	private TextView uAddress;
	private NoScrollListView payWay;
	private TextView tvPayMode;
	private TextView tvOrderSn;
	private TextView tvUsedCoupon;
	private LinearLayout llAddress;
	private Button btnConfirm;

	private OrderShoppingCartAdapter shoppingCartAdapter;

	private PayWayAdapter mAdapter;
	private PayWay mPayWay;
	/**
	 * Options in row order. The list click handler indexes this by row position, so it must match
	 * the adapter's rows; setPayWay keeps them in step by giving both the same list.
	 */
	private List<PayWay.Plat> plat;
	/**
	 * Null until order details arrive with at least one product; the product click handler indexes
	 * it by row position.
	 */
	private List<PayOrder.OrderProductInfo> products;
	private OrderDetail orderDetail;
	private boolean isShowPayWay;
	private String payMode="1"; //支付方式，即用哪中支付方式 zfb=1
	/**
	 * Channel name sent to the server. getSign takes the WeChat path only for "wechat"; every
	 * other value goes the Alipay way.
	 */
	private String payChannel="alipay";
	private String orderSn;
	/**
	 * Order status code from the intent, read by initPageStatus.
	 */
	private int from;
	private String couponName;
	
	//定义支付宝相关参数
	private static final int SDK_PAY_FLAG = 1;
	
	/**
	 * Fixed payment list parsed by initPayWay: id "1" with pay_code alipay sorts first and id "2"
	 * with wechatpay second, which is why setPayWay checks row 0 for id "1" and row 1 for id "2".
	 */
	private String payModeJson="{\"data\":{\"plat\":[{\"id\":\"1\",\"is_plat\":\"1\",\"keya\":null,\"sort\":\"1\",\"keyb\":null,\"pay_code\":\"alipay\",\"payment_logo\":\"payment_1.gif\",\"parent_id\":\"0\",\"is_valid\":\"1\",\"pay_name\":\"支付宝\"},{\"id\":\"2\",\"is_plat\":\"1\",\"keya\":\"\",\"sort\":\"2\",\"keyb\":\"\",\"pay_code\":\"wechatpay\",\"payment_logo\":\"payment_2.gif\",\"parent_id\":\"0\",\"is_valid\":\"1\",\"pay_name\":\"微信支付\"}]},\"tipinfo\":\"\",\"status\":1}\n";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		initView();
		// Must follow initView, because requestData writes tvOrderSn and the load path uses the
		// views initView looks up.
		requestData();
	}
	
	private void requestData(){
		
		 Intent intent= getIntent();
		 orderSn = intent.getStringExtra("order_sn");
		 from = intent.getIntExtra("type", 0x10000);//默认为待付款
		 couponName=intent.getStringExtra("order_coupon_name");
		 // With no order number nothing loads and initPageStatus never runs, so the confirm button
		 // keeps its layout visibility.
		 if(!TextUtils.isEmpty(orderSn)){
			 tvOrderSn.setText(orderSn);
			 initData();
		 }
		
		
	}
	
	/**
	 * Runs at the end of every setData. Paid (0x10001) and received (0x10002) orders hide the pay
	 * button, show 0 payable and detach the pay-mode row, so the list can no longer be opened.
	 * Codes other than these three leave the page as laid out.
	 */
	private void initPageStatus(){
		switch(from){
			case 0x10000://待付款
				btnConfirm.setVisibility(View.VISIBLE);
				break;
			case 0x10001://已付款
			case 0x10002://已收货
				btnConfirm.setVisibility(View.GONE);
				// Overwrites the amount setData just wrote, since setData runs first.
				tvAmountPayable.setText("0");
				findViewById(R.id.rl_pay_mode).setOnClickListener(null);
				break;
		}
		
		
	}

	private void initView() {

		initTitleView();
		tvTitle.setText("订单详情");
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
		tvOrderSn = (TextView) findViewById(R.id.tv_order_sn);
		tvUsedCoupon = (TextView) findViewById(R.id.tv_coupons);
		llAddress = (LinearLayout) findViewById(R.id.ll_address);
		mAdapter = new PayWayAdapter(this);
		payWay.setAdapter(mAdapter);

		plat=new ArrayList<PayWay.Plat>();
		// A tap stores the row's id, marks the row, collapses the list and shows the name. Ids
		// other than "1" and "2" leave payChannel as it was. Example: row 1 of payModeJson gives
		// id "2", so payChannel becomes "wechat".
		payWay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				payMode=plat.get(position).id;
				mAdapter.setChecked(position);
				payWay.setVisibility(View.GONE);
				tvPayMode.setText(plat.get(position).pay_name);
				if("1".equals(payMode)){
					payChannel="alipay";
				}else if("2".equals(payMode)){
					payChannel="wechat";
				}
			}
		});

		uName = (TextView) findViewById(R.id.tv_user_name);
		uPhone = (TextView) findViewById(R.id.tv_user_phone);
		uAddress = (TextView) findViewById(R.id.tv_shooping_address);
		tvPayTime = (TextView) findViewById(R.id.tv_pay_time);

		findViewById(R.id.rl_use_chit).setOnClickListener(this);
		findViewById(R.id.rl_pay_mode).setOnClickListener(this);
		btnConfirm = (Button) findViewById(R.id.btn_confirm);
		btnConfirm.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		
		super.onResume();
	}

	/**
	 * The order request starts before the pay list is built, so either may finish first. setData
	 * reapplies mPayWay to cover details that arrive after the list.
	 */
	private void initData() {
		getDatasFromNet();
		initPayWay();
		shoppingCartAdapter = new OrderShoppingCartAdapter(this,1);
		productList.setAdapter(shoppingCartAdapter);
		productList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Type picks the destination. "1" or "3" opens a web page for the product id, and
				// "2" or "4" opens the magazine screen. Empty or "0" opens the shop product
				// screen; any other type does nothing.
				PayOrder.OrderProductInfo productInfo = products.get(position);
				String pType = productInfo.type;
				if(!TextUtils.isEmpty(pType) && !"0".equals(pType)){
					if("1".equals(pType) || "3".equals(pType)){
						//跳转到web详情
						Intent scoreIntent = new Intent(OrderDetailActivity.this, WebActivity.class);
						scoreIntent.putExtra("title", products.get(position).product_name);
						scoreIntent.putExtra("web_type", 0);
						scoreIntent.putExtra("target_url", "/tab/detail?id=" + products.get(position).product_id);
						startActivity(scoreIntent);
					}else if("2".equals(pType) || "4".equals(pType)){
						Intent zineIntent = new Intent(OrderDetailActivity.this, ZineDetailActivity.class);
						zineIntent.putExtra("id", products.get(position).product_id);
						zineIntent.putExtra("title", products.get(position).product_name);
						startActivity(zineIntent);
					}
				}
				else{
					Intent mIntent = new Intent(OrderDetailActivity.this, ShoppingDetailActivity.class);
					mIntent.putExtra("id",products.get(position).product_id);
					startActivity(mIntent);
				}
			}
		});
		
	}
	
	private void initPayWay(){
		Gson gson = new Gson();
		// Gson maps the embedded JSON onto PayWayEntity, whose data field carries the plat list.
		PayWayEntity entity = gson.fromJson(payModeJson, PayWayEntity.class);
		setPayWay(entity.data);
		
	}
	private boolean isGetPayWay;//是否获取支付方式成功
	/**
	 * When the order carries a pay_name, its pay_id becomes payMode and row 0 or 1 is checked by
	 * that id. Otherwise the first option's id is used, row 0 is checked, and payChannel keeps its
	 * current value. Adapter data is set last, after the check state.
	 */
	protected void setPayWay(PayWay data){
		mPayWay=data;
		plat=data.plat;
		isGetPayWay=true;
		if(orderDetail != null && !TextUtils.isEmpty(orderDetail.info.pay_name)){
			payMode=orderDetail.info.pay_id;
			tvPayMode.setText(orderDetail.info.pay_name);
			if("1".equals(orderDetail.info.pay_id)){
				//输入支付宝
			 mAdapter.setChecked(0);
			 payChannel="alipay";
			}else if("2".equals(orderDetail.info.pay_id)){
				//输入微信支付
				mAdapter.setChecked(1);
				payChannel="wechat";
			}
		}else{
			// An empty plat list makes get(0) throw IndexOutOfBoundsException.
			payMode=data.plat.get(0).id;
			//默认支付宝，列表中勾选同一行
			mAdapter.setChecked(0);
		}
		mAdapter.setData(data.plat);
	}

	/**
	 * Sends uid, token and orderSn. Joining each to "" turns a null into the text "null" rather
	 * than dropping the key. Status 1 stores the data and calls setData. Other statuses toast
	 * tipinfo only when it is non-empty, and onFail shows the error dialog.
	 */
	private void getDatasFromNet(){

		OrderDetailMode orderDetailMode=new OrderDetailMode(new IBaseCallback() {
			
			@Override
			public void onSuccess(int s, Object o) {

				if(o!=null && o instanceof OrderDetailEntity){
					OrderDetailEntity entity = (OrderDetailEntity) o;
					if(entity.status==1){
						orderDetail=entity.data;
						setData();
					}else{
						//订单详情获取失败！
						if(!TextUtils.isEmpty(entity.tipinfo)){
							Toast.makeText(OrderDetailActivity.this, entity.tipinfo, Toast.LENGTH_LONG).show();
						}
					}
				}
			}
			
			@Override
			public void onFail(int s, Object o) {
				MyErrorDialog.showErrorDialog(OrderDetailActivity.this);
			}
		});
		
		HashMap<String, String> paramHashMap=new HashMap<String, String>();
		paramHashMap.put("uid", ""+ PassportManager.getInstance().getUID());
		paramHashMap.put("token",""+ PassportManager.getInstance().getUserToken());
		paramHashMap.put("orderSn",""+ orderSn);
		orderDetailMode.getDataFromServerByType(0, paramHashMap);
		
	}
	
	/**
	 * Price, address and product fields are filled only when the order has at least one product.
	 * Pay method and page status are applied whenever details exist.
	 */
	protected void setData() {
		if(orderDetail != null){
			products=orderDetail.product;
			if(products != null && products.size()>0){
				tvTotalPrice.setText("¥" + orderDetail.info.product_amount);
				tvFavorable.setText("¥" + orderDetail.info.coupon_amount); 
				tvCashCoupon.setText("¥" + orderDetail.info.coupon_amount); 
				tvFreightCharge.setText("¥" + orderDetail.info.shipping_fee);
				tvAmountPayable.setText("¥" + orderDetail.info.need_pay_amount);
	
				tvProductSize.setText("" + orderDetail.info.quantity);
				if(!TextUtils.isEmpty(couponName)){
					tvUsedCoupon.setText(couponName);
				}
				// add_time is in seconds, while Date takes milliseconds. For example "1500000000"
				// becomes 1500000000000. A non-numeric value makes parseLong throw
				// NumberFormatException.
				tvPayTime.setText(Util.shoppingDataFormat(new Date(Long
						.parseLong(orderDetail.info.add_time) * 1000)));
				shoppingCartAdapter.setData(products);
				uName.setText(orderDetail.info.consignee);
				uPhone.setText(orderDetail.info.mobile);
				// A city or address that is empty or the text "false" hides the whole address
				// block. For example, city "A" with address "false" is hidden instead of shown as
				// "A-false".
				if (TextUtils.isEmpty(orderDetail.info.address_city)
						|| "false".equals(orderDetail.info.address_city)
						|| TextUtils.isEmpty(orderDetail.info.address)
						|| "false".equals(orderDetail.info.address)) {
	
					llAddress.setVisibility(View.GONE);
					
				} else {
					uAddress.setText(orderDetail.info.address_city + "-"
							+ orderDetail.info.address);
				}
			}//设置支付方式
			// Lets the order's recorded pay_id override the default picked when the embedded list
			// loaded first.
			if(mPayWay != null){
				setPayWay(mPayWay);
			}
		}
		initPageStatus();
	}

	@Override
	public void onClick(View view) {
		
		super.onClick(view);
		switch (view.getId()) {
		case R.id.btn_confirm://确定
			getSign();
			break;
		case R.id.rl_pay_mode://支付方式
		showPayMode();
			break;
		case R.id.txt_left:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Both branches send order_sn and pay_channel. They differ in the model class and the toPay
	 * overload: WeChat passes entity.data as an OrderSign, while Alipay passes the whole entity.
	 */
	protected void getSign() {
		if("wechat".equals(payChannel)){
			//微信支付
			WxOrderSignMode orderSignMode=new WxOrderSignMode(new IBaseCallback() {
				
				@Override
				public void onSuccess(int s, Object o) {
					WxOrderSignEntity entity = (WxOrderSignEntity) o;
					if(o!=null && o instanceof WxOrderSignEntity){
						if(entity.status==1){
							toPay(entity.data);
						}else{
							ToastShow.showLongToast(OrderDetailActivity.this, entity.tipinfo);
						}
					}
				}
				
				@Override
				public void onFail(int s, Object o) {
						ToastShow.showLongToast(OrderDetailActivity.this, "获取签名失败！");
				}
			});
			
			HashMap<String, String> hashMap=new HashMap<String, String>();
			hashMap.put("order_sn", orderSn);
			hashMap.put("pay_channel", payChannel);
			orderSignMode.getDataFromServerByType(0,hashMap);
		}else{
			//支付宝支付
			OrderSignMode orderSignMode=new OrderSignMode(new IBaseCallback() {
				
				@Override
				public void onSuccess(int s, Object o) {
					OrderSignEntity entity = (OrderSignEntity) o;
					if(o!=null && o instanceof OrderSignEntity){
						if(entity.status==1){
							toPay(entity);
						}else{
							ToastShow.showLongToast(OrderDetailActivity.this, entity.tipinfo);
						}
					}
				}
				
				@Override
				public void onFail(int s, Object o) {
						ToastShow.showLongToast(OrderDetailActivity.this, "获取签名失败！");
				}
			});
			
			HashMap<String, String> hashMap=new HashMap<String, String>();
			hashMap.put("order_sn", orderSn);
			hashMap.put("pay_channel", payChannel);
			orderSignMode.getDataFromServerByType(0,hashMap);
		}
		
	}
	
	private IWXAPI api;
	/**
	 * PayTask.pay blocks until the user finishes, so it runs on a new thread. The raw result
	 * string is posted to mHandler with SDK_PAY_FLAG so the UI is updated on the handler's thread.
	 */
	protected void toPay(final OrderSignEntity entity) {
		Runnable payRunnable = new Runnable() {
			
			@Override
			public void run() {
				// 支付宝支付
				PayTask alipay = new PayTask(OrderDetailActivity.this);
				// entity.data is the signed order string from the server; true asks the SDK to
				// show its own loading view.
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
	/**
	 * Writes the appid into the shared static Constants.WX_APP_ID, registers the app and fills a
	 * PayReq from the server's fields. The payment outcome is not handled here; this method only
	 * reports whether the request was sent.
	 */
	protected void toPay(OrderSign orderSign) {
		Constants.WX_APP_ID = orderSign.appid;
        // 通过WXAPIFactory工厂，获得WXAPI的实例
        api = WXAPIFactory.createWXAPI(this,orderSign.appid );
        
        //将应用的appid注册到微信
        api.registerApp(orderSign.appid);
		try{
				PayReq req = new PayReq();
				req.appId			= orderSign.appid;
				req.partnerId		= orderSign.partnerid;
				req.prepayId		= orderSign.prepayid;
				req.nonceStr		= orderSign.noncestr;
				req.timeStamp		= orderSign.timestamp;
				req.packageValue	= orderSign.payPackage;
				req.sign			= orderSign.sign;
				
				// Returning here skips sendReq, so nothing reaches WeChat when it is not
				// installed.
				boolean isInstalled = Util.isWeixinAvilible(this);
				if(!isInstalled){
					ToastShow.showLongToast(this, "未安装微信APP！");
					return;
				}
				boolean sendResult= api.sendReq(req);
				if(!sendResult){
					ToastShow.showLongToast(this, "支付失败！");
				}
			
		}catch(Exception e){
			Log.e("PAY_GET", "异常："+ e.getMessage());
			Toast.makeText(this, "异常："+e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * isShown is also false when an ancestor is hidden, in which case a tap makes the list
	 * visible.
	 */
	private void showPayMode() {
		if(payWay.isShown()){
			payWay.setVisibility(View.GONE);
		}else{
			payWay.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The chosen address or coupon is read from the static ShoppingParams fields, not from the
		// returned Intent.
		if(resultCode==CODE_SHOW_ADDRESS){
			if(ShoppingParams.showAddress !=null){
				GetAddress address= ShoppingParams.showAddress;
				uName.setText(address.consignee);
				uPhone.setText(address.mobile);
				uAddress.setText(address.address);
			}
		}else if(resultCode==CODE_CHOOSE_CHIP){
			if(ShoppingParams.chooseChit !=null){
				tvUsedCoupon.setText(ShoppingParams.chooseChit.coupon_name);
			}
		}
	}
	
	/**
	 * 支付宝支付
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// PayResult splits the raw string from PayTask into a status code and result text.
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				String resultInfo = payResult.getResult();

				String resultStatus = payResult.getResultStatus();

				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(OrderDetailActivity.this, "支付成功", Toast.LENGTH_SHORT)
							.show();
					isPaySuccess(true);
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(OrderDetailActivity.this, "支付结果确认中", Toast.LENGTH_SHORT)
								.show();

					} else if(TextUtils.equals(resultStatus, "4000")){
						Toast.makeText(OrderDetailActivity.this, "支付失败", Toast.LENGTH_SHORT)
								.show();
					}else{
						Toast.makeText(OrderDetailActivity.this, "支付失败", Toast.LENGTH_SHORT)
						.show();
					}
				}
				break;
			}
			default:
				break;
			}
		};
	};
	
	/**
	 * True opens the order list on page 1 and sets ShoppingParams.isDoBought; false opens page 0.
	 * Both close this screen. The only call, from mHandler, passes true.
	 */
	private void isPaySuccess(boolean isPaySuccess){
		if(isPaySuccess){
			//成功进入已付款界面
			Intent successIntent = new Intent(this, ShoppingOrderActivity.class);
			successIntent.putExtra("showPage", 1);
			startActivity(successIntent);
			ShoppingParams.isDoBought = true;
			finish();
		}else{
			//失败返回待付款列表
			Intent failIntent = new Intent(this, ShoppingOrderActivity.class);
			failIntent.putExtra("showPage", 0);
			startActivity(failIntent);
			finish();
		}
	}
}
