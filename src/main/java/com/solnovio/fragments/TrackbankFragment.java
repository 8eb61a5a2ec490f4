/*
 * Hosts three child track pages, guitar, singer and album, in a pager with a tab indicator. It
 * also shows a search button and an ask button that start other activities. Unlike the sibling
 * fragments, the root view is inflated again on every onCreateView, and initView re-binds the
 * pager and the buttons each time. The page instances in mFragments survive that, because the list
 * is kept for the life of the fragment and filled only once.
 */
package com.solnovio.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solnovio.R;
import com.solnovio.ui.SearchActivity;
import com.solnovio.ui.WebActivity;
import com.solnovio.ui.base.BaseFragment;
import com.solnovio.ui.trackbank.TrackbankTabIndicator;
import com.solnovio.ui.trackbank.TrackbankViewPager;

import java.util.ArrayList;
import java.util.List;

public class TrackbankFragment extends BaseFragment {

	private View rootview;
	public static final String Tag = "Trackbank";

	private FragmentManager mFragmentManager;
	private List<Fragment> mFragments;
	private TrackbankViewPager mViewpager;
	private TrackbankTabIndicator mTopBar;
	private ImageView ivSearch;
	private ImageView ivAsk;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// Printed to standard output each time the view is created.
			System.out.println("TrackbankFragment onCreateView");
			// No cached view here, so each call gets a fresh layout and a fresh pager adapter.
			rootview = inflater.inflate(R.layout.fragment_tackbank,container, false);
			initView();
		return rootview;
	}

	private void initView() {
		mFragmentManager = getChildFragmentManager();
		if (mFragmentManager != null) {
			// When the view is recreated, the same page instances are reused; the size check stops
			// them from being added again.
			if (mFragments == null) {
				mFragments = new ArrayList<Fragment>();
			}
			if (mFragments.size() == 0) {
				GuitarTrakFragment guitarTrakFragment = new GuitarTrakFragment();
				AlbumTrackFragment albumTrackFragment = new AlbumTrackFragment();
				SingerTrackFragment singerTrackFrament = new SingerTrackFragment();
				// Tab order is guitar, singer, album, which is not the order in which they were
				// constructed.
				mFragments.add(guitarTrakFragment);
				mFragments.add(singerTrackFrament);
				mFragments.add(albumTrackFragment);
			}
			mViewpager = (TrackbankViewPager) rootview
					.findViewById(R.id.trackbank_viewpager);
			mViewpager.setGlobalSmoothScroll(false);
			mViewpager.setAdapter(new ViewPagerAdapter(getActivity(),
					mFragmentManager));
			mTopBar = (TrackbankTabIndicator) rootview
					.findViewById(R.id.trackbank_top_bar);
			mTopBar.setViewPager(mViewpager);
			mViewpager.setCurrentItem(0);
			// The limit of 3 matches the page count, so all pages stay alive off screen.
			mViewpager.setOffscreenPageLimit(mFragments.size());
			ivSearch = (ImageView) rootview.findViewById(R.id.iv_search);
			// Shown from code, so the layout may declare it hidden.
			ivSearch.setVisibility(View.VISIBLE);
			ivSearch.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							SearchActivity.class);
					startActivity(intent);
				}
			});
			ivAsk = (ImageView) rootview.findViewById(R.id.iv_ask);
			ivAsk.setVisibility(View.VISIBLE);
			ivAsk.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The extras carry a relative target path and a fixed title string, read by
					// WebActivity under the keys "target_url" and "title".
					Intent intent = new Intent(getActivity(),
							WebActivity.class);
					intent.putExtra("target_url", "tab/qiupuzi");
					intent.putExtra("title", "求谱");
					startActivity(intent);
				}
			});
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		
	}

	private final class ViewPagerAdapter extends FragmentPagerAdapter {

		public ViewPagerAdapter(Context context, FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment page;
			// The pager asks only for positions below getCount, so the GuitarTrakFragment fallback
			// is reached only if the list changes.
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
			return mFragments.get(position).getClass().getSimpleName();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
}
