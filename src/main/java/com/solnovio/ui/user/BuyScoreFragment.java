/*
 * Lists the scores the signed-in user has bought, with pull-to-refresh and paging through
 * load-more. getData fetches the current page through the Retrofit service on an IO thread and
 * applies the reply on the main thread. Page 1 replaces the adapter contents, later pages are
 * appended, and page advances to the server's next value. A tap on a row opens the score in
 * WebActivity.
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
import com.solnovio.model.entity.Score;
import com.solnovio.model.entity.ScoreEntity;
import com.solnovio.retrofit.RetrofitHelper;
import com.solnovio.retrofit.RetrofitService;
import com.solnovio.ui.WebActivity;
import com.solnovio.ui.adapter.PuziAdapter;
import com.solnovio.ui.base.BaseFragment;
import com.solnovio.ui.base.BaseModel;
import com.solnovio.ui.views.LoadMoreListView;
import com.solnovio.ui.views.RefreshView;
import com.solnovio.utils.HttpErrorUtil;
import com.solnovio.utils.PassportManager;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BuyScoreFragment extends BaseFragment implements View.OnClickListener, LoadMoreListView.OnLoadMoreListener , RefreshView.Listener,
        AdapterView.OnItemClickListener {
    private View rootView;
    private BaseModel model;
    private LoadMoreListView list;
    private PuziAdapter mAdapter;

    private RefreshView mRefreshView;
    private String uid;
    /**
     * Request page; onRefresh resets it to 1 and each successful reply advances it.
     */
    private int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            // Uses the user-post layout; the list and refresh view are looked up by id from it.
            rootView = inflater.inflate(R.layout.fragment_user_post, null);
        }
        if (TextUtils.isEmpty(uid)) {
            uid = PassportManager.getInstance().getUID();
        }
        initView();
        mRefreshView.refresh();
        return rootView;
    }

    private void initView() {
        list = (LoadMoreListView) rootView.findViewById(R.id.list);
        mAdapter = new PuziAdapter(getActivity());
        list.setAdapter(mAdapter);
        list.setOnLoadMoreListener(this);
        list.setOnItemClickListener(this);
        mRefreshView = (RefreshView) rootView.findViewById(R.id.refresh_view);
        mRefreshView.setListener(this);
    }

    private void getData() {
    	
    	RetrofitService retrofitService = RetrofitHelper.getInstance(getActivity()).getServer();
    	
    	Observable<ScoreEntity> observable 
    	= retrofitService.getBuyScore(PassportManager.getInstance().getUID() ,PassportManager.getInstance().getUserToken() , page + "");
    	observable
    	.subscribeOn(Schedulers.io())
    	.observeOn(AndroidSchedulers.mainThread())
    	.subscribe(new Observer<ScoreEntity>() {

			@Override
			public void onCompleted() {
				
			}

			@Override
			public void onError(Throwable e) {
				
				// Failure closes the spinner and ends the load-more footer, then reports the error
				// through HttpErrorUtil.
				if (mRefreshView != null) {
					mRefreshView.close();
				}
				
				list.onLoadMoreComplete();
			   	HttpErrorUtil.showErrorToast(getActivity() , e);

			}

			@Override
			public void onNext(ScoreEntity result) {
				
				// Only status 1 touches the data; any other status leaves the list and the
				// has-more flag unchanged.
				if(result.status ==1){
					// A non-empty list keeps load-more enabled, while a missing or empty list
					// turns it off and ends paging.
					if(result.data != null && result.data.list!=null && result.data.list.size()>0) {
						if (page == 1) {
		                    mAdapter.setData(result.data.list);
		                } else {
		                	mAdapter.addAll(result.data.list);
		                }
						// Example: loading page 1 with next = 2 in the reply sets page to 2, so
						// the following onLoadMore requests page 2.
						page = result.data.next;
						mAdapter.notifyDataSetChanged();
						list.setIsHasMore(true);
					} else {
						list.setIsHasMore(false);
					}
					
				}	
				
				// Runs after every reply whatever its status, so the footer and spinner are
				// released.
				list.requestLayout();
		        list.onLoadMoreComplete();
		        if (mRefreshView != null) {
		        	mRefreshView.close();
		        }
			}
    
    	});
    }

    @Override
    public void onClick(View v) {

    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Score item = mAdapter.getItem(position);
        if (item != null) {
            String puzi_id = item.id;
            String puzi_name = item.tabname;
            String puzi_views = item.views;
            // The web screen gets a relative path built from the score id, e.g. id 42 gives
            // "tab/detail?id=42". It also gets the name, view count, pay way and type.
            Intent intentWeb = new Intent(getActivity(), WebActivity.class);
            intentWeb.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentWeb.putExtra("target_url", "tab/detail?id=" + puzi_id);
            intentWeb.putExtra("title", puzi_name);
            intentWeb.putExtra("puzi_views", puzi_views);
            intentWeb.putExtra("web_type", 0);
            intentWeb.putExtra("SCORE_PAY_WAY",item.payway);
            intentWeb.putExtra("score_type", item.type);
            startActivity(intentWeb);
        }
    }

    @Override
    public void onRefresh() {
        // Clearing the adapter and returning to page 1 makes the next reply call setData rather
        // than addAll.
        mAdapter.clear();
        page = 1;
        getData();
    }

    @Override
    public void onLoadMore() {
    	// Load-more reuses the page left by the last reply, so no counter changes here.
    	getData();
    }

    @Override
    public void toRefresh() {
        onRefresh();
    }
    
    
}
