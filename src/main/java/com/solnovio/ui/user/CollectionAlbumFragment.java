/*
 * Shows a user's collected albums in a grid with pull-to-refresh and infinite scrolling. getData
 * builds a UserCollectionsModel whose callback fills the adapter, then issues the first request.
 * request sends the uid and page through that model, and both the scroll listener and onLoadMore
 * reuse it. Page 1 replaces the grid contents, later pages are appended, and page moves to the
 * server's next value after each non-empty reply.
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
import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.UserCollectionsModel;
import com.solnovio.model.entity.Album;
import com.solnovio.model.entity.AlbumEntity;
import com.solnovio.ui.AlbumDetailActivity;
import com.solnovio.ui.adapter.AlbumAdapter;
import com.solnovio.ui.base.BaseFragment;
import com.solnovio.ui.base.BaseModel;
import com.solnovio.ui.views.LoadMoreGridView;
import com.solnovio.ui.views.LoadMoreListView;
import com.solnovio.ui.views.RefreshView;
import com.solnovio.ui.views.callback.InfiniteScrollListener;
import com.solnovio.utils.PassportManager;

import java.util.HashMap;

public class CollectionAlbumFragment extends BaseFragment implements View.OnClickListener, LoadMoreListView.OnLoadMoreListener , RefreshView.Listener, AdapterView.OnItemClickListener {
    private View rootView;
    /**
     * Built in getData and reused by request, so getData must have run at least once before
     * request.
     */
    private BaseModel model;
    private LoadMoreGridView grid;
    private AlbumAdapter mAdapter;

    private RefreshView mRefreshView;
    /**
     * User whose collection is loaded; it falls back to the signed-in UID when setUid was not
     * called before the view is created.
     */
    private String uid;
    private int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_user_album, null);
        }
        if (TextUtils.isEmpty(uid)) {
            uid = PassportManager.getInstance().getUID();
        }
        initView();
        mRefreshView.refresh();
        return rootView;
    }

    private void initView() {
        grid = (LoadMoreGridView) rootView.findViewById(R.id.grid);
        mAdapter = new AlbumAdapter(getActivity());
        grid.setAdapter(mAdapter);
        // The listener's own page and count arguments are not used; request reads the fragment's
        // page field instead.
        grid.setLoadmoreListener(new InfiniteScrollListener(6) {
            @Override
            public void loadMore(int page, int totalItemsCount) {
                request();
            }
        });
        grid.setOnItemClickListener(this);
        mRefreshView = (RefreshView) rootView.findViewById(R.id.refresh_view);
        mRefreshView.setListener(this);
    }

    private void getData() {
        model = new UserCollectionsModel(new IBaseCallback() {
            @Override
            public void onSuccess(int statusCode, Object result) {
                // The adapter changes only when the reply is an AlbumEntity with non-null data,
                // status 1 and a non-empty list. Any other reply only closes the spinner.
                if (result instanceof AlbumEntity) {
                    if (((AlbumEntity) result).data != null) {
                        AlbumEntity mAlbumEntity = ((AlbumEntity) result);
                        if (mAlbumEntity.status == 1) {
                            if (mAlbumEntity.data.list != null&&mAlbumEntity.data.list.size()>0) {
                                if (page == 1) {
                                    mAdapter.setData(mAlbumEntity.data.list);
                                } else {
                                    mAdapter.addAll(mAlbumEntity.data.list);
                                }
                                // Example: a reply for page 1 with next = 2 makes the next
                                // scroll-triggered request send p=2.
                                page = mAlbumEntity.data.next;
                                mAdapter.notifyDataSetChanged();

                            }
                        }
                    }
                }
                if (mRefreshView != null) {
                    mRefreshView.close();
                }
            }

            @Override
            public void onFail(int statusCode, Object result) {
                // A failed request only closes the spinner; page and adapter stay as they were.
                if (mRefreshView != null) {
                    mRefreshView.close();
                }
            }
        });
        request();
    }

    private void request() {
        HashMap<String, String> paramHashMap = new HashMap<String, String>();
        // Sends the uid under "id" and the page as a string under "p", e.g. p = "1" on a refresh.
        paramHashMap.put("id", uid);
        paramHashMap.put("p", page + "");
        model.getDataFromServerByType(0, paramHashMap);
    }

    @Override
    public void onClick(View v) {

    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Items without an id are skipped; otherwise the album id, name and singer name are passed
        // to AlbumDetailActivity.
        Album item = mAdapter.getItem(position);
        if (item != null && !TextUtils.isEmpty(item.id)) {
            Intent intent = new Intent(getActivity(), AlbumDetailActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("album_id", item.id);
            intent.putExtra("album_name", item.name);
            intent.putExtra("album_author", item.singername);
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {
        // Resetting page to 1 before getData makes the first reply replace the grid instead of
        // appending.
        mAdapter.clear();
        page = 1;
        getData();
    }

    @Override
    public void onLoadMore() {
        request();
    }

    @Override
    public void toRefresh() {
        onRefresh();
    }
}
