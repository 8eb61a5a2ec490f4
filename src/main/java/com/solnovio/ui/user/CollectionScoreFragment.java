/*
 * Shows a user's collected scores as a pull-to-refresh, load-more list and opens a tapped score in
 * WebActivity. onCreateView binds the views and starts a refresh; onRefresh clears the adapter,
 * resets page to 1 and calls getData, which builds a UserTabsModel around a callback and sends the
 * first request. onLoadMore sends later requests through that same model, so a refresh must have
 * created it first. The shared page field carries the server's next-page value from each
 * successful reply into the next request, and tells the callback whether to replace or append
 * rows.
 */
package com.solnovio.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.solnovio.R;
import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.UserTabsModel;
import com.solnovio.model.entity.Score;
import com.solnovio.model.entity.ScoreEntity;
import com.solnovio.ui.WebActivity;
import com.solnovio.ui.adapter.PuziAdapter;
import com.solnovio.ui.base.BaseFragment;
import com.solnovio.ui.base.BaseModel;
import com.solnovio.ui.views.LoadMoreListView;
import com.solnovio.ui.views.RefreshView;
import com.solnovio.utils.PassportManager;

import java.util.HashMap;

public class CollectionScoreFragment extends BaseFragment implements
		android.view.View.OnClickListener, LoadMoreListView.OnLoadMoreListener, RefreshView.Listener, AdapterView.OnItemClickListener {
	
	private View rootView;
	private LoadMoreListView list;
	private RefreshView mRefreshView;
	private PuziAdapter mAdapter;
	private int page = 1;
	private String uid;
	private BaseModel model;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is inflated only once and reused if the view is recreated, but initView
		// still runs each time, so a new adapter replaces the old one.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_user_post, null);
		}
		// A uid passed to setUid before the view is created takes precedence; otherwise the
		// logged-in user's UID is used.
		if (TextUtils.isEmpty(uid)) {
			uid = PassportManager.getInstance().getUID();
		}
		initView();
		// initView must run first so that mRefreshView is bound and has this fragment as its
		// listener.
		mRefreshView.refresh();
		return rootView;
	}

	/**
	 * 绑定视图，初始化listView
	 */
	private void initView() {
		list = (LoadMoreListView) rootView.findViewById(R.id.list);
		mAdapter = new PuziAdapter(getActivity());
		list.setAdapter(mAdapter);
		list.setOnLoadMoreListener(this);
		list.setOnItemClickListener(this);
		mRefreshView = (RefreshView) rootView.findViewById(R.id.refresh_view);
		mRefreshView.setListener(this);
	}

	/**************************************************************************/
	/**************************************************************************/
	/****************************** ↓↓get data↓↓ ***************************/
	/**************************************************************************/
	/**************************************************************************/
	private void getData() {
		// Each call builds a new model with a new callback; the callback reads page when the reply
		// arrives, not when the request is sent.
		model = new UserTabsModel(new IBaseCallback() {

			@Override
			public void onSuccess(int statusCode, Object result) {
				// Any other result skips the list calls below, including onLoadMoreComplete; only
				// the refresh view is closed.
				if (result instanceof ScoreEntity && ((ScoreEntity) result).data != null) {
					ScoreEntity mScoreEntity = (ScoreEntity) result;
					if (mScoreEntity.status == 1) {
						if (mScoreEntity.data.list != null && mScoreEntity.data.list.size() > 0) {
							// Example: after a refresh page is 1, so the reply replaces the rows
							// and page becomes its next value, say 2; the next load-more then
							// appends.
							if (page == 1) {
								mAdapter.setData(mScoreEntity.data.list);
							} else {
								mAdapter.addAll(mScoreEntity.data.list);
							}
							// The page number comes from the server's next field rather than from
							// a local increment.
							page = mScoreEntity.data.next;
							mAdapter.notifyDataSetChanged();
							list.setIsHasMore(true);
						} else {
							// An empty or missing list marks the end, so the list stops asking for
							// more.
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
			public void onFail(int statusCode, Object t) {
				// page is left as it was, so the next load-more asks for the same page again.
				list.onLoadMoreComplete();
				if (mRefreshView != null) {
					mRefreshView.close();
				}
			}
		});
		request();
	}
	
	/**
	 * Sends uid as id, page as the decimal string p and a fixed type of 1, using whichever model
	 * the latest getData built.
	 */
	private void request(){
		HashMap<String, String> paramHashMap = new HashMap<String, String>();
		paramHashMap.put("id", uid);
		paramHashMap.put("p", page + "");
		paramHashMap.put("type", "1");
		model.getDataFromServerByType(0, paramHashMap);
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
	
	/**************************************************************************/
	/**************************************************************************/
	/****************************** ↑↑get data↑↑ ***************************/
	/**************************************************************************/
	/**************************************************************************/

	@Override
	public void onClick(View view) {

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int pos, long arg3) {
		// pos is used directly as the adapter index; a null item is ignored.
		Score item = mAdapter.getItem(pos);
		if (item != null) {
			String puzi_id = item.id;
			String puzi_name = item.tabname;
			String puzi_views = item.views;
			Intent intentWeb = new Intent(getActivity(), WebActivity.class);
			intentWeb.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The detail path is built by appending the raw score id; the other extras pass title,
			// view count, type, id and pay way to WebActivity.
			intentWeb.putExtra("target_url", "/tab/detail?id="+puzi_id);
			intentWeb.putExtra("title", puzi_name);
			intentWeb.putExtra("puzi_views", puzi_views);
			intentWeb.putExtra("web_type", 0);
			intentWeb.putExtra("score_type", item.type);
			intentWeb.putExtra("score_id", puzi_id);
			intentWeb.putExtra("SCORE_PAY_WAY", item.payway);
			startActivity(intentWeb);
		}
	}

	@Override
	public void onRefresh() {
		// The adapter is cleared and page is reset to 1 before the request, so old rows vanish and
		// the reply goes through setData.
		mAdapter.clear();
		page = 1;
		getData();
	}

	@Override
	public void onLoadMore() {
		// Requests the page stored by the last successful reply.
		request();
	}

	@Override
	public void toRefresh() {
		onRefresh();
	}

}
