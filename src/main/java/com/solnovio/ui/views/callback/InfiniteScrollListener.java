package com.solnovio.ui.views.callback;

import android.widget.AbsListView;

/**
 * Scroll listener that asks for the next page when fewer than visibleThreshold items are left
 * below the screen. A page counts as loaded once the item count has grown; until then no further
 * page is asked for. A shrinking count (a refresh) starts again from the first page.
 */
public abstract class InfiniteScrollListener implements AbsListView.OnScrollListener {

    private static final int FIRST_PAGE = 1;

    private int visibleThreshold;
    private int currentPage = FIRST_PAGE;
    private int previousTotal = 0;
    // 初始为true：第一页由页面自己请求，数据到来前不再请求
    private boolean loading = true;

    public InfiniteScrollListener(int visibleThreshold) {
        this.visibleThreshold = visibleThreshold;
    }

    /**
     * @param page the page to load, 2 for the first call
     * @param totalItemsCount the items shown so far
     */
    public abstract void loadMore(int page, int totalItemsCount);

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount < previousTotal) {
            currentPage = FIRST_PAGE;
            previousTotal = totalItemCount;
            loading = totalItemCount == 0;
        }
        if (loading && totalItemCount > previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
        }
        if (!loading && firstVisibleItem + visibleItemCount + visibleThreshold >= totalItemCount) {
            loading = true;
            currentPage++;
            loadMore(currentPage, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
