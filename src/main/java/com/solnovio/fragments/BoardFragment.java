/*
 * Shows two pages, a BoardBlockFragment and a BoardListFragment, in a pager with a tab bar bound
 * to it. onCreateView inflates the layout only once and keeps it in rootview. Later calls detach
 * that view from its old parent and return it again, so initView runs only once. initView fills
 * mFragments. The inner ViewPagerAdapter reads mFragments for the page count, the pages and the
 * titles.
 */
package com.solnovio.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solnovio.R;
import com.solnovio.ui.bbs.BoardTabIndicator;
import com.solnovio.ui.bbs.BoardViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 论坛版块的fragment
 * 
 */
public class BoardFragment extends Fragment {

	/**
	 * Kept across onCreateView calls so the pager, tab bar and pages built in initView survive
	 * when the view is requested again.
	 */
	private View rootview;

	private FragmentManager mFragmentManager;
	private BoardViewPager mViewpager;
	private BoardTabIndicator mTopBar;
	/**
	 * Shared with ViewPagerAdapter, which has no list of its own. It is filled only while empty,
	 * so running initView again does not add duplicate pages.
	 */
	private List<Fragment> mFragments;

	public static final String Tag = "Board";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		System.out.println("BoardFragment onCreateView");

		if (rootview == null) {
			rootview = inflater.inflate(R.layout.fragment_board, container,
					false);
			initView();
		} else {
			// A view can have only one parent, and adding an already attached view to a container
			// throws, so the cached view is detached first.
			ViewGroup parent = (ViewGroup) rootview.getParent();
			if (parent != null) {
				parent.removeView(rootview);
			}
		}
		return rootview;
	}

	private void initView() {
		// The child manager nests the pages inside this fragment rather than the activity.
		mFragmentManager = getChildFragmentManager();

		if (mFragmentManager != null) {
			// 根据情况初始化数据
			if (mFragments == null) {
				mFragments = new ArrayList<Fragment>();
			}
			if (mFragments.size() == 0) {
				BoardBlockFragment bbsBlockFragment = new BoardBlockFragment();// 版块
				BoardListFragment bbsListFragment = new BoardListFragment();// 列表
				mFragments.add(bbsBlockFragment);
				mFragments.add(bbsListFragment);
			}

			mViewpager = (BoardViewPager) rootview
					.findViewById(R.id.board_viewpager);
			mViewpager.setGlobalSmoothScroll(false);
			mViewpager.setAdapter(new ViewPagerAdapter(getActivity(),
					mFragmentManager));
			mTopBar = (BoardTabIndicator) rootview
					.findViewById(R.id.board_tab_bar);
			mTopBar.setViewPager(mViewpager);
			mViewpager.setCurrentItem(0);
			// The limit equals the page count (2), so both pages stay alive and switching tabs
			// does not destroy and rebuild them.
			mViewpager.setOffscreenPageLimit(mFragments.size());
		}
	}

	private final class ViewPagerAdapter extends FragmentPagerAdapter {

		public ViewPagerAdapter(Context context, FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment page;
			// A position past the list yields a new BoardBlockFragment instead of an
			// IndexOutOfBoundsException.
			if (mFragments.size() > position) {
				page = mFragments.get(position);
			} else {
				page = new BoardBlockFragment();
			}
			return page;
		}

		@Override
		public int getCount() {
			return mFragments.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The title is the page's class name, for example "BoardListFragment" for position 1.
			return ((Fragment) mFragments.get(position)).getClass()
					.getSimpleName();
		}

	}
}
