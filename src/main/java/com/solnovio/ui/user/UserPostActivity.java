/*
 * Shows one user's posts as a paged list and opens a tapped post in WebActivity. onCreate resolves
 * the user id, sets the title and views, then starts the refresh view. onRefresh clears the rows,
 * resets page to 1 and builds a new UserPostsModel, whose callback fills the TopicAdapter.
 * onLoadMore only sends another request through that same model. The shared page field decides
 * both which page is requested and whether the returned rows replace or extend the list.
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
import com.solnovio.model.UserPostsModel;
import com.solnovio.model.entity.Topic;
import com.solnovio.model.entity.UserPostsEntity;
import com.solnovio.ui.WebActivity;
import com.solnovio.ui.adapter.TopicAdapter;
import com.solnovio.ui.base.BaseActivity;
import com.solnovio.ui.base.BaseModel;
import com.solnovio.ui.views.LoadMoreListView;
import com.solnovio.ui.views.RefreshView;
import com.solnovio.utils.PassportManager;

import java.util.HashMap;

public class UserPostActivity extends BaseActivity implements
		View.OnClickListener, LoadMoreListView.OnLoadMoreListener, RefreshView.Listener, AdapterView.OnItemClickListener {

    private LoadMoreListView list;
    private RefreshView mRefreshView;
    private TopicAdapter mAdapter;
    /**
     * The next page to ask for. It is 1 at start and after onRefresh, and otherwise the data.next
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
        // Needs initView first, because that is where mRefreshView is assigned. Loading starts
        // only through onRefresh.
        mRefreshView.refresh();
	}

    private void getData() {
        model = new UserPostsModel(new IBaseCallback() {
            @Override
            public void onSuccess(int statusCode, Object result) {
                // Any other result type, or null data, leaves the list untouched and only closes
                // the refresh view. Load-more is not marked complete in that case.
                if (result instanceof UserPostsEntity && ((UserPostsEntity) result).data != null) {
                    UserPostsEntity mUserPostsEntity = (UserPostsEntity) result;
                    if (mUserPostsEntity.status == 1) {
                        if (mUserPostsEntity.data.list != null && mUserPostsEntity.data.list.size() > 0 ) {
                            // For example, if page 1 returns next = 3, page becomes 3, the next
                            // onLoadMore sends p=3, and its rows are appended with addAll.
                            if (page == 1) {
                                mAdapter.setData(mUserPostsEntity.data.list);
                            } else {
                                mAdapter.addAll(mUserPostsEntity.data.list);
                            }
                            page = mUserPostsEntity.data.next;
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
     * Sends only the user id and the current page, with no type. It uses the model from the latest
     * getData, so that must have run first.
     */
    private void request() {
        HashMap<String, String> paramHashMap = new HashMap<String, String>();
        paramHashMap.put("id", uid);
        paramHashMap.put("p", page + "");
        model.getDataFromServerByType(0, paramHashMap);
    }

    private void initTitle() {
        TextView title = (TextView) findViewById(R.id.txt_title);
        if (uid != null && uid.equals(PassportManager.getInstance().getUID())) {
            // Uses index 1 from user_my when the shown user is the signed-in one, otherwise from
            // user_center.
            title.setText(getResources().getStringArray(R.array.user_my)[1]);
        } else {
            title.setText(getResources().getStringArray(R.array.user_center)[1]);
        }
        findViewById(R.id.txt_left).setOnClickListener(this);
    }

    private void initView() {
        list = (LoadMoreListView) findViewById(R.id.list);
        mAdapter = new TopicAdapter(this);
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
        // Clears old rows before the response arrives. Page 1 then replaces the adapter data
        // through setData.
        mAdapter.clear();
        page = 1;
        getData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        Topic item = mAdapter.getItem(pos);
        if (item != null) {
            Intent i = new Intent(this, WebActivity.class);
            // The target is a relative path built from the thread id. The thread id and forum id
            // are also passed as strings further down.
            i.putExtra("target_url", "bbs/viewthread?id=" + item.tid);
            String tmpTitle = "";
            // Subjects longer than 10 characters are cut to 10 plus "...", so a 14-character
            // subject shows its first 10 characters and then "...". A null or empty subject gives
            // an empty title.
            if (!TextUtils.isEmpty(item.subject)) {
                if (item.subject.length() > 10) {
                    tmpTitle = item.subject.substring(0, 10) + "...";
                } else {
                    tmpTitle = item.subject;
                }
            }
            i.putExtra("title", tmpTitle);
            i.putExtra("title_id", "" + item.tid);
            i.putExtra("form_id", "" + item.fid);
            startActivity(i);
        }
    }
}
