/*
 * Provides a paged, pull-to-refresh order list; subclasses pick the order category by setting type
 * and dataAction in setType. Results flow from PayOrderMode's callback into setData, which feeds
 * both the adapter and mList, and mList backs the position lookups in toOrderDetail. page advances
 * after each non-empty result and is reset to 1 by onRefresh. Load-more requests reuse the
 * PayOrderMode created by the last getDataFromNet call.
 */
package com.solnovio.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.solnovio.R;
import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.PayOrderMode;
import com.solnovio.model.entity.PayOrder;
import com.solnovio.model.entity.PayOrderEntity;
import com.solnovio.ui.adapter.ShoppingOrderAdapter;
import com.solnovio.ui.base.BaseFragment;
import com.solnovio.ui.shopping.order.OrderDetailActivity;
import com.solnovio.ui.views.LoadMoreListView;
import com.solnovio.ui.views.RefreshView;
import com.solnovio.utils.PassportManager;
import com.solnovio.utils.ToastShow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class OrderFragment extends BaseFragment implements
		LoadMoreListView.OnLoadMoreListener, RefreshView.Listener {

	public static final String Tag = "Oreder";
	public static final int WAIT_PAY = 65536;// 待付款
	public static final int PAYED = 65537;// 已付款
	public static final int GOT = 65538;// 已签收
	protected int page = 1;
	protected int type = WAIT_PAY;
	/**
	 * Sent as the request's "type" parameter; the subclass sets it in setType.
	 */
	protected String dataAction;
	private int pageSize = 10;
	private View rootview;

	private LoadMoreListView lvOrderList;
	private RefreshView mRefreshView;
	private ShoppingOrderAdapter mAdapter;
	private List<PayOrder.OrderInfo> mList;

	private PayOrderMode payOrderMode;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (rootview == null) {
			rootview = inflater.inflate(R.layout.fragment_order, container,
					false);
			initView();
		} else {
			ViewGroup mViewGroup = (ViewGroup) rootview.getParent();
			if (mViewGroup != null) {
				mViewGroup.removeView(rootview);
			}
		}
		// setType runs on every view creation, so type and dataAction are set before any request
		// is built.
		getData();
		return rootview;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}
	/**
	 * Guards toRefresh so only one initial fetch runs; it is set on success and cleared on
	 * failure, so a later toRefresh retries.
	 */
	private boolean isGetFirstData;
	private void getData() {
		setType();
	}

	@Override
	public boolean getUserVisibleHint() {
		return super.getUserVisibleHint();
	}

	@Override
	public void toRefresh() {
		getData();
		if (!isGetFirstData) {
			// 请求中不再重复请求（打开时选页和initData都会调用），失败时会重置
			isGetFirstData = true;
			getDataFromNet();
		}
	}

	private void getDataFromNet() {
		// Each call replaces payOrderMode, so this callback handles both this request and later
		// load-more requests from request().
		payOrderMode = new PayOrderMode(new IBaseCallback() {

			@Override
			public void onSuccess(int statusCode, Object erroMsg) {
				if (mRefreshView != null) {
					mRefreshView.close();
				}
				isGetFirstData = true;
				// 查询成功
				if (erroMsg != null && erroMsg instanceof PayOrderEntity) {

					PayOrderEntity mPayOrderEntity = (PayOrderEntity) erroMsg;

					// Only status 1 is treated as success; any other status shows the server's
					// tipinfo as a toast.
					if (mPayOrderEntity.status == 1) {
						setData(mPayOrderEntity.data.list);
						mAdapter.notifyDataSetChanged();
						// A non-empty page advances page and allows more loading, while an empty
						// or null list stops it; for example, after a full first page, page
						// becomes 2.
						if (mPayOrderEntity.data.list != null
								&& mPayOrderEntity.data.list.size() > 0) {
							page++;
							lvOrderList.setIsHasMore(true);
						} else {
							lvOrderList.setIsHasMore(false);
						}
					} else {
						ToastShow.showLongToast(getActivity(),
								mPayOrderEntity.tipinfo);
					}

				}
				// Both outcomes end the load-more state so the list can trigger another load.
				lvOrderList.requestLayout();
				lvOrderList.onLoadMoreComplete();
			}

			@Override
			public void onFail(int statusCode, Object erroMsg) {
				isGetFirstData = false;
				if (mRefreshView != null) {
					mRefreshView.close();
				}
				lvOrderList.requestLayout();
				lvOrderList.onLoadMoreComplete();
			}
		});
		// 设置参数
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("uid", "" + PassportManager.getInstance().getUID());
		params.put("token", "" + PassportManager.getInstance().getUserToken());
		params.put("p", "" + page);
		params.put("pageSize", "" + pageSize);
		params.put("type", dataAction);
		payOrderMode.getDataFromServerByType(0, params);

	}

	public void setData(List<PayOrder.OrderInfo> list) {

		if (list == null || list.size() <= 0) {
			setNullData();

		} else {
			// Page 1 replaces the adapter rows and later pages append; mList always appends,
			// matching the adapter because onRefresh clears both.
			if (page == 1) {
				mAdapter.setData(list);
			} else {
				mAdapter.addAll(list);
			}
			mList.addAll(list);
		}
	}

	private void setNullData() {

	}

	private void initView() {
		lvOrderList = (LoadMoreListView) rootview
				.findViewById(R.id.lv_shopping_order);

		mAdapter = new ShoppingOrderAdapter(getActivity());
		mList = new ArrayList<PayOrder.OrderInfo>();
		lvOrderList.setAdapter(mAdapter);
		lvOrderList.setOnLoadMoreListener(this);
		mRefreshView = (RefreshView) rootview.findViewById(R.id.refresh_view);
		mRefreshView.setListener(this);
		lvOrderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i,
									long l) {
				toOrderDetail(i);
			}
		});
		mAdapter.setMyclickListener(new ShoppingOrderAdapter.MyclickListener() {

			@Override
			public void call(int position) {
				toOrderDetail(position);
			}
		});
	}

	private void toOrderDetail(int position){
		Intent mIntent = new Intent(getActivity(), OrderDetailActivity.class);
		// The position indexes mList, so it relies on mList and the adapter rows lining up.
		mIntent.putExtra("order_sn", mList.get(position).order_sn);
		if(mList.get(position).coupon_info!=null){
			String mName = mList.get(position).coupon_info.coupon_name;
			if(!TextUtils.isEmpty(mName)){
				mIntent.putExtra("order_coupon_name",mName);
			}
		}
		// The type extra is added only for the three known order types.
		switch (getType()) {
			case WAIT_PAY:
				mIntent.putExtra("type", WAIT_PAY);
				break;
			case PAYED:
				mIntent.putExtra("type", PAYED);
				break;
			case GOT:
				mIntent.putExtra("type", GOT);
				break;
			default:
				break;
		}
		startActivity(mIntent);
	}

	/**
	 * 设置类型
	 */
	public abstract void setType();

	public int getType() {
		return type;
	}

	@Override
	public void onRefresh() {
		// Clears both lists and restarts from page 1; unlike toRefresh, this fetch is not gated by
		// isGetFirstData.
		mAdapter.clear();
		mList.clear();
		page = 1;
		getDataFromNet();
	}

	@Override
	public void onLoadMore() {
		request();
	}

	/**
	 * Needs getDataFromNet to have run first, since it reuses payOrderMode; its parameters match
	 * that method's, with the current page.
	 */
	private void request() {
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("uid", "" + PassportManager.getInstance().getUID());
		params.put("token", "" + PassportManager.getInstance().getUserToken());
		params.put("p", "" + page);
		params.put("pageSize", "" + pageSize);
		params.put("type", dataAction);
		payOrderMode.getDataFromServerByType(0, params);

	}

}
