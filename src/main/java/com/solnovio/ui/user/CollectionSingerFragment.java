/*
 * Lists the singers a user has collected, with pull-to-refresh and load-more paging, and opens
 * SingerDetailActivity for a tapped singer. A refresh clears the adapter, sets page to 1 and has
 * getData build a UserSingersModel whose callback fills the list; load-more reuses that model, so
 * it depends on an earlier refresh. Each successful reply stores the server's next page in the
 * shared page field, and the value 1 decides whether rows are replaced or appended.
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
import com.solnovio.model.UserSingersModel;
import com.solnovio.model.entity.Singer;
import com.solnovio.model.entity.SingerEntity;
import com.solnovio.ui.SingerDetailActivity;
import com.solnovio.ui.adapter.RecommendSingerAdapter;
import com.solnovio.ui.base.BaseFragment;
import com.solnovio.ui.base.BaseModel;
import com.solnovio.ui.views.LoadMoreListView;
import com.solnovio.ui.views.RefreshView;
import com.solnovio.utils.PassportManager;

import java.util.HashMap;

public class CollectionSingerFragment extends BaseFragment implements
		android.view.View.OnClickListener, LoadMoreListView.OnLoadMoreListener, RefreshView.Listener, AdapterView.OnItemClickListener {
	
	private View rootView;
	private String uid;
	private LoadMoreListView list;
	private RefreshView mRefreshView;
	private RecommendSingerAdapter mAdapter;
	private BaseModel model;
	
	private int page = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and kept, while initView runs on every call and installs a new
		// adapter.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_user_post, null);
		}
		// Falls back to the logged-in UID only when setUid has not supplied one.
		if (TextUtils.isEmpty(uid)) {
			uid = PassportManager.getInstance().getUID();
		}
		initView();
		// Relies on initView having just bound mRefreshView and set its listener.
		mRefreshView.refresh();
		return rootView;
	}

	/**
	 * 绑定视图，初始化listView
	 */
	private void initView() {
		list = (LoadMoreListView) rootView.findViewById(R.id.list);
		mAdapter = new RecommendSingerAdapter(getActivity());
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
		// A new model and callback are made on each refresh; later requests reuse this one.
		model = new UserSingersModel(new IBaseCallback() {

			@Override
			public void onSuccess(int statusCode, Object result) {
				// Replies that are not a SingerEntity with data leave the list untouched and only
				// close the refresh view.
				if (result instanceof SingerEntity && ((SingerEntity) result).data != null) {
					SingerEntity mSingerEntity = (SingerEntity) result;
					if (mSingerEntity.status == 1) {
						if (mSingerEntity.data.list != null && mSingerEntity.data.list.size() > 0) {
							// page equals 1 only right after onRefresh reset it, so that reply
							// replaces the rows; later replies append.
							if (page == 1) {
								mAdapter.setData(mSingerEntity.data.list);
							} else {
								mAdapter.addAll(mSingerEntity.data.list);
							}
							// Takes the server's next value, e.g. 3 after page 2, instead of
							// counting up locally.
							page = mSingerEntity.data.next;
							mAdapter.notifyDataSetChanged();
							list.setIsHasMore(true);
						} else {
							// No rows in the reply means no further pages, so load-more is turned
							// off.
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
				// page is not changed on failure, so a retry repeats the same page.
				list.onLoadMoreComplete();
				if (mRefreshView != null) {
					mRefreshView.close();
				}
			}
		});
		request();
	}
	
	/**
	 * The query holds id, p as text and type fixed at 1.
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
	public void onClick(View v) {

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int pos, long arg3) {
		// A null item at pos is skipped; otherwise the singer's id and name go to the detail
		// screen.
		Singer item = mAdapter.getItem(pos);
		if (item != null) {
			Intent intentSinger = new Intent(getActivity(), SingerDetailActivity.class);
			intentSinger.putExtra("singer_id", item.id);
			intentSinger.putExtra("singer_name", item.name);
			startActivity(intentSinger);
		}
	}

	@Override
	public void onRefresh() {
		// Clearing and resetting page before getData makes the reply take the setData branch.
		mAdapter.clear();
		page = 1;
		getData();
	}

	@Override
	public void onLoadMore() {
		// Asks for the page saved from the previous successful reply.
		request();
	}

	@Override
	public void toRefresh() {
		onRefresh();
	}
}
