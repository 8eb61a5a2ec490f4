/*
 * Shows one user's friends as a paged list and opens a tapped friend's user center. onCreate
 * resolves the user id, sets the title and views, then starts the refresh view. onRefresh clears
 * the rows, resets page to 1 and builds a new UserFirendsModel, whose callback fills the adapter.
 * onLoadMore only sends another request through that same model. The page field is shared by
 * request and the callback, so it decides both which page is asked for and whether the returned
 * rows replace or extend the list.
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
import com.solnovio.model.UserFirendsModel;
import com.solnovio.model.entity.FriendInfo;
import com.solnovio.model.entity.FriendInfoEntity;
import com.solnovio.ui.adapter.FriendAdapter;
import com.solnovio.ui.base.BaseActivity;
import com.solnovio.ui.base.BaseModel;
import com.solnovio.ui.views.LoadMoreListView;
import com.solnovio.ui.views.RefreshView;
import com.solnovio.utils.PassportManager;

import java.util.HashMap;

public class UserFriendActivity extends BaseActivity implements
		View.OnClickListener, LoadMoreListView.OnLoadMoreListener, RefreshView.Listener, AdapterView.OnItemClickListener {

    private LoadMoreListView list;
    private RefreshView mRefreshView;
    private FriendAdapter mAdapter;
    /**
     * Starts at 1 and is reset to 1 by onRefresh. After a non-empty page it is set to the server's
     * data.next.
     */
    private int page = 1;
    private BaseModel model;
    private String uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_post);
        // A missing or empty extra falls back to the signed-in user.
        uid = getIntent().getStringExtra("uid");
        if (TextUtils.isEmpty(uid)) {
            uid = PassportManager.getInstance().getUID();
        }
		initTitle();
		initView();
        // Must follow initView, which assigns mRefreshView. getData runs only from onRefresh, so
        // the first page depends on the refresh view calling back this listener.
        mRefreshView.refresh();
	}

    private void getData() {
        model = new UserFirendsModel(new IBaseCallback() {
            @Override
            public void onSuccess(int statusCode, Object result) {
                // A result of another type, or one with null data, skips all list updates. In that
                // case only the refresh view is closed, and load-more is not marked complete.
                if (result instanceof FriendInfoEntity && ((FriendInfoEntity) result).data != null) {
                    FriendInfoEntity mFriendInfoEntity = (FriendInfoEntity) result;
                    if (mFriendInfoEntity.status == 1) {
                        if (mFriendInfoEntity.data.list != null && mFriendInfoEntity.data.list.size() > 0 ) {
                            // Page 1 replaces the rows and later pages append. If page 1 answers
                            // with next = 2, the following load-more sends p=2 and its rows go
                            // through addAll.
                            if (page == 1) {
                                mAdapter.setData(mFriendInfoEntity.data.list);
                            } else {
                                mAdapter.addAll(mFriendInfoEntity.data.list);
                            }
                            page = mFriendInfoEntity.data.next;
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
     * Reuses the model from the latest getData, so getData must have run before onLoadMore reaches
     * this.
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
        // The title takes index 5 from user_my when the shown user is the signed-in one, otherwise
        // from user_center. A null uid takes user_center.
        if (uid != null && uid.equals(PassportManager.getInstance().getUID())) {
            title.setText(getResources().getStringArray(R.array.user_my)[5]);
        } else {
            title.setText(getResources().getStringArray(R.array.user_center)[5]);
        }
        findViewById(R.id.txt_left).setOnClickListener(this);
    }

    private void initView() {
        list = (LoadMoreListView) findViewById(R.id.list);
        mAdapter = new FriendAdapter(this);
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
        // Old rows are dropped at once, before the response arrives. Page 1 then swaps in the
        // fresh data with setData.
        mAdapter.clear();
        page = 1;
        getData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // A null item is ignored. The friend's uid is passed under the same "uid" extra this
        // screen reads.
        FriendInfo item = mAdapter.getItem(pos);
        if (item != null) {
            Intent intentFriend = new Intent(this, UserCenterActivity.class);
            intentFriend.putExtra("uid", item.uid);
            startActivity(intentFriend);
        }
    }
}
