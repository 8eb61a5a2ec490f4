/*
 * Runs the main screen on a FragmentTabHost with four content tabs, driven by a separate bar of
 * clickable tab views. Bar positions use the INDEX_ constants. The tools position opens
 * ToolIndexActivity instead of a tab, so bar indices above it map to the host tab index minus one.
 * The selected bar index lives in mCurrentPosition; it is saved and restored with the instance
 * state and reapplied by initView through switchTabIndicator.
 */
package com.solnovio.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import com.solnovio.R;
import com.solnovio.ui.base.BaseFragment;
import com.solnovio.ui.tool.ToolIndexActivity;

/**
 * 主页框架
 * 
 */

public class MainFragmentNew extends BaseFragment implements View.OnClickListener {

	private FragmentTabHost mTabHost;
	private View rootview;
	private ViewGroup mTabBars;

	
	public static final int INDEX_HOMEPAGE = 0;
	public static final int INDEX_MAGZINE = 1;
	public static final int INDEX_TOOLS = 2;
	public static final int INDEX_STAFF_LIB = 3;
	public static final int INDEX_FORUM = 4;

	/**
	 * Holds the tab bar index last selected; it is restored in onCreate before initView reads it,
	 * and is 0 by default.
	 */
	private int mCurrentPosition;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			mCurrentPosition = savedInstanceState.getInt("currentPosition");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built only once; a later call detaches the cached view from its old parent
		// so it can be returned again.
		if (rootview == null) {
			rootview = inflater
					.inflate(R.layout.fragment_main_new, container, false);
			initView(inflater);
		} else {
			ViewGroup mViewGroup2 = (ViewGroup) rootview.getParent();
			if (mViewGroup2 != null) {
				mViewGroup2.removeView(rootview);
			}
		}
		return rootview;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("currentPosition", mCurrentPosition);
	}

	/**
	 * 初始化View
	 * */
	private void initView(LayoutInflater inflater) {
		mTabHost = (FragmentTabHost) rootview.findViewById(R.id.tabhost);
		mTabHost.setup(getActivity(), getChildFragmentManager(),
				R.id.tabcontent);

		// 工具页不占用TabHost页面，点击时打开独立Activity
		mTabHost.addTab(buildTabSpec(INDEX_HOMEPAGE), HomePageFragment.class,
				null);
		mTabHost.addTab(buildTabSpec(INDEX_MAGZINE), MagzineFragment.class,
				null);
		// Tags are the bar indices, so the staff library tab is tagged "3" although it is the
		// host's tab at index 2.
		mTabHost.addTab(buildTabSpec(INDEX_STAFF_LIB),
				TrackbankFragment.class, null);
		mTabHost.addTab(buildTabSpec(INDEX_FORUM), BBSFragment.class, null);

		mTabBars = (ViewGroup) rootview.findViewById(R.id.tab_bars);
		bindTabClickListener();
		switchTabIndicator(mCurrentPosition);

	}

	/**
	 * Tab切换设置
	 * 
	 * @param index
	 */
	private void switchTabIndicator(int index) {

		// Selects the bar child at the given index and deselects the rest; an index with no
		// matching child leaves mCurrentPosition unchanged and clears every selection.
		int count = mTabBars.getChildCount();

		for (int i = 0; i < count; i++) {
			if (index == i) {
				mCurrentPosition = index;
				mTabBars.getChildAt(i).setSelected(true);
				// Maps the bar index to a host tab: 0 and 1 pass through, 3 and 4 become 2 and 3
				// (forum 4 shows BBSFragment), and the tools index changes no tab.
				if (index < INDEX_TOOLS) {
					mTabHost.setCurrentTab(index);
				} else if (index > INDEX_TOOLS) {
					mTabHost.setCurrentTab(index - 1);
				}
			} else {
				mTabBars.getChildAt(i).setSelected(false);
			}
		}

	}

	/**
	 * Tab监听设置
	 */
	private void bindTabClickListener() {

		int count = mTabBars.getChildCount();
		for (int i = 0; i < count; i++) {

			View view = mTabBars.getChildAt(i);

			if (view != null) {
				view.setOnClickListener(this);
			}
		}

	}

	/**
	 * Indicator设置
	 * 
	 * @param Tag
	 */
	private TabHost.TabSpec buildTabSpec(int Tag) {

		return mTabHost.newTabSpec(String.valueOf(Tag)).setIndicator("");

	}

	/**
	 * 获取当前位置
	 * 
	 * @param tab
	 */
	private int indexOfTab(View tab) {
		return mTabBars.indexOfChild(tab);
	}

	@Override
	public void onClick(View v) {

		// indexOfChild returns -1 for a view outside the bar, which falls through to default and
		// is ignored.
		int index = indexOfTab(v);
		switch (index) {
		case INDEX_HOMEPAGE:
			switchTabIndicator(index);
			break;
		case INDEX_MAGZINE:
			switchTabIndicator(index);
			break;
		case INDEX_TOOLS:
			// The tools case does not call switchTabIndicator, so the current tab and selection
			// stay as they were.
			Intent mIntent = new Intent(getActivity(), ToolIndexActivity.class);
			startActivity(mIntent);
			getActivity().overridePendingTransition(
					android.R.anim.fade_in, android.R.anim.fade_out);
			break;
		case INDEX_STAFF_LIB:
			switchTabIndicator(index);
			break;
		case INDEX_FORUM:
			switchTabIndicator(index);
			break;
		default:
			break;
		}
	
	}

	/**
	 * 切换到教程类型
	 * 
	 */
	public void study() {
		switchTabIndicator(INDEX_MAGZINE);
	}

}
