/*
 * Shows a paged list of magazine entries for parameters a subclass supplies, with pull-to-refresh,
 * load-more and tapping an entry to open its detail screen. onCreateView inflates the layout once.
 * initView then wires the list, adapter and refresh view, and after that getData builds the model
 * with the callback and sends the first request. Every request (first load, load-more or refresh)
 * sends the subclass's updateParams map plus the user's uid and token from PassportManager. The
 * shared page field tells the callback whether a reply replaces the adapter's data (page 1) or is
 * appended; it is then set to the reply's next value.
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
import com.solnovio.ui.adapter.StudySolnovioAdapter;
import com.solnovio.ui.base.BaseFragment;
import com.solnovio.ui.base.BaseModel;
import com.solnovio.ui.magzine.ZineDetailActivity;
import com.solnovio.ui.views.LoadMoreListView;
import com.solnovio.ui.views.RefreshView;
import com.solnovio.utils.PassportManager;

import java.util.HashMap;

public abstract class BaseStudyFragment extends BaseFragment implements RefreshView.Listener{

	private View rootview;
	public static final String Tag = "Magazine";
	private LoadMoreListView listView;
	private StudySolnovioAdapter mAdapter;
	private BaseModel mMagzineModel;
	private RefreshView mRefreshView;
	/**
	 * Page to request next, visible to subclasses when they build their params. For example, page
	 * 1 answered with next 2 leaves page at 2, so the following non-empty reply is appended with
	 * addAll rather than replacing the list.
	 */
	protected int page = 1; 
	private String zId;
	private String zTitle;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is inflated and loaded only on the first call. A later call returns the
		// same view after detaching it from its old parent, because a view can have only one
		// parent at a time.
		if (rootview == null) {
			rootview = inflater.inflate(R.layout.fragment_study, container, false);
			initView();
			getData();
		} else {
			ViewGroup parent = (ViewGroup) rootview.getParent();
			if (parent != null) {
				parent.removeView(rootview);
			}
		}
		return rootview;
	}

	
	private void getData(){

		IBaseCallback mIBaseCallback = getIBaseCallback();
		// The model keeps this callback, so every later request from load-more or refresh reports
		// back through it.
		mMagzineModel = createModel(mIBaseCallback);
		
		HashMap<String, String> paramHashMap = updateParams();
		paramHashMap.put("uid", PassportManager.getInstance().getUID());
		paramHashMap.put("token", PassportManager.getInstance().getUserToken());
		mMagzineModel.getDataFromServerByType(0, paramHashMap);
	}
	protected IBaseCallback getIBaseCallback(){
		return new IBaseCallback() {
			
			@Override
			public void onSuccess(int statusCode, Object result) {
				if ((result instanceof MagzineEntity) && ((MagzineEntity)result).data != null) {
					MagzineEntity mMagzineEntity = (MagzineEntity) result;
					if (mMagzineEntity.status == 1) {
						if (mMagzineEntity.data != null 
								&& mMagzineEntity.data.list != null
								&& mMagzineEntity.data.list.size() > 0) {
							// page still at 1 means a first load or a refresh, so the list is
							// replaced; any other value means a further page, which is appended.
							if (page == 1) {
								mAdapter.setData(mMagzineEntity.data.list);
							} else {
								mAdapter.addAll(mMagzineEntity.data.list);
							}
							page = mMagzineEntity.data.next;
							mAdapter.notifyDataSetChanged();
							listView.setIsHasMore(true);
						} else {
							// A reply with no items means there are no more pages, so load-more
							// stops firing.
							listView.setIsHasMore(false);
						}
					}
				}
				// These run whatever the reply held, so the loading footer and the refresh view
				// are reset after every successful call.
				listView.requestLayout();
				listView.onLoadMoreComplete();
				if (mRefreshView != null) {
					mRefreshView.close();
				}
			}
			
			@Override
			public void onFail(int statusCode, Object result) {
				listView.onLoadMoreComplete();
				if (mRefreshView != null) {
					mRefreshView.close();
				}
			}
		};
		
	}
	private void initView(){
		listView = (LoadMoreListView) rootview.findViewById(R.id.list);
		listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
			
			@Override
			public void onLoadMore() {
				HashMap<String, String> paramHashMap = updateParams();
				paramHashMap.put("uid", PassportManager.getInstance().getUID());
				paramHashMap.put("token", PassportManager.getInstance().getUserToken());
				mMagzineModel.getDataFromServerByType(0, paramHashMap);
			}
		});
		mAdapter = new StudySolnovioAdapter(getActivity());
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				Zine tZine = (Zine) mAdapter.getItem(pos);
				// Items without an id open nothing.
				if (tZine != null && !TextUtils.isEmpty(tZine.id)) {
					Intent intent = new Intent(getActivity(),
							ZineDetailActivity.class);
					intent.putExtra("id", tZine.id);
					intent.putExtra("title", tZine.name);
					startActivity(intent);
				}
			}
		});
		
		
		mRefreshView = (RefreshView) rootview.findViewById(R.id.refresh_view);
		mRefreshView.setListener(this);
	}
	/**
	 * Overridable hook that returns the model all requests go through. It also stores the model in
	 * mMagzineModel, which getData sets again from the return value.
	 */
	protected BaseModel createModel(IBaseCallback mIBaseCallback){
		mMagzineModel = new MagzineModel(mIBaseCallback);
		return mMagzineModel;
	}
	
	protected  abstract HashMap<String, String> updateParams();
	@Override
	public void onRefresh() {
		// Clearing and resetting page to 1 before the request makes the response replace the list
		// rather than append to it. No load-more until that reply, or the emptied list asks for
		// page 1 again.
		listView.setIsHasMore(false);
		mAdapter.clear();
		page = 1;
		
		HashMap<String, String> paramHashMap = updateParams();
		paramHashMap.put("uid", PassportManager.getInstance().getUID());
		paramHashMap.put("token", PassportManager.getInstance().getUserToken());
		mMagzineModel.getDataFromServerByType(0, paramHashMap);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
