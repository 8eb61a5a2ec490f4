/*
 * Shows one album: a zoomable header with cover, blurred background, name, singer and track count,
 * above a list of its tabs. initView builds the header, fills name and author from intent extras,
 * and asks AlbumDetailModel for data by album id. The reply comes back to onSuccess or onFail,
 * which this activity implements from IBaseCallback. onSuccess replaces header texts with
 * non-empty server values, loads the cover images, keeps the share info and passes the tab list to
 * the adapter. Row clicks open WebActivity for the chosen tab. The share button works only after a
 * response has supplied share info.
 */
package com.solnovio.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solnovio.R;
import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.AlbumDetailModel;
import com.solnovio.model.entity.ShareInfo;
import com.solnovio.model.entity.albumdetail.Album;
import com.solnovio.model.entity.albumdetail.AlbumDetailEntity;
import com.solnovio.model.entity.albumdetail.Tablist;
import com.solnovio.ui.adapter.AlbumDetailAdapter;
import com.solnovio.ui.adapter.FormDetailItemAdapter;
import com.solnovio.ui.base.BaseModel;
import com.solnovio.ui.base.SlidingBackAcitivity;
import com.solnovio.ui.views.LoadingView;
import com.solnovio.utils.DisplayUtils;
import com.solnovio.utils.PicassoUtil;
import com.solnovio.utils.Util;

import java.util.HashMap;
import java.util.List;

public class AlbumDetailActivity extends SlidingBackAcitivity implements IBaseCallback, View.OnClickListener {

    private HashMap<String, String> mParams;
    private String mAlbumId;
    private ListView mListView;
    private AlbumDetailAdapter mAdapter;
    private LoadingView mLoadingView;
    private View mEmptyView;
    private BaseModel mModel;
    private HeaderHolder mHeaderHolder;
    private View mError;
    private ViewGroup mHeaderAll;
    private ViewGroup mHeaderContainer;
    private AlbumDetailEntity mAlbumDetailEntity;
    private FormDetailItemAdapter mItemAdapter;
    private String mCurrentId = "";
    /**
     * Stays null until a response carries share info, and until then the share button does
     * nothing.
     */
    private ShareInfo shareInfo;
    /**
     * Holds the last tab list from the server, the same list handed to mAdapter.
     */
    private List<Tablist> tablist;
    private ImageView topShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initView() {
        findViewById(R.id.txt_left).setOnClickListener(this);
        mEmptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_view, null);
        mLoadingView = (LoadingView) findViewById(R.id.loadingview_message_listview);
        ((TextView) findViewById(R.id.txt_title)).setText("专辑谱");
        topShare = (ImageView) findViewById(R.id.iv_share);
        topShare.setVisibility(View.VISIBLE);
        topShare.setOnClickListener(this);
        mError = findViewById(R.id.relativelayout_message_error);
        // Sent as the "id" parameter by pullDownToRefresh.
        mAlbumId = getIntent().getStringExtra("album_id");
        // The activity itself is passed to the model. Its onSuccess and onFail methods handle the
        // IBaseCallback results.
        mModel = new AlbumDetailModel(this);
        mHeaderHolder = new HeaderHolder();
        mListView = (ListView) findViewById(R.id.list);
        mAdapter = new AlbumDetailAdapter(this);

        // The header is inflated without a parent, and the album content is placed inside its
        // container before it joins the list.
        mHeaderAll = (ViewGroup) LayoutInflater.from(this).inflate(
                R.layout.common_zoom_header, null);
        mHeaderContainer = (ViewGroup) mHeaderAll
                .findViewById(R.id.container);
        View content = LayoutInflater.from(this).inflate(
                R.layout.albumdetail_header_content, null);
        mHeaderContainer.addView(content);

        // Added before setAdapter below, because older ListView versions reject addHeaderView
        // after an adapter is set.
        mListView.addHeaderView(mHeaderAll);

        // ListView's view lookup also searches its header views, so these calls find views inside
        // the header before any layout pass.
        mHeaderHolder.mSongListTV = (TextView) mListView.findViewById(R.id.list_num);
        mHeaderHolder.mSingerNameTV = (TextView) mListView.findViewById(R.id.singer_name);
        mHeaderHolder.mSingerNameTV.setVisibility(View.VISIBLE);
        // The intent's name and author are shown right away. onSuccess overwrites them only when
        // the server returns non-empty values.
        mHeaderHolder.mSingerNameTV.setText(getIntent().getExtras().getCharSequence("album_author"));
        mHeaderHolder.mSingerNameTV.setVisibility(View.VISIBLE);
        mHeaderHolder.mAlbumBGIV = (ImageView) mHeaderAll.findViewById(R.id.head_bg);
        mHeaderHolder.mAlbumNameTV = (TextView) mListView.findViewById(R.id.album_name);
        mHeaderHolder.mAlbumNameTV.setText(getIntent().getExtras().getCharSequence("album_name"));
        mHeaderHolder.mCollect = mListView.findViewById(R.id.collect);
        mHeaderHolder.mAlbumIV = (ImageView) content.findViewById(R.id.album_iv);
        mHeaderHolder.mCollect.setOnClickListener(this);
        mListView.setAdapter(mAdapter);
        // Requests data as soon as the views exist. The loading view is hidden again in onSuccess
        // or onFail.
        pullDownToRefresh();

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // position includes the list header
                Tablist item = (Tablist) mAdapter.getItem(position - 1);
                // A null item from the adapter makes the click do nothing.
                if (item != null) {
                    String puzi_id = item.getId();
                    String puzi_name = item.getTabname();
                    String puzi_views = item.getViews();
                    Intent intentWeb = new Intent(AlbumDetailActivity.this, WebActivity.class);
                    intentWeb.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The tab id goes both into the target path and into score_id, with type and
                    // pay way passed alongside.
                    intentWeb.putExtra("target_url", "/tab/detail?id=" + puzi_id);
                    intentWeb.putExtra("title", puzi_name);
                    intentWeb.putExtra("puzi_views", puzi_views);
                    intentWeb.putExtra("web_type", 0);
                    intentWeb.putExtra("score_type", item.getType());
                    intentWeb.putExtra("score_id", puzi_id);
                    intentWeb.putExtra("SCORE_PAY_WAY", item.getPayway());
                    startActivity(intentWeb);
                }
            }
        });


    }


    @Override
    protected int getLayoutById() {
        return R.layout.activity_albumdeatil;
    }


    @Override
    public void onSuccess(int statusCode, Object result) {
        // Results of any other type are ignored and leave the loading view showing.
        if (result != null && result instanceof AlbumDetailEntity) {
            hideLoadingView();
            AlbumDetailEntity entity = (AlbumDetailEntity) result;
            if (entity.getData() != null) {
                if (entity.getData().getAlbum() != null) {
                    // A response without share info keeps the previously stored one.
                    if (entity.getData().getAlbum().getShareinfo() != null) {
                        shareInfo = entity.getData().getAlbum().getShareinfo();
                    }
                    Album album = entity.getData().getAlbum();
                    if (!TextUtils.isEmpty(album.getName())) {
                        mHeaderHolder.mAlbumNameTV.setText(album.getName());
                    }
                    if (!TextUtils.isEmpty(album.getSingername())) {
                        mHeaderHolder.mSingerNameTV.setText(album.getSingername());
                    }
                    if (!TextUtils.isEmpty(album.getTabcount())) {
                        // Example: a tabcount of "12" shows as 当前专辑列表（12）. An empty count leaves
                        // the layout's default text.
                        mHeaderHolder.mSongListTV.setText("当前专辑列表（" + album.getTabcount() + "）");
                    }
                    // The same cover URL is loaded twice: once rounded with
                    // getRoundConerTransformation, built from 92 dp and 46 dp converted to pixels,
                    // for the album image, and once box-blurred for the header background.
                    PicassoUtil.getInstance(this).downPic(album.getCover(), mHeaderHolder.mAlbumIV,
                            PicassoUtil.getInstance(this).getRoundConerTransformation(
                                    DisplayUtils.dip2px(92.0F), DisplayUtils.dip2px(46.0F)));
                    PicassoUtil.getInstance(this).downPic(album.getCover(), mHeaderHolder.mAlbumBGIV,
                            PicassoUtil.getInstance(this).getBoxBlurTransformation());
                }
                // A null tab list leaves the adapter's current data untouched.
                if (entity.getData().getTablist() != null) {
                    tablist = entity.getData().getTablist();
                    mAdapter.setData(tablist);
                }
            }

        }
    }

    @Override
    public void onFail(int statusCode, Object result) {
        // Shows a toast, stops the loading view and reveals the error view, whatever the status
        // code.
        Toast.makeText(this, "访问网络失败", Toast.LENGTH_SHORT).show();
        hideLoadingShowError();
    }

    /**
     * Builds a fresh parameter map on each call, holding only the album id, and requests type 0
     * from the model. It does nothing if the model was never created.
     */
    private void pullDownToRefresh() {
        if (mModel != null) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("id", mAlbumId);
            mModel.getDataFromServerByType(0, hashMap);
        }
    }

    /**
     * Reveals the error view and stops the loading animation.
     */
    private void hideLoadingShowError() {
        mError.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        mLoadingView.stopLoading();
    }

    private void hideLoadingView() {
        mLoadingView.setVisibility(View.GONE);
        mLoadingView.stopLoading();
    }

    /**
     * The reverse of hideLoadingShowError: starts the loading animation and hides the error view.
     */
    private void showLoadingView() {
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.startLoading();
        mError.setVisibility(View.GONE);
    }


    /**
     * Holds the header views looked up once in initView, so onSuccess can fill them without
     * searching again.
     */
    private static class HeaderHolder {
        public ImageView mAlbumBGIV;
        public TextView mSongListTV;
        public TextView mSingerNameTV;
        public TextView mAlbumNameTV;
        public View mCollect;
        public ImageView mAlbumIV;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.collect:
                // Only shows a toast, and no request is made here.
                Toast.makeText(this, "已经收藏", Toast.LENGTH_SHORT).show();
                break;
            case R.id.txt_left:
                finish();
                break;
            case R.id.iv_share:
                if (shareInfo != null) {
                    Util.showShare(this, shareInfo.title, shareInfo.content, shareInfo.url, shareInfo.img);
                }
                break;
            default:
                break;
        }
    }
}
