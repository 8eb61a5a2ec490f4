/*
 * Shows the signed-in user's liked goods in a paged grid, opening a product's detail screen when
 * an item is tapped. onCreate builds the views, then attaches the adapter and fetches page 1
 * through getDataFromNet, whose callback fills or extends the adapter. Scrolling near the end
 * calls request for the next page, while pull-to-refresh clears the grid and starts again from
 * page 1. Every request reads the shared page field, which only the success callback advances.
 */
package com.solnovio.ui.shopping.liked;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.solnovio.R;
import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.GetLikedGoodsMode;
import com.solnovio.model.entity.GetLikedGoodsEntity;
import com.solnovio.model.entity.ShoppingDetail;
import com.solnovio.ui.adapter.GoodsAdapter;
import com.solnovio.ui.base.BaseActivity;
import com.solnovio.ui.shopping.ShoppingDetailActivity;
import com.solnovio.ui.views.LoadMoreGridView;
import com.solnovio.ui.views.RefreshView;
import com.solnovio.ui.views.callback.InfiniteScrollListener;
import com.solnovio.utils.PassportManager;
import com.solnovio.utils.ToastShow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LikedGoodsActivity extends BaseActivity implements RefreshView.Listener{

	private GoodsAdapter mAdapter;
	private LoadMoreGridView gvLiked;
	private RefreshView mRefreshView;
	/**
	 * Next page to ask the server for, starting at 1; for example, a successful first load shows
	 * page 1 and sets this to 2, so the next scroll load sends p=2.
	 */
	private int page = 1;
	private GetLikedGoodsMode getLikedGoodsMode;
	private List<ShoppingDetail.ProductInfo> goods;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_liked_goods);
		initView();
		initData();
	}
	
	private void initData(){
		mAdapter = new GoodsAdapter(this);
		mAdapter.setType(1);
		gvLiked.setAdapter(mAdapter);
		getDataFromNet();
		
		gvLiked.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				Intent intent = new Intent(LikedGoodsActivity.this, ShoppingDetailActivity.class);
				// The position indexes the adapter's list, which an unlike shortens.
				intent.putExtra("id", mAdapter.getItem(arg2).id);
				startActivity(intent);
			}
		});
	}
	
	
	/**
	 * Builds a new model with its result callback on each call, then sends the uid, token and
	 * current page. request reuses the model stored here, so this must run first.
	 */
	private void getDataFromNet(){
		getLikedGoodsMode = new GetLikedGoodsMode(new IBaseCallback() {
			
			@Override
			public void onSuccess(int statusCode, Object result) {
				if(null != result && result instanceof GetLikedGoodsEntity){
					GetLikedGoodsEntity getLikedGoodsEntity = (GetLikedGoodsEntity)result;
					if(getLikedGoodsEntity.status == 1){
						if(null != getLikedGoodsEntity.data){
							// The page only advances on status 1 with data, so a failed or
							// empty-data response leaves the next request asking for the same
							// page.
							// Later pages are added below the ones shown.
							if (page++ == 1) {
								mAdapter.setData(getGoods(getLikedGoodsEntity.data.list));
							} else {
								mAdapter.addAll(getGoods(getLikedGoodsEntity.data.list));
							}
							mAdapter.notifyDataSetChanged();
						}
					}else{
						ToastShow.showLongToast(LikedGoodsActivity.this, getLikedGoodsEntity.tipInfo);
					}
				}
				// The refresh indicator is closed on every success outcome, including a non-1
				// status or a result of another type.
				if(null != mRefreshView){
					mRefreshView.close();
				}
			}
			
			@Override
			public void onFail(int statusCode, Object result) {
				ToastShow.showLongToast(LikedGoodsActivity.this, "获取数据失败，请稍后再试！");
				if(null != mRefreshView){
					mRefreshView.close();
				}
			}
		});
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("uid", "" + PassportManager.getInstance().getUID());
		hashMap.put("token", "" + PassportManager.getInstance().getUserToken());
		hashMap.put("p", "" + page);
		getLikedGoodsMode.getDataFromServerByType(0, hashMap);
	}
	
	/**
	 * Turns each liked entry into its product info, so a null or empty list gives an empty result
	 * that still replaces or extends the adapter.
	 */
	protected List<? extends ShoppingDetail.ProductInfo> getGoods(
			List<GetLikedGoodsEntity.LikedGoods> list) {
		List<ShoppingDetail.ProductInfo> pList = new ArrayList<ShoppingDetail.ProductInfo>();
		// Replaced on every call, so this field only ever holds the most recently loaded page.
		goods =new ArrayList<ShoppingDetail.ProductInfo>();
		if(list != null && list.size() > 0){
			for(GetLikedGoodsEntity.LikedGoods likedGoods : list){
				pList.add(likedGoods.pinfo);
				goods.add(likedGoods.pinfo);
			}
		}
		return pList;
	}

	private void initView(){
		initTitleView();
		tvTitle.setText("我的最爱");
		tvLeft.setVisibility(View.VISIBLE);
		tvLeft.setOnClickListener(this);
		tvRight.setVisibility(View.GONE);
		
		gvLiked = (LoadMoreGridView)findViewById(R.id.gv_liked_goods);
		
		gvLiked.setLoadmoreListener(new InfiniteScrollListener(4) {
			
			@Override
			public void loadMore(int page, int totalItemsCount) {
				request();
			}
		});
		
		mRefreshView = (RefreshView)findViewById(R.id.refresh_view);
		mRefreshView.setListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The left title button closes the screen.
			case R.id.txt_left:
				finish();
				break;
		}
		// The base class still handles the click after the switch, including after finish.
		super.onClick(v);
	}

	@Override
	public void onRefresh() {
		mAdapter.clear();
		page = 1;
		getDataFromNet();
	}
	
	/**
	 * Sends the current page through the existing model and callback without rebuilding them.
	 */
	private void request(){
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("uid", "" + PassportManager.getInstance().getUID());
		hashMap.put("token", "" + PassportManager.getInstance().getUserToken());
		hashMap.put("p", "" + page);
		getLikedGoodsMode.getDataFromServerByType(0, hashMap);
	}
}
