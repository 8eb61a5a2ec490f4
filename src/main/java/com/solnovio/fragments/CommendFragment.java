/*
 * Shows a paged list of recommended items with pull-to-refresh and load-more. getData gets its
 * callback, model and request parameters from the protected methods getIBaseCallback, createModel
 * and updateParams, so subclasses can change any of them. On a status 1 reply with a non-empty
 * list, the callback replaces the adapter data when page is 1 and appends otherwise. It then takes
 * the next page number from the reply. Refresh resets page to 1, and load-more sends the current
 * page. Both reuse the model created in getData.
 */
package com.solnovio.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.solnovio.R;
import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.ZineCommendMode;
import com.solnovio.model.entity.BannerFlash;
import com.solnovio.model.entity.CommendEntity;
import com.solnovio.ui.adapter.ZineCommendAdapter;
import com.solnovio.ui.base.BaseFragment;
import com.solnovio.ui.base.BaseModel;
import com.solnovio.ui.views.LoadMoreListView;
import com.solnovio.ui.views.RefreshView;
import com.solnovio.utils.SkipUtil;

import java.util.HashMap;

public class CommendFragment extends BaseFragment implements RefreshView.Listener,LoadMoreListView.OnLoadMoreListener {

	private View rootview;
	private RefreshView mRefreshView;
	private LoadMoreListView list;

	private ZineCommendAdapter mAdapter;
	private BaseModel mZineCommend;

	/**
	 * Sent as "p". The value 1 means the next reply replaces the data. After each non-empty reply
	 * it becomes the server's data.next.
	 */
	protected int page = 1;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		if (rootview == null) {
			rootview = inflater.inflate(R.layout.fragment_commend, container,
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

	private void getData() {

		IBaseCallback mIBaseCallback = getIBaseCallback();

		mZineCommend = createModel(mIBaseCallback);

		HashMap<String, String> paramHashMap = updateParams();

		mZineCommend.getDataFromServerByType(0,
				paramHashMap);
	}

	protected IBaseCallback getIBaseCallback() {

		IBaseCallback mIBaseCallback = new IBaseCallback() {

			@Override
			public void onSuccess(int statusCode, Object result) {
				if (result instanceof CommendEntity) {
					if (((CommendEntity) result).data != null) {
						CommendEntity mCommendEntity = (CommendEntity) result;
						if (mCommendEntity.status == 1) {
							if (mCommendEntity.data != null
									&& mCommendEntity.data.list != null
									&& mCommendEntity.data.list.size() > 0) {
								// Example: page 1, reply with next=2, data replaced and page
								// becomes 2. The following load-more sends p=2 and its items are
								// appended.
								if (page == 1) {
									mAdapter.setData(mCommendEntity.data.list);
								} else {
									mAdapter.addAll(mCommendEntity.data.list);
								}
								page = mCommendEntity.data.next;
								mAdapter.notifyDataSetChanged();

								list.setIsHasMore(true);
							} else {
								// An empty list turns load-more off, which ends paging until a
								// refresh.
								list.setIsHasMore(false);
							}
						}
					}
				}

				// Runs for every successful reply, including empty ones and those with another
				// status, so the load-more footer is always finished.
				list.requestLayout();

				list.onLoadMoreComplete();

				if (mRefreshView != null) {
					mRefreshView.close();
				}
			}

			@Override
			public void onFail(int statusCode, Object result) {
				// On failure the load-more footer is finished and the refresh view closed.
				list.onLoadMoreComplete();
				if (mRefreshView != null) {
					mRefreshView.close();
				}
			}
		};

		return mIBaseCallback;

	}

	protected HashMap<String, String> updateParams() {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		// Example: page 3 gives {"p": "3"}.
		hashMap.put("p", "" + page);

		return hashMap;
	}

	private void initView() {

		list = (LoadMoreListView) rootview.findViewById(R.id.list);

		list.setOnLoadMoreListener(this);
		mAdapter = new ZineCommendAdapter(getActivity());

		list.setAdapter(mAdapter);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				// Each adapter item is taken to be a BannerFlash. SkipUtil decides where a tap
				// leads.
				BannerFlash bannerFlash = (BannerFlash) mAdapter.getItem(pos);
				if (bannerFlash != null) {
					SkipUtil.bannerSkip(getActivity(), bannerFlash);
				}

			}
		});

		mRefreshView = (RefreshView) rootview.findViewById(R.id.refresh_view);

		mRefreshView.setListener(this);
	}

	/**
	 * Also stores the model in mZineCommend, which onRefresh and onLoadMore use. They therefore
	 * depend on getData having run in onCreateView.
	 */
	protected BaseModel createModel(IBaseCallback mIBaseCallback) {
		mZineCommend = new ZineCommendMode(mIBaseCallback);
		return mZineCommend;
	}

	@Override
	public void onRefresh() {
		// The adapter is cleared and page reset, so the next reply takes the setData branch. No
		// load-more while the first page is on its way, or the emptied list asks for page 1 again.
		list.setIsHasMore(false);
		mAdapter.clear();
		page = 1;
		HashMap<String, String> paramHashMap = updateParams();
		mZineCommend.getDataFromServerByType(0,
				paramHashMap);
	}

	@Override
	public void onLoadMore() {
		// Uses the page number set by the last non-empty reply, so a load-more before any reply
		// asks for page 1.
		HashMap<String, String> paramHashMap = updateParams();
		mZineCommend.getDataFromServerByType(0,
				paramHashMap);
	}

}
