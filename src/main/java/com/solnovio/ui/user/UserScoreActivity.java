/*
 * Shows one user's score entries as a paged list and opens a tapped entry in WebActivity. onCreate
 * resolves the user id, sets the title and views, then starts the refresh view. onRefresh clears
 * the rows, resets page to 1 and builds a new UserTabsModel, whose callback fills the PuziAdapter.
 * onLoadMore only sends another request through that same model. The shared page field decides
 * both which page is requested and whether the returned rows replace or extend the list.
 */
package com.solnovio.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.solnovio.R;
import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.UserTabsModel;
import com.solnovio.model.entity.Score;
import com.solnovio.model.entity.ScoreEntity;
import com.solnovio.ui.WebActivity;
import com.solnovio.ui.adapter.PuziAdapter;
import com.solnovio.ui.base.BaseActivity;
import com.solnovio.ui.base.BaseModel;
import com.solnovio.ui.views.LoadMoreListView;
import com.solnovio.ui.views.RefreshView;
import com.solnovio.utils.PassportManager;

import java.util.HashMap;

public class UserScoreActivity extends BaseActivity implements
		View.OnClickListener, LoadMoreListView.OnLoadMoreListener, RefreshView.Listener, AdapterView.OnItemClickListener {

    private LoadMoreListView list;
    private RefreshView mRefreshView;
    private PuziAdapter mAdapter;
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
        // Must follow initView, which assigns mRefreshView. getData runs only from onRefresh, so
        // the first page depends on the refresh view calling this listener.
        mRefreshView.refresh();
	}

    private void getData() {
        model = new UserTabsModel(new IBaseCallback() {
            @Override
            public void onSuccess(int statusCode, Object result) {
                // Logs the raw result at error level, before any type check.
                Log.e("UserTabsModel", result.toString());
                // A result that is not a ScoreEntity, or one with null data, skips all list
                // updates and only closes the refresh view.
                if (result instanceof ScoreEntity && ((ScoreEntity) result).data != null) {
                    ScoreEntity mScoreEntity = (ScoreEntity) result;
                    if (mScoreEntity.status == 1) {
                        if (mScoreEntity.data.list != null && mScoreEntity.data.list.size() > 0 ) {
                            // Page 1 replaces the rows and later pages append. If page 1 returns
                            // next = 2, the following onLoadMore sends p=2 and adds its rows with
                            // addAll.
                            if (page == 1) {
                                mAdapter.setData(mScoreEntity.data.list);
                            } else {
                                mAdapter.addAll(mScoreEntity.data.list);
                            }
                            page = mScoreEntity.data.next;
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
     * Sends the user id, the current page and type "0". It needs the model from the latest
     * getData, so it cannot run before the first refresh.
     */
    private void request() {
        HashMap<String, String> paramHashMap = new HashMap<String, String>();
        paramHashMap.put("id", uid);
        paramHashMap.put("p", page + "");
        paramHashMap.put("type", "0");
        model.getDataFromServerByType(0, paramHashMap);
    }

    private void initTitle() {
        TextView title = (TextView) findViewById(R.id.txt_title);
        // Uses index 0 from user_my when the shown user is the signed-in one, otherwise from
        // user_center. A null uid takes user_center.
        if (uid != null && uid.equals(PassportManager.getInstance().getUID())) {
            title.setText(getResources().getStringArray(R.array.user_my)[0]);
        } else {
            title.setText(getResources().getStringArray(R.array.user_center)[0]);
        }
        findViewById(R.id.txt_left).setOnClickListener(this);
	}

	private void initView() {
		list = (LoadMoreListView) findViewById(R.id.list);
		mAdapter = new PuziAdapter(this);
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
        // Old rows go at once. The reset to page 1 makes the next success replace the data through
        // setData.
        mAdapter.clear();
        page = 1;
        getData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // A null item is ignored.
        Score item = mAdapter.getItem(pos);
        if (item != null) {
            String puzi_id = item.id;
            String puzi_name = item.tabname;
            String puzi_views = item.views;
            Intent intentWeb = new Intent(this, WebActivity.class);
            intentWeb.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // WebActivity gets a relative tab/detail path with the entry id, the entry name as
            // title, its views count, web_type 0 and the entry's pay way.
            intentWeb.putExtra("target_url", "tab/detail?id=" + puzi_id);
            intentWeb.putExtra("title", puzi_name);
            intentWeb.putExtra("puzi_views", puzi_views);
            intentWeb.putExtra("web_type", 0);
            intentWeb.putExtra("SCORE_PAY_WAY", item.payway);
            startActivity(intentWeb);
        }
    }
}
