/*
 * Runs a membership purchase. submitVipOrder creates the order on the server, stores the returned
 * order number and calls getSign. getSign fetches signing data for the chosen channel and hands it
 * to one of two toPay overloads. The Alipay overload calls the SDK on a worker thread and posts
 * the result to mHandler, which shows a toast and, on success, opens the order page. The WeChat
 * overload builds a PayReq and sends it to the WeChat app. payChannel, orderSn and isPayFail are
 * instance state shared across these steps, so a retry must use the same instance. mContext is
 * cast to Activity, and on the WeChat path to WebActivity.
 */
package com.solnovio.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.constants.Constants;
import com.solnovio.model.OrderSignMode;
import com.solnovio.model.SubmitVipOrderMode;
import com.solnovio.model.WxOrderSignMode;
import com.solnovio.model.entity.OrderEntity;
import com.solnovio.model.entity.OrderSign;
import com.solnovio.model.entity.OrderSignEntity;
import com.solnovio.model.entity.WebVip;
import com.solnovio.model.entity.WxOrderSignEntity;
import com.solnovio.ui.WebActivity;
import com.solnovio.ui.shopping.ShoppingParams;
import com.solnovio.ui.shopping.order.ShoppingOrderActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

public class PayVipUtils {
	
	//支付宝支付结果消息标志
	private static final int SDK_PAY_FLAG = 1;
	
	//获取当前上下文对象
	private Context mContext;
	
	//是否支付失败标志
	private boolean isPayFail = false;
	
	//获取订单号，上传到服务器，通过服务器获取签名，onSuccess需要请求服务器获取签名，所以不能通过传参的方式
	private String orderSn;


	 //支付方式：支付宝和微信
	 private String payChannel = "wechat";
	
	//微信支付api对象
	private IWXAPI api;
	
	/**
	 * 构造函数，把上下文当参数
	 * @param context 上下文
	 */
	public PayVipUtils(Context context) {
		// The context is kept as given, not as the application context, because the pay and
		// navigation steps cast it to an Activity.
		mContext = context;
	}
	
	/**
	 * 提交订单：包含完整的订单数据
	 */
	public void submitVipOrder(WebVip webVip) {

		/*
		* "payid": 2        //2:微信 1：支付宝
		* */

		switch (webVip.payid){
			// Any payid other than "1" or "2" leaves payChannel unchanged. That is "wechat" on a
			// new instance, or whatever an earlier call chose.
			case "2":
				payChannel = "wechat";
				break;
			case "1":
				payChannel = "alipay";
				break;
		}



		// Once isPayFail is set, no new order is created and the stored orderSn is signed again
		// for the current channel. For example: the first call with payid "2" creates an order and
		// launches WeChat, which sets isPayFail. A second call with payid "1" then switches to
		// alipay and re-signs that same order.
		if(!isPayFail){
			//订单提交成功的回调
			IBaseCallback dataCallBack = new IBaseCallback() {
				@Override
				public void onSuccess(int statusCode, Object result) {
					// A null result or a result of another type is ignored with no toast.
					if (result != null && result instanceof OrderEntity) {
						OrderEntity orderEntity = (OrderEntity) result;
						//成功，订单号处理，用于获取签名
						if (orderEntity.status == 1) {
							//获取订单号
							orderSn = orderEntity.data.order_sn;
							// orderSn must be assigned first, because getSign reads the field
							// rather than taking a parameter.
							getSign();
						} else {
							ToastShow.showLongToast(mContext, orderEntity.tipInfo);
						}
					}
				}
	
				@Override
				public void onFail(int statusCode, Object result) {
					ToastShow.showLongToast(mContext, "创建订单失败！");
				}
			};
	
			//VIP创建订单接口数据请求
	
			SubmitVipOrderMode submitOrderMode = new SubmitVipOrderMode(dataCallBack);
			HashMap<String, String> paramHashMap = new HashMap<String, String>();
	
			// Concatenating with "" turns each value into text, so a null ID becomes the string
			// "null".
			paramHashMap.put("uid", "" + PassportManager.getInstance().getUID());
			paramHashMap.put("token", "" + PassportManager.getInstance().getUserToken());
	
			paramHashMap.put("couponsn", webVip.couponsn);
			paramHashMap.put("addrid", webVip.addrid);
			paramHashMap.put("remark", webVip.remark);
			paramHashMap.put("payid", webVip.payid);
			paramHashMap.put("invoiceid", webVip.invoiceid);
			paramHashMap.put("order_type", webVip.order_type);
			paramHashMap.put("vip_type", webVip.vip_type);

			// The request is asynchronous. The outcome arrives in dataCallBack, which continues
			// the flow to getSign.
			submitOrderMode.getDataFromServerByType(0, paramHashMap);
		}else{
			//支付失败，所以重新获取签名，原本支付失败订单是成功的
			 getSign();
		}
		
	}
	
	/**
	 * 获取签名：包含订单号和支付方式
	 */
	protected void getSign() {

		// Both channels send the same two parameters but use different request models and response
		// entities. That difference decides which toPay overload runs.
		if ("wechat".equals(payChannel)) {
			IBaseCallback dataCallBack = new IBaseCallback() {
				@Override
				public void onSuccess(int statusCode, Object result) {
	
					WxOrderSignEntity entity = (WxOrderSignEntity) result;
	
					if (result != null && result instanceof WxOrderSignEntity) {
	
						if (entity.status == 1) {
	
							// entity.data is an OrderSign, which selects the WeChat overload of
							// toPay.
							toPay(entity.data);
						} else {
							ToastShow.showLongToast(mContext, entity.tipinfo);
						}
					}
				}
	
				@Override
				public void onFail(int statusCode, Object result) {
					ToastShow.showLongToast(mContext, "获取签名失败！");
				}
			};
	
			WxOrderSignMode orderSignMode = new WxOrderSignMode(dataCallBack);
	
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("order_sn", orderSn);
			hashMap.put("pay_channel", payChannel);
			orderSignMode.getDataFromServerByType(0, hashMap);
	
		} else {
	
			IBaseCallback dataCallBack = new IBaseCallback() {
				@Override
				public void onSuccess(int statusCode, Object result) {
					OrderSignEntity entity = (OrderSignEntity) result;
	
					if (result != null && result instanceof OrderSignEntity) {
	
						if (entity.status == 1) {
							// Passing the whole OrderSignEntity selects the Alipay overload of
							// toPay.
							toPay(entity);
						} else {
							ToastShow.showLongToast(mContext, entity.tipinfo);
						}
					}
	
				}
	
				@Override
				public void onFail(int statusCode, Object result) {
					ToastShow.showLongToast(mContext, "获取签名失败！");
				}
			};
			OrderSignMode orderSignMode = new OrderSignMode(dataCallBack);
	
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("order_sn", orderSn);
			hashMap.put("pay_channel", payChannel);
			orderSignMode.getDataFromServerByType(0, hashMap);
	
		}
	}
	
	/**
	 * 支付宝SDK提供的方式
	 * @param entity 签名的实体
	 */
	protected void toPay(final OrderSignEntity entity) {
		
		//支付宝支付线程，完成支付的调用
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {

				//构造PayTask对象
				PayTask alipay = new PayTask((Activity) mContext);
				//调用支付接口，获取支付结果
				String result = alipay.pay(entity.data, true);
				
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				// The Alipay result string travels as msg.obj. mHandler handles it on the looper
				// of the thread that created this instance.
				mHandler.sendMessage(msg);
			}
		};
		
		//必须异步调用
		Thread payThread = new Thread(payRunnable);
		// The thread is not kept. Its only output is the message it posts to mHandler.
		payThread.start();
	}


	
	/**
	 * 微信支付
	 * @param orderSignEntity 微信支付的实体
	 */
	protected void toPay(OrderSign orderSignEntity) {

		// The global app ID is overwritten with the server-supplied appid, so registerApp and any
		// other reader of Constants.WX_APP_ID see this value.
		Constants.WX_APP_ID = orderSignEntity.appid;
		
		//生成微信支付的API对象
		api = WXAPIFactory.createWXAPI(mContext, orderSignEntity.appid);
		
		//微信注册APP
		api.registerApp(Constants.WX_APP_ID);
		
		// An exception while building or sending the request only logs and shows a toast. In that
		// case isPayFail stays unchanged.
		try{
			//请求的实体
			PayReq req = new PayReq();
			
			//APP_ID
			req.appId = orderSignEntity.appid;
			
			//商户号
			req.partnerId = orderSignEntity.partnerid;
			
			//预支付订单
			req.prepayId = orderSignEntity.prepayid;
			
			//随机值
			req.nonceStr = orderSignEntity.noncestr;
			
			//时间戳
			req.timeStamp = orderSignEntity.timestamp;
			
			//微信支付扩展字段
			req.packageValue = orderSignEntity.payPackage;
			
			//签名
			req.sign = orderSignEntity.sign;
			
			//判断是否安装微信
			if (!Util.isWeixinAvilible(mContext)) {
				ToastShow.showLongToast(mContext, "未安装微信APP！");
				isPayFail = true;
				// isPayFail is set even when WeChat is missing, so the next submitVipOrder
				// re-signs the existing order instead of creating another.
				return;
			}

			//判断支付请求是否发送成功
			if (!api.sendReq(req)) {
				ToastShow.showLongToast(mContext, "支付失败！");
			}else {
				// Only a successfully sent request records the activity in the static
				// ShoppingParams.webActivity. This cast requires mContext to be a WebActivity.
				ShoppingParams.webActivity = (WebActivity) mContext;
			}
			// This flag is set whether or not sendReq succeeded, so any later submit reuses
			// orderSn.
			isPayFail = true;
		} catch (Exception e) {
			Log.e("PAY_GET", "异常：" + e.getMessage());
			ToastShow.showLongToast(mContext, "支付失败！");
		}
	}

	/**
	 * 支付成功或者失败
	 * @param isPaySuccess
	 */
	private void isPaySuccess(boolean isPaySuccess) {

		//支付成功和失败是跳到不同的页面
		if(isPaySuccess){
			// The main screen's user info is refreshed both before and after the order page is
			// launched, if a main activity is registered.
			if(ShoppingParams.mainActivity!=null){
				ShoppingParams.mainActivity.getUserInfo();
			}
			// Success opens ShoppingOrderActivity with showPage 1, and failure opens WebActivity
			// with showPage 0. Both branches finish the current activity.
			Intent successIntent = new Intent(mContext,ShoppingOrderActivity.class);
			successIntent.putExtra("showPage",1);

			mContext.startActivity(successIntent);
			((Activity) mContext).finish();

			if(ShoppingParams.mainActivity!=null){
				ShoppingParams.mainActivity.getUserInfo();
			}

			// A static flag that other screens can read to learn a purchase completed.
			ShoppingParams.isDoBought = true;
		}else{
			Intent failIntent = new Intent(mContext,WebActivity.class);
			failIntent.putExtra("showPage",0);
			mContext.startActivity(failIntent);
			((Activity) mContext).finish();
		}

	}
	
	/**
	 * 支付宝支付异步返回的结果
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				//解析支付宝异步返回的结果
				PayResult payResult = new PayResult((String) msg.obj);
				// isPayFail is set before the status is checked, so every Alipay outcome makes the
				// next submit re-sign rather than create a new order.
				isPayFail = true;
				
				/**
				 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
				 */
				payResult.getResult();// 同步返回需要验证的信息
				// The value returned by getResult above is discarded; only the status string
				// decides the branch.
				String resultStatus = payResult.getResultStatus();
				
				//判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// Only this branch navigates away. The "8000" case and every other status just
					// show a toast and leave the user on the current page.
					Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
					//支付成功，跳到完成支付的页面
					isPaySuccess(true);
	
				} else {
					//判断resultStatus 为非“9000”则代表可能支付失败
					//“8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(mContext, "支付结果确认中", Toast.LENGTH_SHORT).show();
					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
			default:
				break;
			}
		}
	};
	
	/**
	 * The body is empty, so calling it has no effect on a pending request, the pay thread or
	 * mHandler.
	 */
	public void destroy(){}
}
