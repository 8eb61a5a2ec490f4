/*
 * Shows a paged list of Score items from ScoreModel for parameters a subclass supplies, with
 * pull-to-refresh, load-more and tapping an item to open it in WebActivity. onCreateView inflates
 * the layout once, initView sets up the list, PuziAdapter and refresh view, and getData creates
 * the model with its callback and sends the first request. Refresh and load-more reuse that same
 * model, so one callback handles every reply. The shared page field decides whether a reply
 * replaces the list or is appended, and is then moved to the reply's next value.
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
import com.solnovio.model.ScoreModel;
import com.solnovio.model.entity.Score;
import com.solnovio.model.entity.ScoreEntity;
import com.solnovio.ui.WebActivity;
import com.solnovio.ui.adapter.PuziAdapter;
import com.solnovio.ui.base.BaseFragment;
import com.solnovio.ui.base.BaseModel;
import com.solnovio.ui.views.LoadMoreListView;
import com.solnovio.ui.views.RefreshView;

import java.util.HashMap;

public abstract class BaseTrackFragment extends BaseFragment implements
		LoadMoreListView.OnLoadMoreListener, RefreshView.Listener {

	private View rootview;
	public static final String Tag = "Track";
	private LoadMoreListView list;
	private PuziAdapter mAdapter;
	private RefreshView mRefreshView;
	private BaseModel model;
	/**
	 * Next page to fetch, visible to subclasses' updateParams; it is reset to 1 by onRefresh and
	 * advanced by each non-empty reply.
	 */
	protected int page = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built and loaded only on the first call; afterwards the kept view is
		// detached from its old parent and returned again.
		if (rootview == null) {
			rootview = inflater.inflate(R.layout.fragment_track, container,
					false);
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
		model = createModel(mIBaseCallback);
		
		HashMap<String, String> paramHashMap = updateParams();
		model.getDataFromServerByType(0, paramHashMap);
	}
	private BaseModel createModel(IBaseCallback mIBaseCallback){
		model = new ScoreModel(mIBaseCallback);
		return model;
	}
	private IBaseCallback getIBaseCallback(){
		return new IBaseCallback() {
			@Override
			public void onSuccess(int statusCode, Object result) {
				if ((result instanceof ScoreEntity)
						&& ((ScoreEntity) result).data != null) {
					ScoreEntity mScoreEntity = (ScoreEntity) result;
					if (mScoreEntity.status == 1) {
						if (mScoreEntity.data.list != null
								&& mScoreEntity.data.list.size() > 0) {
							// page at 1 means a first load or refresh, so the reply replaces the
							// list; otherwise it is appended.
							if (page == 1) {
								mAdapter.setData(mScoreEntity.data.list);
							} else {
								mAdapter.addAll(mScoreEntity.data.list);
							}
							// For example, page 1 answered with next 2 sets page to 2, so the next
							// non-empty reply goes through addAll.
							page = mScoreEntity.data.next;
							mAdapter.notifyDataSetChanged();
							list.setIsHasMore(true);
						} else {
							// An empty page tells the list there is nothing more to load.
							list.setIsHasMore(false);
						}
					}
					list.requestLayout();
					list.onLoadMoreComplete();
				}
				if (mRefreshView != null) {
					mRefreshView.close();
				}
			}

			@Override
			public void onFail(int statusCode, Object result) {
				list.onLoadMoreComplete();
				if (mRefreshView != null) {
					mRefreshView.close();
				}
			}
		};
	}
	private void initView(){
		list = (LoadMoreListView) rootview.findViewById(R.id.list);

		mAdapter = new PuziAdapter(getActivity());
		list.setAdapter(mAdapter);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				Score item = (Score) mAdapter.getItem(pos);
				if (item != null) {
					String puzi_id = item.id;
					String puzi_name = item.tabname;
					String puzi_views = item.views;
					Intent intentWeb = new Intent(getActivity(),
							WebActivity.class);
					intentWeb.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// The detail page is addressed by the score's id; its name, views, type and
					// pay way also go along as extras for the web screen.
					intentWeb.putExtra("target_url", "/tab/detail?id="
							+ puzi_id);
					intentWeb.putExtra("title", puzi_name);
					intentWeb.putExtra("puzi_views", puzi_views);
					intentWeb.putExtra("web_type", 0);
					intentWeb.putExtra("score_type", item.type);
					intentWeb.putExtra("score_id",puzi_id);
					intentWeb.putExtra("SCORE_PAY_WAY",item.payway);
					startActivity(intentWeb);
				}
			}
		});

		list.setOnLoadMoreListener(this);

		mRefreshView = (RefreshView) rootview.findViewById(R.id.refresh_view);
		mRefreshView.setListener(this);
		mRefreshView.showTrackData();
	}
	@Override
	public void onRefresh() {
		// Clearing and setting page back to 1 before the request makes the reply replace the list
		// instead of being appended. The model built in getData is reused.
		mAdapter.clear();
		page = 1;
		HashMap<String, String> paramHashMap = updateParams();
		model.getDataFromServerByType(0, paramHashMap);
	}

	@Override
	public void onLoadMore() {

		HashMap<String, String> paramHashMap = updateParams();
		// Relies on the model created by getData during onCreateView.
		model.getDataFromServerByType(0, paramHashMap);
	}
	protected abstract HashMap<String, String> updateParams();
	
}
