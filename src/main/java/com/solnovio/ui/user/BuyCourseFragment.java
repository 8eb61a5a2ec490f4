/*
 * Shows the signed-in user's purchased courses in a paged list with pull-to-refresh and load-more.
 * A refresh clears the adapter and resets page to 1. getData then requests that page on an IO
 * thread and handles the reply on the main thread. Page 1 replaces the adapter's data, later pages
 * are appended, and the server's next value becomes the page for the following load-more.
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
import com.solnovio.model.entity.MagzineEntity;
import com.solnovio.model.entity.Zine;
import com.solnovio.retrofit.RetrofitHelper;
import com.solnovio.retrofit.RetrofitService;
import com.solnovio.ui.adapter.StudySolnovioAdapter;
import com.solnovio.ui.base.BaseFragment;
import com.solnovio.ui.magzine.ZineDetailActivity;
import com.solnovio.ui.views.LoadMoreListView;
import com.solnovio.ui.views.RefreshView;
import com.solnovio.utils.HttpErrorUtil;
import com.solnovio.utils.PassportManager;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BuyCourseFragment extends BaseFragment implements View.OnClickListener,LoadMoreListView.OnLoadMoreListener , RefreshView.Listener, AdapterView.OnItemClickListener {
    private View rootView;
    private LoadMoreListView list;
    private StudySolnovioAdapter mAdapter;

    private RefreshView mRefreshView;
    private String uid;
    /**
     * Page number sent with the next request; it starts at 1 and afterwards holds the
     * server-supplied next value.
     */
    private int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept across view recreation, but initView below still runs each
        // time and builds a fresh adapter.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_user_buy_course, null);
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
        mAdapter = new StudySolnovioAdapter(getActivity());
        mAdapter.setMyBuyList(true);
        list.setAdapter(mAdapter);
        list.setOnLoadMoreListener(this);
        list.setOnItemClickListener(this);
        mRefreshView = (RefreshView) rootView.findViewById(R.id.refresh_view);
        mRefreshView.setListener(this);
    }

    private void getData() {

    	RetrofitService retrofitService = RetrofitHelper.getInstance(getActivity()).getServer();
    	
    	Observable<MagzineEntity> observable 
    	= retrofitService.getBuyCourse(PassportManager.getInstance().getUID() ,PassportManager.getInstance().getUserToken() , page + "");
    	observable
    	.subscribeOn(Schedulers.io())
    	.observeOn(AndroidSchedulers.mainThread())
    	.subscribe(new Observer<MagzineEntity>() {

			@Override
			public void onCompleted() {
				
			}

			@Override
			public void onError(Throwable e) {
				
		   		// On failure both the refresh spinner and the load-more footer are closed before
		   		// the error toast is shown.
		   		if (mRefreshView != null) {
	                    mRefreshView.close();
	            }
		   		
		   		list.onLoadMoreComplete();
		   		HttpErrorUtil.showErrorToast(getActivity() , e);
			}

			@Override
			public void onNext(MagzineEntity entity) {
				
				// A null entity or a status other than 1 changes neither the adapter nor the
				// has-more flag; only the closing steps after this block run.
				if (entity != null && entity.status == 1) {

		   			// A missing or empty list ends paging by turning load-more off.
		   			if (entity.data == null || entity.data.list == null || entity.data.list.size() <= 0) {
		                    list.setIsHasMore(false);
		            } else {
		                    if (page == 1) {
		                            mAdapter.setData(entity.data.list);
		                    } else {
		                            mAdapter.addAll(entity.data.list);
		                    }
		                    // Example: a first request with page 1 that returns next = 2 makes the
		                    // following load-more ask for page 2.
		                    page = entity.data.next;
		                    mAdapter.notifyDataSetChanged();

		                    list.setIsHasMore(true);
		                    
		            }
		    	}
			
		    	// These closing steps run for every reply whatever its status, so the footer and
		    	// spinner are released after each response.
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
        // Rows without an id are ignored; otherwise the id and name go to ZineDetailActivity as
        // the "id" and "title" extras.
        Zine tZine = mAdapter.getItem(position);
        if (tZine != null && !TextUtils.isEmpty(tZine.id)) {
            Intent intent = new Intent(getActivity(), ZineDetailActivity.class);
            intent.putExtra("id", tZine.id);
            intent.putExtra("title", tZine.name);
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {
        // Clearing first and resetting page to 1 makes the next reply replace the list instead of
        // appending to old rows.
        mAdapter.clear();
        page = 1;
        getData();
    }

    @Override
    public void onLoadMore() {
    	getData();
    }

    @Override
    public void toRefresh() {
        onRefresh();
    }
}
