/*
 * Shows one forum board: a list header with the board's summary and its sub-boards, above a paged
 * list of threads. On start, on pull-to-refresh and on load-more, the activity sends two requests
 * through FormDetailModel with the board id. Replies come back to onSuccess, which tells them
 * apart by type: a SubFormEntity fills the header and a FormDetailEntity fills the list. The field
 * page carries the next page number between a thread reply and onLoadMore, and onRefresh resets it
 * to 1 so the next thread reply replaces the list.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnovio.R;
import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.FormDetailModel;
import com.solnovio.model.entity.formdetail.Form;
import com.solnovio.model.entity.formdetail.Last;
import com.solnovio.model.entity.formdetail.SubFormEntity;
import com.solnovio.model.entity.formdetail.Subform;
import com.solnovio.model.entity.formdetail.item.FormDetailEntity;
import com.solnovio.model.entity.formdetail.item.Post;
import com.solnovio.ui.adapter.FormDetailItemAdapter;
import com.solnovio.ui.base.BaseActivity;
import com.solnovio.ui.base.BaseModel;
import com.solnovio.ui.bbs.PubshTopicActivity;
import com.solnovio.ui.views.LoadMoreListView;
import com.solnovio.ui.views.LoadingView;
import com.solnovio.ui.views.RefreshView;
import com.solnovio.utils.DisplayUtils;
import com.solnovio.utils.PassportManager;
import com.solnovio.utils.PicassoUtil;

import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own model callback, click listener, load-more listener and refresh listener, so
 * every network reply and user action ends up reading and writing the fields below.
 */
public class FormDetailActivity extends BaseActivity implements
        IBaseCallback,
        View.OnClickListener,
        LoadMoreListView.OnLoadMoreListener, RefreshView.Listener {

    private TextView rightImg;
    private TextView titleContent;
    /**
     * Board id from the form_id extra; sent as the id parameter on every request and passed on to
     * opened threads and to the publish screen.
     */
    private String mCurrentId = "";
    private String titleName;
    /**
     * Request code used when starting the publish screen; onActivityResult decides by the result
     * code alone.
     */
    private int REQUEST_CODE = 1;

    private BaseModel mModel;
    private HashMap<String, String> mParams;
    private FormDetailItemAdapter mItemAdapter;
    /**
     * Latest replies of each kind, overwritten by every onSuccess of that type.
     */
    private FormDetailEntity mItemEntity;
    private SubFormEntity mSubEntity;

    private View mHeader;
    private HeaderHolder mHeaderHolder;
    private View mEmptyView;
    private LoadingView mLoadingView;
    private View mError;
    private RefreshView mRefreshView;
    private LoadMoreListView mLoadMoreListView;

    /**
     * Page number sent as p on load-more. While it is 1 the next thread reply replaces the list;
     * after a non-empty reply it holds the server's next value, e.g. 2 after the first page.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_formdeatil);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    protected void initView() {
        // getExtras returns null when the intent has no extras, so the launching intent must carry
        // form_id and board_name or reading them below fails.
        Bundle extras = getIntent().getExtras();

        // The header views are looked up once and kept in HeaderHolder so onSuccess can fill them
        // on each reply without searching again.
        mHeader = LayoutInflater.from(this).inflate(R.layout.common_list_header, null);
        mHeaderHolder = new HeaderHolder();
        mHeaderHolder.firstTitle = mHeader.findViewById(R.id.title_1);
        mHeaderHolder.allContentView = mHeader.findViewById(R.id.all_content);
        mHeaderHolder.sumContent = mHeader.findViewById(R.id.sub_content);
        mHeaderHolder.contentTitle = (TextView) mHeader.findViewById(R.id.sum_title);
        mHeaderHolder.contentTitleIcon = (ImageView) mHeader.findViewById(R.id.sum_icon);
        mHeaderHolder.contentTheme = (TextView) mHeader.findViewById(R.id.sum_zhuti);
        mHeaderHolder.contentReply = (TextView) mHeader.findViewById(R.id.sum_huifu);
        mHeaderHolder.contentIntroduce = (TextView) mHeader.findViewById(R.id.sum_jieshao);
        mHeaderHolder.contentModerator = (TextView) mHeader.findViewById(R.id.sum_banzhu);
        mHeaderHolder.contentBangui = (TextView) mHeader.findViewById(R.id.sum_bangui);
        mHeaderHolder.secondTitle = (TextView) mHeader.findViewById(R.id.title_2);
        mHeaderHolder.items = (LinearLayout) mHeader.findViewById(R.id.items);

        // Tapping the first title toggles the board summary
        mHeaderHolder.firstTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHeaderHolder.allContentView.getVisibility() == View.GONE) {
                    mHeaderHolder.allContentView.setVisibility(View.VISIBLE);
                } else {
                    mHeaderHolder.allContentView.setVisibility(View.GONE);
                }
            }
        });

        mCurrentId = extras.getString("form_id");
        titleName = extras.getString("board_name");

        titleContent = (TextView) findViewById(R.id.txt_title);
        titleContent.setText(titleName);

        // The model is built with this activity, which supplies the callback methods onSuccess and
        // onFail that receive its replies.
        mModel = new FormDetailModel(this);
        mEmptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_view, null);

        mLoadingView = (LoadingView) findViewById(R.id.loadingview_message_listview);
        mError = findViewById(R.id.relativelayout_message_error);
        mRefreshView = (RefreshView) findViewById(R.id.refresh_view);
        mRefreshView.setListener(this);
        mLoadMoreListView = (LoadMoreListView) findViewById(R.id.list);

        // The header is added before setAdapter, which ListView requires on older Android
        // versions.
        mLoadMoreListView.addHeaderView(mHeader);

        mItemAdapter = new FormDetailItemAdapter(this);

        mLoadMoreListView.setAdapter(mItemAdapter);
        mLoadMoreListView.setOnLoadMoreListener(this);

        // The first load starts here; its replies arrive later through onSuccess, filling the
        // header and list that were just wired up.
        pullDownToRefresh();

        rightImg = (TextView) findViewById(R.id.txt_right);
        rightImg.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_new_post, 0);
        rightImg.setVisibility(View.VISIBLE);
        rightImg.setOnClickListener(this);
        findViewById(R.id.txt_left).setOnClickListener(this);

        mLoadMoreListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position is offset by one because of the header view
                Post item = (Post) mItemAdapter.getItem(position - 1);
                // A null item opens nothing.
                if (item != null) {
                    Intent i = new Intent(FormDetailActivity.this, WebActivity.class);
                    i.putExtra("target_url", "bbs/viewthread?id=" + item.getTid());
                    i.putExtra("title_id", item.getTid());
                    i.putExtra("form_id", mCurrentId);

                    // The title passed on is cut to ten characters plus three dots: a 15-character
                    // subject becomes its first 10 characters followed by ...; a null or empty
                    // subject gives an empty title.
                    String tmpTitle = "";
                    if (!TextUtils.isEmpty(item.getSubject())) {
                        if (item.getSubject().length() > 10) {
                            tmpTitle = item.getSubject().substring(0, 10) + "...";
                        } else {
                            tmpTitle = item.getSubject();
                        }
                    }
                    i.putExtra("title", tmpTitle);

                    startActivity(i);
                }
            }
        });


    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(int statusCode, Object result) {
        // Closed on every reply, whichever request it answers; even a null result still reaches
        // the load-more completion at the end.
        if (mRefreshView != null) {
            mRefreshView.close();
        }
        if (result != null) {
            if (result instanceof SubFormEntity) {
                mSubEntity = (SubFormEntity) result;
                // The summary uses only the first entry of the form list; with no data or an empty
                // list the whole summary block is hidden.
                if (mSubEntity.getData() != null && mSubEntity.getData().getForm() != null && mSubEntity.getData().getForm().size() > 0) {
                    mHeaderHolder.sumContent.setVisibility(View.VISIBLE);
                    Form form = mSubEntity.getData().getForm().get(0);
                    if(form.getName() != null){
                        mHeaderHolder.contentTitle.setVisibility(View.VISIBLE);
                        mHeaderHolder.contentTitle.setText(form.getName());
                    }else {
                        mHeaderHolder.contentTitle.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(form.getIcon())) {
                        PicassoUtil.getInstance(this).downPic(
                                form.getIcon(),
                                mHeaderHolder.contentTitleIcon,
                                PicassoUtil.getInstance(this).getRoundConerTransformation(
                                        DisplayUtils.dip2px(20),
                                        DisplayUtils.dip2px(10)));
                    }
                    if(form.getDescription() != null){
                        mHeaderHolder.contentIntroduce.setVisibility(View.VISIBLE);
                        mHeaderHolder.contentIntroduce.setText(getString(R.string.bbs_desc,form.getDescription()));
                    }else {
                        mHeaderHolder.contentIntroduce.setVisibility(View.GONE);
                    }
                    if(form.getThreads() != null){
                        mHeaderHolder.contentTheme.setVisibility(View.VISIBLE);
                        mHeaderHolder.contentTheme.setText(getString(R.string.bbs_theme, form.getThreads()));
                    }else {
                        mHeaderHolder.contentTheme.setVisibility(View.GONE);
                    }
                    if(!TextUtils.isEmpty(form.getPosts())){
                        mHeaderHolder.contentReply.setVisibility(View.VISIBLE);
                        mHeaderHolder.contentReply.setText(getString(R.string.bbs_comment, form.getPosts()));
                    }else {
                        mHeaderHolder.contentReply.setVisibility(View.GONE);
                    }
                    // Non-empty moderator names are joined with two spaces, so [a, empty, b] gives
                    // a  b  with a trailing gap. The trim only serves the emptiness test: if every
                    // name is empty, the line is hidden.
                    if(form.getModerators() != null && form.getModerators().size() > 0){
                        mHeaderHolder.contentModerator.setVisibility(View.VISIBLE);
                        StringBuilder builder = new StringBuilder();
                        for(int i = 0;i < form.getModerators().size();i++){
                            if(!TextUtils.isEmpty(form.getModerators().get(i))){
                                builder.append(form.getModerators().get(i)).append("  ");
                            }
                        }
                        if(!TextUtils.isEmpty(builder.toString().trim())){
                            mHeaderHolder.contentModerator.setText(getString(R.string.bbs_owner,builder.toString()));
                        }else {
                            mHeaderHolder.contentModerator.setVisibility(View.GONE);
                        }
                    }else {
                        mHeaderHolder.contentModerator.setVisibility(View.GONE);
                    }
                    if(!TextUtils.isEmpty(form.getRules())){
                        mHeaderHolder.contentBangui.setVisibility(View.VISIBLE);
                        mHeaderHolder.contentBangui.setText(getString(R.string.bbs_rule,form.getRules()));
                    }else {
                        mHeaderHolder.contentBangui.setVisibility(View.GONE);
                    }
                } else {
                    mHeaderHolder.sumContent.setVisibility(View.GONE);
                }

                // Sub-board rows are rebuilt from scratch on each header reply; removeAllViews
                // stops a repeated reply, as refresh and load-more both re-send this request, from
                // stacking duplicate rows.
                if (mSubEntity.getData() != null && mSubEntity.getData().getSubform() != null && mSubEntity.getData().getSubform().size() > 0) {
                    mHeaderHolder.secondTitle.setVisibility(View.VISIBLE);
                    mHeaderHolder.items.setVisibility(View.VISIBLE);
                    mHeaderHolder.items.removeAllViews();
                    List<Subform> subforms = mSubEntity.getData().getSubform();
                    for(int i =0;i < subforms.size();i++){
                        View sub = LayoutInflater.from(this).inflate(R.layout.item_block_content, null);
                        sub.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        // Final so the click listener below captures this row's own sub-board.
                        final Subform subform = subforms.get(i);
                        ImageView niv = (ImageView) sub.findViewById(R.id.icon);
                        PicassoUtil.getInstance(this).downPic(subform.getIcon(), niv, PicassoUtil.getInstance(this).getRoundConerTransformation(DisplayUtils.dip2px(52), DisplayUtils.dip2px(26)));
                        TextView title = (TextView) sub.findViewById(R.id.block_title);
                        if(subform.getName() != null){
                            title.setText(subform.getName());
                        }
                        if(subform.getDescription() != null){
                            TextView miaoshu = (TextView) sub.findViewById(R.id.block_desc);
                            miaoshu.setText(subform.getDescription());
                        }
                        // Each row shows only the first moderator and the first last-post entry.
                        if(subform.getModerators() != null && subform.getModerators().size() > 0){
                            TextView banzhu = (TextView) sub.findViewById(R.id.block_moderator);
                            banzhu.setText(subform.getModerators().get(0));
                        }
                        if(subform.getLast() != null && subform.getLast().size() > 0){
                            List<Last> lasts = subform.getLast();
                            Last last = lasts.get(0);
                            TextView lastsub = (TextView) sub.findViewById(R.id.last_subject);
                            lastsub.setText(last.getSubject());
                            TextView lasttime = (TextView) sub.findViewById(R.id.time);
                            lasttime.setText(last.getLastpost());
                        }
                        sub.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The nested screen is titled with the sub-board's name.
                                Intent intent = new Intent(FormDetailActivity.this, FormDetailActivity.class);
                                intent.putExtra("form_id", subform.getFid());
                                intent.putExtra("board_name", subform.getName());
                                startActivity(intent);
                            }
                        });
                        mHeaderHolder.items.addView(sub);
                    }
                } else {
                    mHeaderHolder.secondTitle.setVisibility(View.GONE);
                    mHeaderHolder.items.setVisibility(View.GONE);
                }

            } else if (result instanceof FormDetailEntity) {
                FormDetailEntity detail = (FormDetailEntity) result;
                mItemEntity = detail;
                // A reply with posts shows them and keeps load-more on; a missing or empty post
                // list turns load-more off, which marks the end of the board.
                if(mItemEntity.getData() != null && mItemEntity.getData().getPosts() != null && mItemEntity.getData().getPosts().size() > 0){
                    List<Post> posts = mItemEntity.getData().getPosts();
                    // Page 1 replaces the adapter contents, so a refresh drops earlier pages; any
                    // later page is appended.
                    if(page == 1){
                        mItemAdapter.setData(posts);
                    }else {
                        mItemAdapter.addAll(posts);
                    }
                    // The next page comes from the server rather than page + 1, so onLoadMore
                    // sends whatever value it reported.
                    page = mItemEntity.getData().getNext();
                    mLoadMoreListView.setIsHasMore(true);
                }else {
                    mLoadMoreListView.setIsHasMore(false);
                }
                // The loading view is hidden by a thread reply or by onFail, not by the header
                // reply.
                hideLoadingView();
            }
        }
        // Runs for every reply, including a null one, so the list's load-more state is always
        // released.
        mLoadMoreListView.requestLayout();
        mLoadMoreListView.onLoadMoreComplete();

    }

    @Override
    public void onFail(int statusCode, Object result) {
        if (mRefreshView != null) {
            mRefreshView.close();
        }
        // A failure of either request shows the same short toast and ends both the refresh and the
        // load-more state.
        Toast.makeText(this, "访问网络失败", Toast.LENGTH_SHORT).show();
        hideLoadingView();
        mLoadMoreListView.onLoadMoreComplete();
    }

    /**
     * Sends both requests with only the id and no p parameter; page is already 1 from its start
     * value or from onRefresh, so the thread reply replaces the list.
     */
    private void pullDownToRefresh() {
        if (mModel == null) {
            mModel = new FormDetailModel(this);
        }

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("id", mCurrentId);

        // Both requests share one map; onSuccess handles each reply by its result type, not by
        // arrival order.
        mModel.getDataFromServerByType(0, hashMap);
        mModel.getDataFromServerByType(1, hashMap);
    }

    private void hideLoadingShowError() {
        mError.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        mLoadingView.stopLoading();
    }

    private void hideLoadingView() {
        mLoadingView.setVisibility(View.GONE);
        mLoadingView.stopLoading();
    }

    private void showLoadingView() {
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.startLoading();
        mError.setVisibility(View.GONE);
    }




    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.txt_left:
                finish();
                break;
            case R.id.txt_right:
                // Posting needs a login. A logged-out user goes to sign-in, which is started
                // without a result, so coming back from it does not refresh this list.
                if (PassportManager.getInstance().isLogin()) {
                    Intent i = new Intent(this, PubshTopicActivity.class);
                    i.putExtra("form_id", mCurrentId);
                    startActivityForResult(i, REQUEST_CODE);
                } else {
                    Intent i = new Intent(this, SignInActivity.class);
                    startActivity(i);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning screen that sets result code 2 makes the refresh view refresh, so a new
        // post shows up in the list.
        if (resultCode == 2) {
            mRefreshView.refresh();
        }
    }

    @Override
    public void onLoadMore() {
        if (mModel == null) {
            mModel = new FormDetailModel(this);
        }

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("id", mCurrentId);
        hashMap.put("p", ""+page);

        mModel.getDataFromServerByType(0, hashMap);
        mModel.getDataFromServerByType(1, hashMap);
    }

    @Override
    public void onRefresh() {
        page = 1;
        pullDownToRefresh();
    }

    /**
     * Holds the header's views; initView writes each field once, and onSuccess and the first-title
     * click listener read them.
     */
    private static class HeaderHolder{
        public View firstTitle;
        public TextView secondTitle;
        public LinearLayout items;
        public TextView contentIntroduce;
        ImageView contentTitleIcon;
        public TextView contentReply;
        public View allContentView;
        public TextView contentBangui;
        public TextView contentModerator;
        public TextView contentTheme;
        public View sumContent;
        TextView contentTitle;

    }
}
