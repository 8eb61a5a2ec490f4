/*
 * Shows a paged list of forum topics for parameters a subclass supplies, with pull-to-refresh,
 * load-more and tapping a topic to open it in a web page. onCreateView inflates the layout once,
 * initView wires the list, adapter and refresh view, and getData creates the TopicModel with its
 * callback and asks for the first page. The callback replaces the adapter's data when page is 1
 * and appends otherwise, then moves page to the reply's next value. Refresh clears the adapter,
 * resets page to 1 and goes through getData again, so a new model and callback are built.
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
import com.solnovio.model.TopicModel;
import com.solnovio.model.entity.Topic;
import com.solnovio.model.entity.TopicEntity;
import com.solnovio.ui.WebActivity;
import com.solnovio.ui.adapter.TopicAdapter;
import com.solnovio.ui.base.BaseFragment;
import com.solnovio.ui.base.BaseModel;
import com.solnovio.ui.views.LoadMoreListView;
import com.solnovio.ui.views.RefreshView;

import java.util.HashMap;

public abstract class BaseTopicListFrament extends BaseFragment implements LoadMoreListView.OnLoadMoreListener,RefreshView.Listener{
	private View rootview;
	public static final String Tag = "Track";
	private LoadMoreListView list; 
	private TopicAdapter mAdapter;
	private RefreshView mRefreshView;
	private BaseModel model;
	/**
	 * Next page to fetch, visible to subclasses when they build their params; onRefresh resets it
	 * to 1, and each non-empty reply sets it to the server's next value.
	 */
	protected int page = 1;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated and loaded only once; a later call detaches the kept view from its previous
		// parent before returning it.
		if (rootview == null) {
			rootview = inflater.inflate(R.layout.fragment_track, container, false);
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
		model = new TopicModel(mIBaseCallback);
		return model;
	}
	private IBaseCallback getIBaseCallback(){
		return new IBaseCallback() {
			
			@Override
			public void onSuccess(int statusCode, Object result) {
				// The list's loading state changes only for a TopicEntity that has data; the
				// refresh view closes whatever the result.
				if ((result instanceof TopicEntity) && ((TopicEntity)result).data != null) {
					TopicEntity mTopicEntity = (TopicEntity) result;
					if (mTopicEntity.status == 1) {
						if (mTopicEntity.data.list != null
								&& mTopicEntity.data.list.size() > 0) {
							if (page == 1) {
								mAdapter.setData(mTopicEntity.data.list);
							} else {
								mAdapter.addAll(mTopicEntity.data.list);
							}
							page = mTopicEntity.data.next;
							mAdapter.notifyDataSetChanged();
							list.setIsHasMore(true);
						} else {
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
		mAdapter = new TopicAdapter(getActivity());
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				Topic item = (Topic) mAdapter.getItem(pos);
				if (item != null) {
					Intent i = new Intent(getActivity(), WebActivity.class);
					// The web page is addressed by the topic's tid, and the forum id and tid also
					// go along as extras.
					i.putExtra("target_url", "bbs/viewthread?id=" + item.tid);
					i.putExtra("form_id", item.fid);
					i.putExtra("title_id", item.tid);
					String tmpTitle = "";
					if (!TextUtils.isEmpty(item.subject)) {
						// The title is capped at 10 characters plus "...". For example, a
						// 14-character subject becomes its first 10 characters followed by "...",
						// a 10-character subject is kept whole, and an empty subject gives "".
						if (item.subject.length() > 10) {
							tmpTitle = item.subject.substring(0, 10) + "...";
						} else {
							tmpTitle = item.subject;
						}
					}
					i.putExtra("title", tmpTitle);
					startActivity(i);
				}
			}
		});
		
		list.setOnLoadMoreListener(this);
		
		mRefreshView = (RefreshView) rootview.findViewById(R.id.refresh_view);
		mRefreshView.setListener(this);
	}
	@Override
	public void onRefresh() {
		mAdapter.clear();
		page = 1;
		getData();
	}
	@Override
	public void onLoadMore() {
		// Load-more sends only the subclass's params and uses the model created in getData, so it
		// relies on getData having run from onCreateView.
		HashMap<String, String> paramHashMap = updateParams();
		model.getDataFromServerByType(0, paramHashMap);
	}
	protected abstract HashMap<String, String> updateParams();
}
