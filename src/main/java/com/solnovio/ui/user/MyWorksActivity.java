/*
 * Shows one user's works as a paged list whose items open ZineDetailActivity. The user id comes
 * from the uid intent extra; initData sends the first request for page 1, load-more sends the page
 * saved from the last reply, and a refresh clears the list and requests again. One callback, built
 * in getIBaseCallback and held by the model from createModel, fills the adapter and stores the
 * server's next page in page; the value 1 means rows are replaced instead of appended. The title
 * depends on whether the uid is the logged-in user's.
 */
package com.solnovio.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.solnovio.R;
import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.UserWorksModel;
import com.solnovio.model.entity.MagzineEntity;
import com.solnovio.model.entity.Zine;
import com.solnovio.ui.adapter.StudySolnovioAdapter;
import com.solnovio.ui.base.BaseActivity;
import com.solnovio.ui.base.BaseModel;
import com.solnovio.ui.magzine.ZineDetailActivity;
import com.solnovio.ui.views.LoadMoreListView;
import com.solnovio.ui.views.RefreshView;
import com.solnovio.utils.PassportManager;

import java.util.HashMap;

public class MyWorksActivity extends BaseActivity implements
            RefreshView.Listener {

	public static final String Tag = "Magazine";
	/**
	 * Holds the page to request next: 1 at start or after a refresh, then the server's next value.
	 */
	protected int page = 1;

	private LoadMoreListView listView;
	private BaseModel userWorksModel;
	private StudySolnovioAdapter mAdapter;
	private RefreshView mRefreshView;
	private String uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_works);
		uid = getIntent().getStringExtra("uid");
		// initView runs before initData so that listView and mAdapter exist before any reply
		// reaches the callback.
		initView();
		initData();
		initTitle();
	}
	
	/**
	 * 初始化顶部控件
	 */
	 private void initTitle(){
        TextView btnBack = (TextView) findViewById(R.id.txt_left);
        TextView title = (TextView) findViewById(R.id.txt_title);
        // Own works use entry 6 of user_my; anyone else's, or an empty uid, use entry 6 of
        // user_center.
        if (!TextUtils.isEmpty(uid) && uid.equals(PassportManager.getInstance().getUID())) {
    		title.setText(getResources().getStringArray(R.array.user_my)[6]);
    	} else {
    		title.setText(getResources().getStringArray(R.array.user_center)[6]);
    	}
        btnBack.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_left_arrow, 0, 0, 0);
        // The back button is handled by this activity's onClick, which finishes on txt_left.
        btnBack.setOnClickListener(this);
        btnBack.setVisibility(View.VISIBLE);

	}
	/**
	 * 初始化数据，调用获取作品接口
	 */
	private void initData() {
		IBaseCallback mIBaseCallback = this.getIBaseCallback();
		// createModel stores the model in userWorksModel as well as returning it; load-more and
		// refresh depend on that field.
		this.userWorksModel = this.createModel(mIBaseCallback);
		HashMap<String, String> paramHashMap = new HashMap<String, String>();
        paramHashMap.put("id", uid);
		paramHashMap.put("p", page + "");
		this.userWorksModel.getDataFromServerByType(0,
				paramHashMap);
	}

	/**
	 * 初始化视图，绑定RefreshView，设置监听
	 */
	private void initView() {
		
		listView = (LoadMoreListView) findViewById(R.id.list);
		listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// page already holds the server's next value from the last response.
				HashMap<String, String> paramHashMap = new HashMap<String, String>();
		        paramHashMap.put("id", uid);
				paramHashMap.put("p", page + "");
				userWorksModel.getDataFromServerByType(0, paramHashMap);
			}
		});
		mAdapter = new StudySolnovioAdapter(this);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// Items with no id do not open a detail screen.
				Zine tZine = (Zine) mAdapter.getItem(pos);
				if (tZine != null) {
					String magzineid = tZine.id;
					if (!TextUtils.isEmpty(magzineid)) {
						Intent intent = new Intent(MyWorksActivity.this,
								ZineDetailActivity.class);
						intent.putExtra("id", tZine.id);
						intent.putExtra("title", tZine.name);
						startActivity(intent);
					}
				}

			}
		});
		
		mRefreshView = (RefreshView) findViewById(R.id.refresh_view);
		mRefreshView.setListener(this);
	}
	
	/**
	 * Creates the works model with the given callback, stores it in userWorksModel and returns it.
	 */
	protected BaseModel createModel(IBaseCallback mIBaseCallback) {
        this.userWorksModel = new UserWorksModel(mIBaseCallback);
        return this.userWorksModel;
    }
	
    protected IBaseCallback getIBaseCallback() {
        return new IBaseCallback() {

            @Override
            public void onSuccess(int statusCode, Object result) {
                // Anything but a MagzineEntity with data skips the list update, but
                // onLoadMoreComplete and close still run below.
                if (result instanceof MagzineEntity && ((MagzineEntity) result).data != null) {
                    MagzineEntity mMagzineEntity = (MagzineEntity) result;
                    if (mMagzineEntity.status == 1) {
                    	if (mMagzineEntity.data != null) {
                    		// 绑定数据
                        	if (mMagzineEntity.data.list != null && mMagzineEntity.data.list.size() > 0) {
    	                        // Example: after onRefresh page is 1, so the reply replaces the
    	                        // rows and page becomes its next value, say 2; the next load-more
    	                        // appends page 2.
    	                        if (page == 1) {
    	                            mAdapter.setData(mMagzineEntity.data.list);
    	                        } else {
    	                            mAdapter.addAll(mMagzineEntity.data.list);
    	                        }
    	                        page = mMagzineEntity.data.next;
    	                        mAdapter.notifyDataSetChanged();
    	                        listView.setIsHasMore(true);
                        	} else {
                        		// An empty or missing list means the last page was reached, so
                        		// load-more stops.
                        		listView.setIsHasMore(false);
                        	}
                    	}
                    }
                }
                // Runs after every successful reply, whatever its content, so the loading state
                // always ends.
                listView.onLoadMoreComplete();
                if (mRefreshView != null) {
                	mRefreshView.close();
                }
            }

            @Override
            public void onFail(int statusCode, Object result) {
                // Failure leaves page unchanged, so the next load-more repeats the same page.
                listView.onLoadMoreComplete();
                if (mRefreshView != null) {
                	mRefreshView.close();
                }
            }
        };
    }
    
    /**************************************************************************/
    /**************************************************************************/
    /****************************** ↓↓onRefresh↓↓ ****************************/
    /**************************************************************************/
    /**************************************************************************/
    @Override
    public void onRefresh() {
        // The adapter is cleared and page is set to 1 so the reply goes through setData; this
        // request sends only id, without p.
        this.mAdapter.clear();
        this.page = 1;
        HashMap<String, String> paramHashMap = new HashMap<String, String>();
        paramHashMap.put("id", uid);
        this.userWorksModel.getDataFromServerByType(0, paramHashMap);
    }
    /**************************************************************************/
    /**************************************************************************/
    /****************************** ↑↑onRefresh↑↑ ******************************/
    /**************************************************************************/
    /**************************************************************************/
    
    @Override
    public  void onClick(View view){
    	// Only the back button is handled; other clicks are ignored.
    	switch(view.getId()){
    	case R.id.txt_left:
    		finish();
    		break;
    	default:
    		break;
    	}
    }
}
