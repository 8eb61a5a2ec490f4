/*
 * Shows a swipeable pager of child-fragment pages with a tab indicator bound to it. onCreateView
 * inflates the layout only once and keeps it in rootview, so initView and getData run only on the
 * first call. initView fills mFragments first, and only then creates the pager adapter. The inner
 * adapter reads that list for the page count, the page content and the titles, so the list must be
 * filled before setAdapter is called.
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

public class AlbumTrackFragment extends BaseFragment {

	public static final String Tag = "AlbumTrack";
	private View rootview;
	private List<Fragment> mFragments;
	private FragmentManager mFragmentManager;
	private AlbumtrackViewPager mViewpager;
	private AlbumtrackTabIndicator mTopBar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		

		// The view is cached across onCreateView calls. A view can have only one parent, so a
		// reused view is first detached from its old container; adding it again while still
		// attached would throw.
		if (rootview == null) {
			rootview = inflater.inflate(R.layout.fragment_album_track, container, false);
			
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
		
		// The child fragment manager ties the pages to this fragment's lifecycle rather than the
		// activity's.
		mFragmentManager = getChildFragmentManager();
		
		//当第一次进入时，mFragmentManager 不为空
		if(mFragmentManager != null){
			
			if(mFragments == null){
				mFragments = new ArrayList<Fragment>();
			}
			
			// The pages are added only when the list is empty, so a repeat initView does not
			// append duplicates. The add order sets the tab order: index 0 is the most-posted page
			// and index 1 is the latest page.
			if(mFragments.size() == 0){
				
				Fragment lastFragment = new LatestAlbumFragment();
				Fragment mostFragment = new MostPostAlbumFramgment();
				mFragments.add(mostFragment);
				mFragments.add(lastFragment);
			}
		
			mViewpager = (AlbumtrackViewPager) rootview.findViewById(R.id.albumguitar_viewpager);
			
			mViewpager.setGlobalSmoothScroll(false);
			mViewpager.setAdapter(new ViewPagerAdapter(getActivity(),mFragmentManager));
			
			mTopBar = (AlbumtrackTabIndicator) rootview.findViewById(R.id.albumguitar_top_bar);
			mTopBar.setViewPager(mViewpager);
			mViewpager.setCurrentItem(0);
			// The limit equals the page count (2), so every page stays alive instead of being
			// rebuilt when it is swiped away.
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

			// Positions past the end of the list fall back to a new GuitarTrakFragment. Since
			// getCount is the list size, the pager normally stays within range.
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
			// The title is the page's class simple name; for example, position 0 gives
			// "MostPostAlbumFramgment".
			return mFragments.get(position).getClass().getSimpleName();
		}
	}
	
}
