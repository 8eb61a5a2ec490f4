/*
 * Base class for paged album grids; a subclass supplies only the request parameters through
 * updateParams. onCreateView builds the view once. initView wires the grid, item clicks and the
 * refresh view, then getData creates the model with the callback and sends the first request.
 * Every request, whether first load, scroll load or pull refresh, calls getDataFromServerByType
 * with type 0 and the same callback. The callback replaces or appends the adapter data depending
 * on page, then stores the server's next page number. page is the shared state linking the
 * callback, onRefresh and the subclass's parameters.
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
import com.solnovio.model.AlbumModel;
import com.solnovio.model.entity.Album;
import com.solnovio.model.entity.AlbumEntity;
import com.solnovio.ui.AlbumDetailActivity;
import com.solnovio.ui.adapter.AlbumAdapter;
import com.solnovio.ui.base.BaseFragment;
import com.solnovio.ui.base.BaseModel;
import com.solnovio.ui.views.LoadMoreGridView;
import com.solnovio.ui.views.RefreshView;
import com.solnovio.ui.views.callback.InfiniteScrollListener;

import java.util.HashMap;

public abstract class BaseAlbumTrackerFragment extends BaseFragment implements RefreshView.Listener{

	public static final String Tag = "Album";
	private AlbumAdapter mAdapter;
	private LoadMoreGridView grid;
	/**
	 * When page is 1, the next non-empty response replaces the list; any other value appends to
	 * it. onRefresh resets page to 1, and each non-empty response overwrites it with the server's
	 * next value.
	 */
	protected int page = 1; // 请求页
	private View rootview;
	private BaseModel mAlbumModel;
	private RefreshView mRefreshView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {		

		if (rootview == null) {
			rootview = inflater.inflate(R.layout.fragment_zine, container, false);
			
			initView();
			
			// getData must follow initView, because the callback writes into mAdapter and
			// mRefreshView, which initView creates.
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
		// createModel also assigns the field itself; storing its return value here keeps the same
		// reference.
		mAlbumModel = createModel(mIBaseCallback);
		HashMap<String, String> paramHashMap = updateParams();
		mAlbumModel.getDataFromServerByType(0, paramHashMap);
	}

	protected IBaseCallback getIBaseCallback() {
		return new IBaseCallback() {

			@Override
			public void onSuccess(int statusCode, Object result) {
				// 成功获取数据

				if (result instanceof AlbumEntity
						&& ((AlbumEntity) result).data != null) {
					AlbumEntity mAlbumEntity = (AlbumEntity) result;
					if (mAlbumEntity.status == 1) {
						if (mAlbumEntity.data != null
								&& mAlbumEntity.data.list != null
								&& mAlbumEntity.data.list.size() > 0) {

							// For example, after a refresh page is 1, so a 20-item response
							// replaces the data. If that response reports next = 2, the following
							// scroll load appends instead.
							if (page == 1) {
								mAdapter.setData(mAlbumEntity.data.list);
							} else {
								mAdapter.addAll(mAlbumEntity.data.list);
							}

							// page comes from the response and is not incremented locally. A
							// rejected or empty result leaves page unchanged.
							page = mAlbumEntity.data.next;
							mAdapter.notifyDataSetChanged();
						}
					}
				}
				// The refresh view closes whether the response was accepted or rejected, so the
				// indicator does not stay open after a success callback.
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
		// The listener's own page argument is not used; the request parameters come from
		// updateParams, so the page field drives paging.
		grid.setLoadmoreListener(new InfiniteScrollListener(6) {
			@Override
			public void loadMore(int page, int totalItemsCount) {
				HashMap<String, String> paramHashMap = updateParams();
				mAlbumModel.getDataFromServerByType(0, paramHashMap);
			}
		});
		mAdapter = new AlbumAdapter(getActivity());

		grid.setAdapter(mAdapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				Album item = (Album) mAdapter.getItem(pos);
				// Items without an id do not open the detail screen.
				if (item != null && !TextUtils.isEmpty(item.id)) {
					Intent intent = new Intent(getActivity(),
							AlbumDetailActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("album_id", item.id);
					intent.putExtra("album_name", item.name);
					intent.putExtra("album_author", item.singername);
					startActivity(intent);
				}
			}
		});
		mRefreshView = (RefreshView)rootview.findViewById(R.id.refresh_view);
		mRefreshView.setListener(this);
		//第一次进入该页面时，加载数据
		mRefreshView.showTrackData();
	}

	protected BaseModel createModel(IBaseCallback mIBaseCallback) {
		// This method is protected, so a subclass can supply another model; getData keeps whatever
		// it returns.
		return mAlbumModel = new AlbumModel(mIBaseCallback);
	}
	
	@Override
	public void onRefresh() {
		// Clearing the adapter and resetting page to 1 makes the callback treat the next response
		// as a fresh first page through setData.
		mAdapter.clear();
		
		page = 1;
		HashMap<String, String> paramHashMap = updateParams();
		mAlbumModel.getDataFromServerByType(0, paramHashMap);
	}

	protected abstract HashMap<String, String> updateParams();

}
