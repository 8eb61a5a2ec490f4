/*
 * Hosts a swipeable pager of four child fragments with a tab indicator bound to it. The layout is
 * inflated once and kept in rootview, so later onCreateView calls reuse the same views and pages.
 * initView builds the fragment list, hands it to the inner adapter, and links the indicator to the
 * pager. The adapter reads the outer mFragments list directly, so that list must be filled before
 * the adapter is set.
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
import com.solnovio.ui.magzine.MagzineTabIndicator;
import com.solnovio.ui.magzine.MagzineViewPager;

import java.util.ArrayList;

public class MagzineFragment extends Fragment {
	public static final String Tag = "Magzine";
	private MagzineViewPager mViewpager;
	private MagzineTabIndicator mTopBar;
	private ArrayList<Fragment> mFragments;
	private FragmentManager mFragmentManager;
	private View rootview;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		System.out.println("MagzineFragment onCreateView");
		// On reuse, the cached view is first detached from its old parent, because a View that
		// still has a parent cannot be added to a new container.
		if (rootview == null) {
			rootview = inflater.inflate(R.layout.fragment_magzine, container,
					false);
			initView();
		} else {
			ViewGroup mViewGroup2 = (ViewGroup) rootview.getParent();
			if (mViewGroup2 != null) {
				mViewGroup2.removeView(rootview);
			}
		}
		return rootview;
	}

	private void initView() {
		mFragmentManager = getChildFragmentManager();
		if (mFragmentManager != null) {
			if (mFragments == null) {
				mFragments = new ArrayList<Fragment>();
			}
			// The list is filled only when empty, so a repeated initView keeps the same instances;
			// page order is the add order below: Commend, Puji, Course, Zine.
			if (mFragments.size() == 0) {
				CommendFragment mCommendFragment = new CommendFragment();
				ZineFragment mZineFragment = new ZineFragment();
				PujiFragment mPujiFragment = new PujiFragment();
				CourseFragment mCourseFragment = new CourseFragment();

				// 添加页面到队列
				mFragments.add(mCommendFragment);
				mFragments.add(mPujiFragment);
				mFragments.add(mCourseFragment);
				mFragments.add(mZineFragment);
			}

			mViewpager = (MagzineViewPager) rootview
					.findViewById(R.id.magzine_viewpager);
			mViewpager.setGlobalSmoothScroll(false);// 取消全局平滑过渡
			mViewpager.setAdapter(new ViewPagerAdapter(getActivity(),
					mFragmentManager));
			mTopBar = (MagzineTabIndicator) rootview
					.findViewById(R.id.magzine_top_bar);
			mTopBar.setViewPager(mViewpager);
			mViewpager.setCurrentItem(0);
			// A limit equal to the page count (4) keeps every page's view alive while swiping.
			mViewpager.setOffscreenPageLimit(mFragments.size());
		}
	}

	private final class ViewPagerAdapter extends FragmentPagerAdapter {

		public ViewPagerAdapter(Context context, FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Positions past the end of the list fall back to a new ZineFragment rather than
			// throwing.
			if (mFragments.size() > position) {
				return mFragments.get(position);
			}
			return new ZineFragment();
		}

		@Override
		public int getCount() {
			return mFragments.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Titles are the fragment class names; for example, position 1 yields "PujiFragment".
			Fragment mFragment = mFragments.get(position);
			return mFragment.getClass().getSimpleName();
		}
	}

}
