/*
 * Base class for paged magazine grids; subclasses provide only the request parameters through
 * updateParams. The layout is inflated once. initView wires the load-more grid, item clicks and
 * the refresh listener, then getData builds a MagzineModel around the callback and sends the first
 * request. Scroll loads and pull refreshes reuse that model, always with type 0 and the parameters
 * from updateParams. The callback uses the shared page field to decide between replacing and
 * appending, then updates page from the response.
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
import com.solnovio.model.MagzineModel;
import com.solnovio.model.entity.MagzineEntity;
import com.solnovio.model.entity.Zine;
import com.solnovio.ui.adapter.MagzineAdapter;
import com.solnovio.ui.base.BaseFragment;
import com.solnovio.ui.base.BaseModel;
import com.solnovio.ui.magzine.ZineDetailActivity;
import com.solnovio.ui.views.LoadMoreGridView;
import com.solnovio.ui.views.RefreshView;
import com.solnovio.ui.views.callback.InfiniteScrollListener;

import java.util.HashMap;

public abstract class BasePuziFragment extends BaseFragment implements RefreshView.Listener{

	public static final String Tag = "Puji";
	private MagzineAdapter mAdapter;
	private LoadMoreGridView grid;
	/**
	 * A value of 1 means the next non-empty page replaces the adapter contents; otherwise the page
	 * is appended. onRefresh sets page to 1, and successful non-empty responses set it to the
	 * server's next value.
	 */
	protected int page = 1; // 请求页
	private View rootview;
	private BaseModel mMagzineModel;
	private RefreshView mRefreshView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (rootview == null) {
			rootview = inflater.inflate(R.layout.fragment_zine, container, false);
			
			initView();
			
			// getData runs after initView because the callback uses mAdapter and mRefreshView,
			// which initView assigns.
			getData();
		} else {
			ViewGroup parent = (ViewGroup) rootview.getParent();
			if (parent != null) {
				parent.removeView(rootview);
			}
		}
		return rootview;
	}

	private void getData() {
		IBaseCallback mIBaseCallback = getIBaseCallback();
		
		mMagzineModel = createModel(mIBaseCallback);
		HashMap<String, String> paramHashMap = updateParams();
		mMagzineModel.getDataFromServerByType(0, paramHashMap);
	}

	protected IBaseCallback getIBaseCallback() {
		return new IBaseCallback() {

			@Override
			public void onSuccess(int statusCode, Object result) {
				// 成功获取数据

				if (result instanceof MagzineEntity
						&& ((MagzineEntity) result).data != null) {
					MagzineEntity mMagzineEntity = (MagzineEntity) result;
					if (mMagzineEntity.status == 1) {
						if (mMagzineEntity.data != null
								&& mMagzineEntity.data.list != null
								&& mMagzineEntity.data.list.size() > 0) {

							// For example, if page is 1 and 12 magazines arrive with next = 2, the
							// grid shows exactly those 12. The next scroll load then appends its
							// items.
							if (page == 1) {
								mAdapter.setData(mMagzineEntity.data.list);
							} else {
								mAdapter.addAll(mMagzineEntity.data.list);
							}

							// page takes the server's value rather than adding one. A response
							// with an empty list or a status other than 1 leaves page as it was.
							page = mMagzineEntity.data.next;
							mAdapter.notifyDataSetChanged();
						}
					}
				}
				// The refresh view closes after every success callback, whether or not data was
				// applied, and also on failure.
				if(mRefreshView!=null){
					mRefreshView.close();
				}
			}

			@Override
			public void onFail(int statusCode, Object result) {
				// 获取失败
				if(mRefreshView!=null){
					mRefreshView.close();
				}

			}
		};
	}

	private void initView() {

		grid = (LoadMoreGridView) rootview.findViewById(R.id.grid);
		// The page number passed to loadMore is not used; the requested page comes from the
		// parameters that updateParams builds.
		grid.setLoadmoreListener(new InfiniteScrollListener(6) {
			@Override
			public void loadMore(int page, int totalItemsCount) {
				HashMap<String, String> paramHashMap = updateParams();
				mMagzineModel.getDataFromServerByType(0,paramHashMap);
			}
		});
		mAdapter = new MagzineAdapter(getActivity());

		grid.setAdapter(mAdapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				Zine tZine = (Zine) mAdapter.getItem(pos);
				// Magazines without an id are not opened.
				if (tZine != null && !TextUtils.isEmpty(tZine.id)) {
					Intent intent = new Intent(getActivity(),
							ZineDetailActivity.class);
					intent.putExtra("id", tZine.id);
					intent.putExtra("title", tZine.name);
					startActivity(intent);
				}
			}
		});
		
		mRefreshView = (RefreshView)rootview.findViewById(R.id.refresh_view);
		mRefreshView.setListener(this);
		
	}   

	protected BaseModel createModel(IBaseCallback mIBaseCallback) {
		// The model is stored in the field and also returned, so getData and later requests share
		// one model and one callback.
		return mMagzineModel = new MagzineModel(mIBaseCallback);
	}
	
	@Override
	public void onRefresh() {
		// The adapter is emptied and page is reset to 1 before the request, so the response goes
		// through setData as a first page.
		mAdapter.clear();
		
		page = 1;
		HashMap<String, String> paramHashMap = updateParams();
		mMagzineModel.getDataFromServerByType(0, paramHashMap);
	}
	
	
	protected abstract HashMap<String, String> updateParams();

}
