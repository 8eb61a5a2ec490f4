/*
 * Base class for paged singer lists; subclasses supply request parameters through updateParams.
 * The layout is inflated once. initView sets up the load-more list, item clicks and the refresh
 * view, then getData creates a SingerModel with the callback and requests the first page. The
 * fragment is itself the list's load-more and refresh listener, and both paths reuse that model
 * with type 0. The callback fills or extends the adapter, tells the list whether more pages exist,
 * and stores the next page number in the shared page field.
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
import com.solnovio.model.SingerModel;
import com.solnovio.model.entity.Singer;
import com.solnovio.model.entity.SingerEntity;
import com.solnovio.ui.SingerDetailActivity;
import com.solnovio.ui.adapter.RecommendSingerAdapter;
import com.solnovio.ui.base.BaseFragment;
import com.solnovio.ui.base.BaseModel;
import com.solnovio.ui.views.LoadMoreListView;
import com.solnovio.ui.views.RefreshView;

import java.util.HashMap;

public abstract class BaseSingerTrackerFragment extends BaseFragment implements LoadMoreListView.OnLoadMoreListener, RefreshView.Listener{

	public static final String Tag = "SingerTracker";
	private LoadMoreListView list;
	private RecommendSingerAdapter mAdapter;
	/**
	 * page 1 makes the next non-empty response replace the list; other values append. onRefresh
	 * resets page to 1, and only a response with 16 or more items advances it.
	 */
	protected int page = 1; // 请求页
	private View rootview;
	private BaseModel model;
	private RefreshView mRefreshView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		

		if (rootview == null) {
			rootview = inflater.inflate(R.layout.fragment_track, container, false);
			
			initView();
			
			// getData must come after initView, because the callback touches list, mAdapter and
			// mRefreshView.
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
		
		model = createModel(mIBaseCallback);
		HashMap<String, String> paramHashMap = updateParams();
		model.getDataFromServerByType(0, paramHashMap);
	}

	private BaseModel createModel(IBaseCallback mIBaseCallback) {
		return model = new SingerModel(mIBaseCallback);
	}
	
	private IBaseCallback getIBaseCallback() {
		return  new IBaseCallback() {

			@Override
			public void onSuccess(int statusCode, Object result) {
				// 成功获取数据

				if (result instanceof SingerEntity
						&& ((SingerEntity) result).data != null) {
					SingerEntity mSingerEntity = (SingerEntity) result;
					if (mSingerEntity.status == 1) {
						if (mSingerEntity.data != null
								&& mSingerEntity.data.list != null
								&& mSingerEntity.data.list.size() > 0) {

							// For example, after a refresh page is 1, so the response replaces the
							// rows. A later load-more response is appended.
							if (page == 1) {
								mAdapter.setData(mSingerEntity.data.list);
							} else {
								mAdapter.addAll(mSingerEntity.data.list);
							}

							// With 16 or more items, the list is marked as having more and page
							// becomes the server's next value. For example, 10 items mark the last
							// page and leave page unchanged.
							if (mSingerEntity.data.list.size() >= 16) {
								list.setIsHasMore(true); // 设置还有下一页
								page = mSingerEntity.data.next;
							} else {
								list.setIsHasMore(false); // 最后页
							}
							mAdapter.notifyDataSetChanged();

						} else {
							// An empty or missing list also ends paging.
							list.setIsHasMore(false); // 最后页
							if (page == 1) {
							}

						}
						// Both calls run on every status-1 response, empty or not, and end the
						// list's loading state.
						list.requestLayout();
						list.onLoadMoreComplete();
					}
				}
				// The refresh view is closed on every success callback, even when the entity was
				// rejected.
				if(mRefreshView!=null){
					mRefreshView.close();
				}
			}

			@Override
			public void onFail(int statusCode, Object result) {
				// 获取失败
				list.requestLayout();
				// On failure the footer's loading state and the refresh view are ended.
				list.onLoadMoreComplete();
				if(mRefreshView!=null){
					mRefreshView.close();
				}

			}
		};
	}

	private void initView() {

		list = (LoadMoreListView) rootview.findViewById(R.id.list);

		mAdapter = new RecommendSingerAdapter(getActivity());
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				Singer item = (Singer) mAdapter.getItem(pos);
				// Unlike the album grid, this handler does not check the id; any non-null singer
				// opens its detail screen.
				if (item != null) {
					Intent intentSinger = new Intent(getActivity(),
							SingerDetailActivity.class);
					intentSinger.putExtra("singer_id", item.id);
					intentSinger.putExtra("singer_name", item.name);
					startActivity(intentSinger);
				}
			}
		});
		// The fragment itself answers load-more requests through onLoadMore.
		list.setOnLoadMoreListener(this);
		
		mRefreshView = (RefreshView)rootview.findViewById(R.id.refresh_view);
		mRefreshView.setListener(this);
		//第一次进入该页面时，加载数据
		mRefreshView.showTrackData();
	}   
	
	@Override
	public void onRefresh() {
		// Clearing the adapter and setting page to 1 makes the callback use setData for the
		// refreshed first page.
		mAdapter.clear();
		
		page = 1;
		HashMap<String, String> paramHashMap = updateParams();
		model.getDataFromServerByType(0, paramHashMap);
	}

	@Override
	public void onLoadMore() {
		// The next request uses whatever page value the last full response stored, read through
		// updateParams.
		HashMap<String, String> paramHashMap = updateParams();
		model.getDataFromServerByType(0, paramHashMap);
	}
	
	
	protected abstract HashMap<String, String> updateParams();

}
