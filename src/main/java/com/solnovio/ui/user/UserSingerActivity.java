/*
 * Shows one user's singers as a paged list and opens a tapped singer's detail screen. onCreate
 * resolves the user id, sets the title and views, then starts the refresh view. onRefresh clears
 * the rows, resets page to 1 and builds a new UserSingersModel, whose callback fills the
 * RecommendSingerAdapter. onLoadMore only sends another request through that same model. The
 * shared page field decides both which page is requested and whether the returned rows replace or
 * extend the list.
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
import com.solnovio.model.UserSingersModel;
import com.solnovio.model.entity.Singer;
import com.solnovio.model.entity.SingerEntity;
import com.solnovio.ui.SingerDetailActivity;
import com.solnovio.ui.adapter.RecommendSingerAdapter;
import com.solnovio.ui.base.BaseActivity;
import com.solnovio.ui.base.BaseModel;
import com.solnovio.ui.views.LoadMoreListView;
import com.solnovio.ui.views.RefreshView;
import com.solnovio.utils.PassportManager;

import java.util.HashMap;

public class UserSingerActivity extends BaseActivity implements
		View.OnClickListener, LoadMoreListView.OnLoadMoreListener, RefreshView.Listener, AdapterView.OnItemClickListener {

    private LoadMoreListView list;
    private RefreshView mRefreshView;
    private RecommendSingerAdapter mAdapter;
    /**
     * The next page to request. It is 1 at start and after onRefresh, and otherwise the data.next
     * of the last non-empty page.
     */
    private int page = 1;
    private BaseModel model;
    private String uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_post);
        uid = getIntent().getStringExtra("uid");
        // A missing or empty extra falls back to the signed-in user.
        if (TextUtils.isEmpty(uid)) {
            uid = PassportManager.getInstance().getUID();
        }
		initTitle();
		initView();
        // Needs initView first, because that is where mRefreshView is set. Data loading starts
        // only through onRefresh.
        mRefreshView.refresh();
	}

    private void getData() {
        model = new UserSingersModel(new IBaseCallback() {
            @Override
            public void onSuccess(int statusCode, Object result) {
                // Another result type, or null data, leaves the list as it is and only closes the
                // refresh view. Load-more is not marked complete then.
                if (result instanceof SingerEntity && ((SingerEntity) result).data != null) {
                    SingerEntity mSingerEntity = (SingerEntity) result;
                    if (mSingerEntity.status == 1) {
                        if (mSingerEntity.data.list != null && mSingerEntity.data.list.size() > 0 ) {
                            // For example, if page 1 answers with next = 2, page becomes 2, the
                            // next onLoadMore sends p=2, and its rows are appended.
                            if (page == 1) {
                                mAdapter.setData(mSingerEntity.data.list);
                            } else {
                                mAdapter.addAll(mSingerEntity.data.list);
                            }
                            page = mSingerEntity.data.next;
                            mAdapter.notifyDataSetChanged();
                            list.setIsHasMore(true);
                        } else {
                            list.setIsHasMore(false);
                        }
                    }
                    list.requestLayout();
                    list.onLoadMoreComplete();
                }
                if (null != mRefreshView) {
                    mRefreshView.close();
                }
            }

            @Override
            public void onFail(int statusCode, Object result) {
                list.onLoadMoreComplete();
                if (null != mRefreshView) {
                    mRefreshView.close();
                }
            }
        });
        request();
    }

    /**
     * Sends the user id, the current page and type "1" through the model built by the latest
     * getData, which must have run first.
     */
    private void request() {
        HashMap<String, String> paramHashMap = new HashMap<String, String>();
        paramHashMap.put("id", uid);
        paramHashMap.put("p", page + "");
        paramHashMap.put("type", "1");
        model.getDataFromServerByType(0, paramHashMap);
    }

    private void initTitle() {
        TextView title = (TextView) findViewById(R.id.txt_title);
        // Uses index 3 from user_my when the shown user is the signed-in one, otherwise from
        // user_center.
        if (uid != null && uid.equals(PassportManager.getInstance().getUID())) {
            title.setText(getResources().getStringArray(R.array.user_my)[3]);
        } else {
            title.setText(getResources().getStringArray(R.array.user_center)[3]);
        }
        findViewById(R.id.txt_left).setOnClickListener(this);
    }

    private void initView() {
        list = (LoadMoreListView) findViewById(R.id.list);
        mAdapter = new RecommendSingerAdapter(this);
        list.setAdapter(mAdapter);
        list.setOnLoadMoreListener(this);
        list.setOnItemClickListener(this);
        mRefreshView = (RefreshView) findViewById(R.id.refresh_view);
        mRefreshView.setListener(this);
    }

    @Override
    public void onLoadMore() {
        request();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.txt_left:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Old rows are cleared before the response. Page 1 then replaces the adapter data with
        // setData.
        mAdapter.clear();
        page = 1;
        getData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        Singer item = mAdapter.getItem(pos);
        // A null item is ignored. The singer's id and name go to SingerDetailActivity as extras.
        if (item != null) {
            Intent intentSinger = new Intent(this, SingerDetailActivity.class);
            intentSinger.putExtra("singer_id", item.id);
            intentSinger.putExtra("singer_name", item.name);
            startActivity(intentSinger);
        }
    }
}
