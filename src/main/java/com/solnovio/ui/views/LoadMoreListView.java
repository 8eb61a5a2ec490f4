package com.solnovio.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.solnovio.R;

/**
 * ListView that asks for the next page when its last data row comes into view, as long as the owner
 * has said there is more (setIsHasMore). A footer shows while a page is loading; the owner ends
 * the load with onLoadMoreComplete().
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener mOnLoadMoreListener;
    private View mFooterContent;
    private boolean mIsHasMore = false;
    private boolean mIsLoading = false;

    public LoadMoreListView(Context context) {
        this(context, null);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View footer = inflate(context, R.layout.view_load_more_footer, null);
        mFooterContent = footer.findViewById(R.id.view_load_more_content);
        mFooterContent.setVisibility(View.GONE);
        addFooterView(footer, null, false);
        setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    public void setIsHasMore(boolean hasMore) {
        mIsHasMore = hasMore;
    }

    /**
     * Ends the current load and hides the footer; the next time the end is reached another page
     * is asked for, if there is more.
     */
    public void onLoadMoreComplete() {
        mIsLoading = false;
        mFooterContent.setVisibility(View.GONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 最后一条数据可见时加载下一页
        if (visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - getFooterViewsCount()) {
            loadMore();
        }
    }

    private void loadMore() {
        if (!mIsHasMore || mIsLoading || mOnLoadMoreListener == null) {
            return;
        }
        mIsLoading = true;
        mFooterContent.setVisibility(View.VISIBLE);
        mOnLoadMoreListener.onLoadMore();
    }
}
