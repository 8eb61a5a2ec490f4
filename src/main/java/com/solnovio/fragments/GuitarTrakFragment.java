/*
 * Shows five track-list pages (latest, popular, video, VIP and essence) in a pager with a tab bar
 * bound to it. onCreateView inflates the layout only once and caches it. On later calls the cached
 * view is detached from its previous parent and returned, so initView runs only once. initView
 * fills mFragments, and the inner ViewPagerAdapter reads it for the page count, the pages and the
 * titles. Page 0 is shown first, and all pages are kept alive offscreen.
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
import com.solnovio.ui.base.BaseFragment;
import com.solnovio.ui.trackbank.guitar.GuitartrackTabIndicator;
import com.solnovio.ui.trackbank.guitar.GuitartrackViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 吉他乐谱
 * 
 */
public class GuitarTrakFragment extends BaseFragment {

	/**
	 * Kept across onCreateView calls so the pager and its five pages are built only once.
	 */
	private View rootview;

	private FragmentManager mFragmentManager;
	private GuitartrackViewPager mViewpager;
	private GuitartrackTabIndicator mTopBar;
	/**
	 * Shared with ViewPagerAdapter. It is filled only while empty, so repeated initialisation adds
	 * no duplicate pages.
	 */
	private List<Fragment> mFragments;

	public static final String Tag = "GuitarTrak";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootview == null) {
			rootview = inflater.inflate(R.layout.fragment_guitar_track,
					container, false);
			initView();
			getData();
		} else {
			// A cached view still attached to its old container must be removed before it is
			// returned, because a view can have only one parent.
			ViewGroup parent = (ViewGroup) rootview.getParent();
			if (parent != null) {
				parent.removeView(rootview);
			}
		}
		return rootview;
	}

	/**
	 * Has no body, so this fragment loads nothing itself.
	 */
	private void getData() {

	}

	private void initView() {
		// Pages are nested through the child manager, so they belong to this fragment.
		mFragmentManager = getChildFragmentManager();

		if (mFragmentManager != null) {
			// 根据情况初始化数据
			if (mFragments == null) {
				mFragments = new ArrayList<Fragment>();
			}
			if (mFragments.size() == 0) {
				LatestTrackFragment latestTrackFragment = new LatestTrackFragment();
				PopularTrackFragment popularTrackFragment = new PopularTrackFragment();
				VideoTrackFragment videoTrackFragment = new VideoTrackFragment();
				VipTrackFragment vipTrackFragment = new VipTrackFragment();
				EssenceTrackFrament essenceTrackFrament = new EssenceTrackFrament();

				// The order added here is the page order: position 0 is latest and position 4 is
				// essence.
				mFragments.add(latestTrackFragment);
				mFragments.add(popularTrackFragment);
				mFragments.add(videoTrackFragment);
				mFragments.add(vipTrackFragment);
				mFragments.add(essenceTrackFrament);
			}

			mViewpager = (GuitartrackViewPager) rootview
					.findViewById(R.id.trackguitar_viewpager);
			mViewpager.setGlobalSmoothScroll(false);
			mViewpager.setAdapter(new ViewPagerAdapter(getActivity(),
					mFragmentManager));
			mTopBar = (GuitartrackTabIndicator) rootview
					.findViewById(R.id.trackguitar_top_bar);
			mTopBar.setViewPager(mViewpager);
			mViewpager.setCurrentItem(0);
			mTopBar.refreshTab();
			// The limit equals the page count (5), so switching tabs never destroys a page.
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
			// A position past the list yields a new GuitarTrakFragment instead of throwing.
			if (mFragments.size() > position) {
				page = mFragments.get(position);
			} else {
				page = new GuitarTrakFragment();
			}
			return page;
		}

		@Override
		public int getCount() {
			return mFragments.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The title is the page's class name, for example "VipTrackFragment" for position 3.
			return ((Fragment) mFragments.get(position)).getClass()
					.getSimpleName();
		}

	}

}
