/*
 * Draws a three-tab bar bound to a CollectionViewPager and keeps the highlighted tab in step with
 * the pager's current page. Tab clicks jump the pager to the matching page without animation, and
 * both clicks and page-selected events call refreshTab, which restyles all three tabs from the
 * pager's current item. currentTab, set only in refreshTab, is the value the action callback
 * receives.
 */
package com.solnovio.ui.user;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnovio.R;
import com.solnovio.commonproject.common.lib.modifiedsystemview.ViewPager;

public class CollectionTabIndicator extends FrameLayout implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	private CollectionViewPager mViewPager;
	private TextView tab1;
	private TextView tab2;
	private TextView tab3;
	private ImageView actionBtn;
	private int currentTab = 0;
	// actionButton callback
	private OnActionCallback mActionCallback;

	public CollectionTabIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// The layout must provide tab1, tab2 and tab3; each gets a fixed label and this view as
		// its click listener.
		View.inflate(context, R.layout.indicator_sort_tab, this);
		tab1 = (TextView) findViewById(R.id.tab1);
		tab1.setText("谱子");
		tab1.setOnClickListener(this);
		tab2 = (TextView) findViewById(R.id.tab2);
		tab2.setText("歌手");
		tab2.setOnClickListener(this);
		tab3 = (TextView) findViewById(R.id.tab3);
		tab3.setText("专辑");
		tab3.setOnClickListener(this);
	}

	public void setViewPager(CollectionViewPager vp) {
		// A null pager is ignored and any pager already set is kept.
		if (vp != null) {
			mViewPager = vp;
			mViewPager.setOnPageChangeListener(this);
		}
	}

	private void refreshTab() {
		// currentTab stays 0 until the first refresh, so an earlier action reports the first tab.
		currentTab = mViewPager.getCurrentItem();
		switch (mViewPager.getCurrentItem()) {
		// The selected tab gets a highlight background and the main colour as text, while the
		// other two become transparent with white text; tab1 and tab3 use left and right edge
		// drawables and tab2 plain white. Example: current item 1 highlights tab2 only. Other
		// indices change nothing.
		case CollectionViewPager.SCORE:
			tab1.setBackgroundResource(R.drawable.left_tab_bg);
			tab1.setTextColor(this.getResources()
					.getColor(R.color.bg_main_color));
			tab2.setBackgroundResource(android.R.color.transparent);
			tab2.setTextColor(Color.WHITE);
			tab3.setBackgroundResource(android.R.color.transparent);
			tab3.setTextColor(Color.WHITE);
			break;
		case CollectionViewPager.SINGER:
			tab2.setBackgroundResource(android.R.color.white);
			tab2.setTextColor(this.getResources()
					.getColor(R.color.bg_main_color));
			tab1.setBackgroundResource(android.R.color.transparent);
			tab1.setTextColor(Color.WHITE);
			tab3.setBackgroundResource(android.R.color.transparent);
			tab3.setTextColor(Color.WHITE);
			break;
		case CollectionViewPager.ALBUM:
			tab3.setBackgroundResource(R.drawable.right_tab_bg);
			tab3.setTextColor(this.getResources()
					.getColor(R.color.bg_main_color));
			tab2.setBackgroundResource(android.R.color.transparent);
			tab2.setTextColor(Color.WHITE);
			tab1.setBackgroundResource(android.R.color.transparent);
			tab1.setTextColor(Color.WHITE);
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored until setViewPager has supplied a pager.
		if (mViewPager != null) {
			switch (v.getId()) {
			case R.id.tab1:
				mViewPager.setCurrentItem(CollectionViewPager.SCORE, false);
				break;
			case R.id.tab2:
				mViewPager.setCurrentItem(CollectionViewPager.SINGER, false);
				break;
			case R.id.tab3:
				mViewPager.setCurrentItem(CollectionViewPager.ALBUM, false);
				break;
			// The action id passes the last tab saved by refreshTab to the callback, if one is
			// set.
			case R.id.action:
				if (mActionCallback != null) {
					mActionCallback.onAction(currentTab);
				}
				break;
			default:
				break;
			}
			// Runs after every handled click, including the action, so the styling follows the
			// pager's current item.
			refreshTab();
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		refreshTab();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	public void setmActionCallback(OnActionCallback mActionCallback) {
		this.mActionCallback = mActionCallback;
	}

	public interface OnActionCallback {
		public void onAction(int tab);
	}

}
