package com.solnovio.commonproject.common.lib.pulltorefresh.internal;

import android.view.View;

/**
 * Keeps the direct AdapterView empty-view call separate from the pull-to-refresh entry point.
 */
public interface EmptyViewMethodAccessor {

	/**
	 * @Description: 调用AdapterView.setEmptyView()
	 */
	public void setEmptyViewInternal(View emptyView);

	/**
	 * @Description: Use PullToRefresh from your setEmptyView method
	 */
	public void setEmptyView(View emptyView);

}
