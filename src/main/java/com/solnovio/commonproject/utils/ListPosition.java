/*
 * Captures a ListView's scroll position at construction: the first visible row and the pixel top
 * of its first child. scrollToPos later restores that position through setSelectionFromTop.
 */
package com.solnovio.commonproject.utils;

import android.util.Log;
import android.view.View;
import android.widget.ListView;

public class ListPosition {
	private final static int INVALID_TAB_ID = -1;

	private final int mTabId;
	private final int mRowId;
	private final int mOffset;

	public ListPosition(int tabId, final ListView list) {
		this.mTabId = tabId;
		this.mRowId = list.getFirstVisiblePosition();

		View view = null;
		// An empty list has no child to measure, so the offset falls back to 0 and the restored
		// row sits flush with the top.
		if (list.getCount() != 0) {
			view = list.getChildAt(0);
		}

		if (view != null) {
			this.mOffset = view.getTop();
		} else {
			this.mOffset = 0;
		}
	}

	public ListPosition(final ListView list) {
		this.mTabId = INVALID_TAB_ID;
		this.mRowId = list.getFirstVisiblePosition();

		View view = null;
		if (list.getCount() != 0) {
			view = list.getChildAt(0);
		}

		if (view != null) {
			this.mOffset = view.getTop();
		} else {
			this.mOffset = 0;
		}
     Log.d("ListPosition", "mRowId:"+mRowId+" mOffset:"+mOffset);
	}

	public void scrollToPos(final ListView list) {
		list.setSelectionFromTop(mRowId, mOffset);
	}
}
