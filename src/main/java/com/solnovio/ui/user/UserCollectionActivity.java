/*
 * Shows a paged list of the scores a user has collected, for the "uid" extra or the signed-in user
 * when the extra is empty. onCreate starts the refresh view, whose onRefresh clears the adapter,
 * resets page to 1 and builds a fresh model in getData; loads triggered from the list footer reuse
 * that model through request(). Each successful response replaces the rows on page 1 or appends
 * them otherwise, then moves page to the server's next value. Tapping a row opens that score's
 * detail page in WebActivity.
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

/**
 * Description： 用户的收藏界面
 */
public class UserCollectionActivity extends BaseActivity implements
        View.OnClickListener, LoadMoreListView.OnLoadMoreListener, RefreshView.Listener, AdapterView.OnItemClickListener {

    private String uid;
    /**
     * Page number sent as "p"; the value 1 also decides that a response replaces the rows instead
     * of appending them.
     */
    private int page = 1;
    /**
     * Created only in getData, so request() depends on a refresh having run first; the refresh
     * started in onCreate provides it.
     */
    private BaseModel model;
    private PuziAdapter mAdapter;
    private LoadMoreListView list;
    private RefreshView mRefreshView;

    /**
     * 初始化
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_post);
        uid = getIntent().getStringExtra("uid");
        if (TextUtils.isEmpty(uid)) {
            uid = PassportManager.getInstance().getUID();
        }
        initTitle();
        initView();
        // Starts the first load through onRefresh rather than by calling getData directly.
        mRefreshView.refresh();
    }

    /**
     * 数据的获取
     */
    private void getData() {


        model = new UserTabsModel(new IBaseCallback() {

            @Override
            public void onSuccess(int statusCode, Object result) {
                if (result instanceof ScoreEntity) {
                    if (((ScoreEntity) result).data != null) {
                        ScoreEntity mScoreEntity = (ScoreEntity) result;

                        if (mScoreEntity.status == 1) {
                            if (mScoreEntity.data.list != null && mScoreEntity.data.list.size() > 0) {
                                // The first page replaces the adapter's rows and later pages
                                // append; for example page 1 returns rows and next = 2, so a
                                // footer load asks for p = 2 and adds to the list.
                                if (page == 1) {
                                    mAdapter.setData(mScoreEntity.data.list);
                                } else {
                                    mAdapter.addAll(mScoreEntity.data.list);
                                }
                                page = mScoreEntity.data.next;
                                mAdapter.notifyDataSetChanged();
                                list.setIsHasMore(true);
                            } else {
                                // An empty or missing list turns off further footer loads, which
                                // stay off until a later non-empty response.
                                list.setIsHasMore(false);
                            }
                        }
                        // The footer is released only when the response carries data; a non-score
                        // result or null data skips it and only closes the refresh view.
                        list.requestLayout();
                        list.onLoadMoreComplete();
                    }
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
        });
        request();
    }

    /**
     * 数据的请求
     */
    private void request() {
        HashMap<String, String> paramHashMap = new HashMap<String, String>();
        paramHashMap.put("id", uid);
        paramHashMap.put("p", page + "");
        paramHashMap.put("type", "1"); // 收藏的谱子
        model.getDataFromServerByType(0, paramHashMap);
    }

    private void initTitle() {
        TextView title = (TextView) findViewById(R.id.txt_title);
        // Index 2 is the collected-scores entry, the same title the matching menu row shows in the
        // user center.
        if (uid != null && uid.equals(PassportManager.getInstance().getUID())) {
            title.setText(getResources().getStringArray(R.array.user_my)[2]);
        } else {
            title.setText(getResources().getStringArray(R.array.user_center)[2]);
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
        // Clearing before the reset means a refresh starts from an empty list even if the first
        // page then fails.
        mAdapter.clear();
        page = 1;
        getData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Score item = mAdapter.getItem(position);
        if (item != null) {
            String puzi_id = item.id;
            String puzi_name = item.tabname;
            String puzi_views = item.views;

            Intent intentWeb = new Intent(this, WebActivity.class);
            intentWeb.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The detail path is built from the score id, and the type and payment extras travel
            // with it.
            intentWeb.putExtra("target_url", "/tab/detail?id=" + puzi_id);
            intentWeb.putExtra("title", puzi_name);
            intentWeb.putExtra("puzi_views", puzi_views);
            intentWeb.putExtra("web_type", 0);
            intentWeb.putExtra("score_type",item.type);
            intentWeb.putExtra("score_id",puzi_id);
            intentWeb.putExtra("SCORE_PAY_WAY",item.payway);
            startActivity(intentWeb);
        }
    }
}
