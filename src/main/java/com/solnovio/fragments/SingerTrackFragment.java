/*
 * Hosts two child pages in a swipeable pager with a tab indicator on top. The pages are created
 * once per fragment instance and kept in mFragments, which the inner adapter reads for the count,
 * the pages and the titles. The inflated root view is cached, so the pager is set up only on the
 * first onCreateView.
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
import com.solnovio.ui.trackbank.album.AlbumtrackTabIndicator;
import com.solnovio.ui.trackbank.album.AlbumtrackViewPager;

import java.util.ArrayList;
import java.util.List;

public class SingerTrackFragment extends BaseFragment {

	private View rootview;
	public static final String Tag = "SingerTrack";

	private FragmentManager mFragmentManager;
	private List<Fragment> mFragments;
	private AlbumtrackViewPager mViewpager;
	private AlbumtrackTabIndicator mTopBar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// On later calls the cached view is detached from its old parent and returned, and
		// initView does not run again.
		if (rootview == null) {
			rootview = inflater.inflate(R.layout.fragment_album_track,
					container, false);
			initView();
			getData();
		} else {
			ViewGroup parent = (ViewGroup) rootview.getParent();
			if (parent != null) {
				parent.removeView(rootview);
			}
		}
		return rootview;
	}

	private void getData() {

	}

	private void initView() {
		// The child manager ties the pages' lifecycle to this fragment rather than to the
		// activity.
		mFragmentManager = getChildFragmentManager();
		if (mFragmentManager != null) {
			if (mFragments == null) {
				mFragments = new ArrayList<Fragment>();
			}
			// mFragments keeps its pages for the life of the fragment, so this check stops a
			// second setup from adding duplicates.
			if (mFragments.size() == 0) {
				LatestSingerFragment latestSingerFragment = new LatestSingerFragment();
				MostPostSingerFragment mostPostSingerFragment = new MostPostSingerFragment();
				// Insertion order is the tab order: position 0 is MostPostSingerFragment and
				// position 1 is LatestSingerFragment.
				mFragments.add(mostPostSingerFragment);
				mFragments.add(latestSingerFragment);
			}
			mViewpager = (AlbumtrackViewPager) rootview
					.findViewById(R.id.albumguitar_viewpager);
			mViewpager.setGlobalSmoothScroll(false);
			mViewpager.setAdapter(new ViewPagerAdapter(getActivity(),
					mFragmentManager));
			mTopBar = (AlbumtrackTabIndicator) rootview
					.findViewById(R.id.albumguitar_top_bar);
			mTopBar.setViewPager(mViewpager);
			mViewpager.setCurrentItem(0);
			// The limit equals the page count, 2, so the pager keeps both pages alive instead of
			// recreating them when they scroll off.
			mViewpager.setOffscreenPageLimit(mFragments.size());
		}
	}

	/**
	 * getCount is the list size and the pager asks only for positions below it, so the
	 * GuitarTrakFragment fallback in getItem is reached only if the list shrinks.
	 */
	private final class ViewPagerAdapter extends FragmentPagerAdapter {

		public ViewPagerAdapter(Context context, FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment page;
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
			// The tab title is the page's simple class name, for example "MostPostSingerFragment"
			// at position 0.
			return mFragments.get(position).getClass().getSimpleName();
		}
	}
	
}
