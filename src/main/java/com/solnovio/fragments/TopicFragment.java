/*
 * Hosts two child topic lists, new and hot, in a pager with a tab indicator. The pages are created
 * once per fragment instance and kept in mFragments, which the inner adapter uses for the count,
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
import com.solnovio.ui.bbs.topic.TopicTabIndicator;
import com.solnovio.ui.bbs.topic.TopicViewPager;

import java.util.ArrayList;
import java.util.List;

public class TopicFragment extends BaseFragment {

	private View rootview;
	public static final String Tag = "Topic";

	private FragmentManager mFragmentManager;
	private List<Fragment> mFragments;
	private TopicViewPager mViewpager;
	private TopicTabIndicator mTopBar;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Later calls detach the cached view from its previous parent and return it without
		// running initView again.
		if (rootview == null) {
			rootview = inflater.inflate(R.layout.fragment_topic,
					container, false);
			initView();
		} else {
			ViewGroup parent = (ViewGroup) rootview.getParent();
			if (parent != null) {
				parent.removeView(rootview);
			}
		}
		return rootview;
	}


	
	private void initView() {
		// Using the child manager makes the pages nested fragments owned by this fragment.
		mFragmentManager = getChildFragmentManager();
		if (mFragmentManager != null) {
			if (mFragments == null) {
				mFragments = new ArrayList<Fragment>();
			}
			// The list lives as long as the fragment, so this guard keeps a repeated setup from
			// adding the pages twice.
			if (mFragments.size() == 0) {
				TopicNewListFragment topicNewListFragment = new TopicNewListFragment();
				TopicHotFragment topicHotFragment = new TopicHotFragment();
				// Position 0 is the new list and position 1 is the hot list; the tabs follow this
				// order.
				mFragments.add(topicNewListFragment);
				mFragments.add(topicHotFragment);
			}
			mViewpager = (TopicViewPager) rootview
					.findViewById(R.id.topic_viewpager);
			mViewpager.setGlobalSmoothScroll(false);
			mViewpager.setAdapter(new ViewPagerAdapter(getActivity(),mFragmentManager));
			mTopBar = (TopicTabIndicator) rootview
					.findViewById(R.id.topic_tab_bar);
			mTopBar.setViewPager(mViewpager);
			mViewpager.setCurrentItem(0);
			// A limit equal to the page count, 2, keeps both lists alive while the user switches
			// tabs.
			mViewpager.setOffscreenPageLimit(mFragments.size());
		}
	}

	/**
	 * The pager asks only for positions below getCount, the list size, so the TopicNewListFragment
	 * fallback in getItem is reached only if the list changes.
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
				page = new TopicNewListFragment();
			}
			return page;
		}

		@Override
		public int getCount() {
			return mFragments.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The titles are class names, for example "TopicHotFragment" at position 1.
			return mFragments.get(position).getClass().getSimpleName();
		}
	}
	
	
}
