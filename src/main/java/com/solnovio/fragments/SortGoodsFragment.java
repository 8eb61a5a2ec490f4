/*
 * Shows a paged grid of products for the category held in ShoppingParams. getDataFromNet creates a
 * GetCategoryMode with a callback and asks for page pageNum with the cat, sort and p parameters.
 * The callback passes the returned list to setData, which replaces or extends the grid, and then
 * moves pageNum forward. Scrolling to the end calls request, which reuses that same model, and
 * onRefresh starts again from page 1. A tap on a grid item opens ShoppingDetailActivity with that
 * product's id, taken from the goods list that mirrors the adapter.
 */
package com.solnovio.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.solnovio.R;
import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.GetCategoryMode;
import com.solnovio.model.entity.GetCategoryEntity;
import com.solnovio.model.entity.ShoppingDetail;
import com.solnovio.ui.adapter.GoodsAdapter;
import com.solnovio.ui.base.BaseFragment;
import com.solnovio.ui.shopping.ShoppingDetailActivity;
import com.solnovio.ui.shopping.ShoppingParams;
import com.solnovio.ui.views.LoadMoreGridView;
import com.solnovio.ui.views.LoadMoreListView;
import com.solnovio.ui.views.RefreshView;
import com.solnovio.ui.views.callback.InfiniteScrollListener;
import com.solnovio.utils.ToastShow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SortGoodsFragment extends BaseFragment implements LoadMoreListView.OnLoadMoreListener, RefreshView.Listener{
	
	private View rootview;
	public static final String Tag = "Catgory";
	private LoadMoreGridView gvGoods;
	private GoodsAdapter mAdapter;
	private RefreshView mRefreshView;
	private List<ShoppingDetail.ProductInfo> goods;
	/**
	 * Set true by any successful response and false by a failure; toRefresh loads only while it is
	 * false.
	 */
	private boolean isGetFirstData;
	private GetCategoryMode getCategoryMode;
	protected String dataAction;
	protected int page = 1;
	/**
	 * Sent to the server as the "sort" parameter; setSort changes it for later requests.
	 */
	protected int sort = 1; 
	/**
	 * Sent as "p". It starts at 1, goes up by one after each page applied with status 1, and is
	 * reset to 1 by onRefresh.
	 */
	private int pageNum = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		if (rootview == null) {
			rootview =inflater.inflate(R.layout.fragment_sort_goods, container, false);
			initView();
			getData();
		}else{
	        ViewGroup parent = (ViewGroup)rootview.getParent();  
	        if(parent !=null) {  
	            parent.removeView(rootview);  
	        }  
	    } 
	    return rootview;  
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
	    super.setUserVisibleHint(isVisibleToUser);
	}
	
	private void getData() {
		
	}

	@Override
	public boolean getUserVisibleHint() {
		
			return super.getUserVisibleHint();
		
	}

	@Override
	public void toRefresh() {
		// Once a first response has arrived, later toRefresh calls do nothing.
		if (!isGetFirstData) {
			getDataFromNet();
		}
	}

	private void getDataFromNet() {
		// Both static selections must be set; otherwise no request is made and getCategoryMode
		// keeps its earlier value.
		if(ShoppingParams.selectBrand != null &&ShoppingParams.selectSort != null){
			// A new model and callback are made on every call; request reuses whichever one was
			// created last.
			getCategoryMode = new GetCategoryMode(new IBaseCallback() {

				@Override
				public void onSuccess(int statusCode, Object result) {
					// Set before the status is checked, so a reply with a status other than 1 also
					// counts as first data received.
					isGetFirstData = true;
		            if (result != null && result instanceof GetCategoryEntity) {
		                GetCategoryEntity getCategoryEntity = (GetCategoryEntity)result;
		                // Status 1 applies the list and advances the page. Any other status only
		                // shows the server's tipInfo, and pageNum stays the same.
		                if (getCategoryEntity.status == 1) {
		                	setData(getCategoryEntity.data.list);
		                	// Incremented after setData, which relies on pageNum still naming the
		                	// page just fetched. For example, after pages 1 and 2 have loaded,
		                	// pageNum is 3.
		                	pageNum=pageNum+1;
		                } else {
		                	ToastShow.showLongToast(getActivity(), getCategoryEntity.tipInfo);
		                }
		            }
		            // The refresh indicator is closed on success here and on failure below,
		            // whatever the status.
		            if (mRefreshView != null) {
		                mRefreshView.close();
		            }
				}

				@Override
				public void onFail(int statusCode, Object result) {
					ToastShow.showLongToast(getActivity(), "暂无内容！");
					// Cleared so that the next toRefresh call tries again.
					isGetFirstData = false;
		            if (mRefreshView != null) {
		                mRefreshView.close();
		            }
				}
			});
			
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("cat", ShoppingParams.selectBrand.id);
			hashMap.put("sort", getSort()+"");
			hashMap.put("p", ""+pageNum);
			getCategoryMode.getDataFromServerByType(0, hashMap);
		}
	}

	/**
	 * Called before pageNum is incremented, so pageNum == 1 marks the first page. goods is created
	 * in initView, so this needs onCreateView to have run.
	 */
	public void setData(List<ShoppingDetail.ProductInfo> list) {
		if(list != null && list.size() > 0){
			// The first page replaces the grid, later pages are added below it. Item clicks
			// index into goods, which follows the adapter.
			if (pageNum == 1) {
				goods.clear();
				mAdapter.setData(list);
			} else {
				mAdapter.addAll(list);
			}
			goods.addAll(list);
		}else {
			// Reached for a null or empty list; neither the adapter nor goods changes here.
			setNullData();
		}
	}

	private void setNullData() {
		
	}

	private void initView() {
		gvGoods = (LoadMoreGridView)rootview.findViewById(R.id.list_goods);
		mAdapter = new GoodsAdapter(getActivity());
		gvGoods.setAdapter(mAdapter);
		// request asks for the page in pageNum, not for the page argument the scroll listener
		// passes.
		gvGoods.setLoadmoreListener(new InfiniteScrollListener(6) {

            @Override
            public void loadMore(int page, int totalItemsCount) {
            	request();
            }
        });
		mRefreshView = (RefreshView)rootview.findViewById(R.id.refresh_view);
		mRefreshView.setListener(this);
		// Created after the adapter but before any response can arrive, because requests start
		// only from the listeners and toRefresh.
		goods = new ArrayList<ShoppingDetail.ProductInfo>();
		
		gvGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,int i, long l) {
				Intent intent = new Intent(getActivity(), ShoppingDetailActivity.class);
            	// Position i in the grid matches goods index i, because setData changes the
            	// adapter and goods in the same order.
            	intent.putExtra("id", goods.get(i).id);
            	startActivity(intent);
			}
			
		});
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	@Override
    public void onRefresh() {
        // The grid is emptied at once, while goods is cleared only when page 1 arrives in setData.
        mAdapter.clear();
        page = 1;
        // a refresh starts again from the first page
        pageNum = 1;
        getDataFromNet();
    }
	
	@Override
    public void onLoadMore() {
        request();
    }

	/**
	 * Precondition: getDataFromNet has already created getCategoryMode, and
	 * ShoppingParams.selectBrand is set. The parameters are the same as in the first request.
	 */
	private void request() {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("cat", ShoppingParams.selectBrand.id);
		hashMap.put("sort", getSort()+"");
		hashMap.put("p", ""+pageNum);
		getCategoryMode.getDataFromServerByType(0, hashMap);
	}
	

}
