/*
 * Two-tab switch for BuyViewPager. Clicking a tab moves the pager to SCORE or COURSE without
 * animation, and refreshTab restyles both tabs to match the current page. The last page index seen
 * by refreshTab is kept in currentTab and passed to the optional action callback.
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

public class BuyTabIndicator extends FrameLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {

	private BuyViewPager mViewPager;

	private TextView tab1, tab2;
	private ImageView actionBtn;
	private OnActionCallback mActionCallback;

	/**
	 * Updated only in refreshTab; it is the index passed to OnActionCallback.
	 */
	private int currentTab= 0;

	public BuyTabIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}

	private void init(Context context) {
		View.inflate(context, R.layout.indicator_post_tab, this);

		tab1 = (TextView) findViewById(R.id.tab1);
		tab1.setText("我购买的谱子");
		tab1.setOnClickListener(this);

		tab2 = (TextView) findViewById(R.id.tab2);
		tab2.setText("我购买的教程");
		tab2.setOnClickListener(this);

    }

	public void setViewPager(BuyViewPager viewPager) {

		// A null argument is ignored; otherwise this view registers as the pager's page-change
		// listener.
		if (viewPager != null) {
			mViewPager = viewPager;
			mViewPager.setOnPageChangeListener(this);
		}
	}

	private void refreshTab() {
		currentTab = mViewPager.getCurrentItem();
		// SCORE highlights the left tab with its background and the main text color, while the
		// right tab goes transparent with white text; COURSE mirrors this. Other indices change
		// nothing.
		switch (mViewPager.getCurrentItem()) {
		case BuyViewPager.SCORE:
			tab1.setBackgroundResource(R.drawable.left_tab_bg);
			tab1.setTextColor(getResources().getColor(R.color.bg_main_color));
			tab2.setBackgroundResource(android.R.color.transparent);
			tab2.setTextColor(Color.WHITE);
			break;
		case BuyViewPager.COURSE:
			tab2.setBackgroundResource(R.drawable.right_tab_bg);
			tab2.setTextColor(getResources().getColor(R.color.bg_main_color));
			tab1.setBackgroundResource(android.R.color.transparent);
			tab1.setTextColor(Color.WHITE);
			break;
		default:
			break;
		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		refreshTab();
	}

	@Override
	public void onClick(View v) {

		if (mViewPager != null) {

			switch (v.getId()) {
			case R.id.tab1:
				mViewPager.setCurrentItem(BuyViewPager.SCORE, false);
				break;
			case R.id.tab2:
				mViewPager.setCurrentItem(BuyViewPager.COURSE, false);
				break;
			// The callback sees currentTab as it stood before the refreshTab call below.
			case R.id.action:
				if (mActionCallback != null) {
					mActionCallback.onAction(currentTab);
				}
				break;
			}
			// Runs after the switch, so the styling follows the item just set.
			refreshTab();
		}
	}
	
	public interface OnActionCallback {
		void onAction(int index);
	}

	public void setmActionCallback(OnActionCallback mActionCallback) {
		this.mActionCallback = mActionCallback;
	}
}
