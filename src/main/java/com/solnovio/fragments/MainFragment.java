/*
 * Builds the main screen as a pager of four child fragments (home, magazine, track bank, board)
 * with a bottom tab indicator bound to it. Each onCreateView inflates a new layout and reruns
 * initView. Because mFragments survives on the instance, the same child fragment objects are
 * reused across those calls. The inner adapter reads that list directly for its count, pages and
 * titles.
 */
package com.solnovio.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solnovio.R;
import com.solnovio.customview.BottomTabIndicator;
import com.solnovio.customview.MainViewPager;
import com.solnovio.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页面框架
 */
@SuppressLint("ValidFragment")
public class MainFragment extends BaseFragment implements
		android.view.View.OnClickListener {
	private MainViewPager mViewpager;
	private BottomTabIndicator mBottomBar;
	private List<Fragment> mFragments;
	private FragmentManager mFragmentManager;
	private View rootview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null parent returns the layout without the parent's layout params
		// applied to its root.
		rootview = inflater.inflate(R.layout.fragment_main, null);
		initView(inflater);
		return rootview;
	}

	/**
	 * 初始化View
	 * */
	private void initView(LayoutInflater inflater) {
		mFragmentManager = getChildFragmentManager();
		if (mFragmentManager != null) {
			if (mFragments == null) {
				mFragments = new ArrayList<Fragment>();
			}
			// An empty list is filled once; later calls keep the existing instances, in page order
			// Home, Magzine, Trackbank, Board.
			if (mFragments.size() == 0) {
				HomePageFragment mHomePageFragment = new HomePageFragment();
				MagzineFragment mMagzineFragment = new MagzineFragment();
				TrackbankFragment mTrackbankFragment = new TrackbankFragment();
				BoardFragment bbsFragment = new BoardFragment();

				// 添加页面到队列
				mFragments.add(mHomePageFragment);
				mFragments.add(mMagzineFragment);
				mFragments.add(mTrackbankFragment);
				mFragments.add(bbsFragment);
			}

			mViewpager = (MainViewPager) rootview
					.findViewById(R.id.main_viewpager);
			mViewpager.setGlobalSmoothScroll(false);// 取消全局平滑过渡
			mViewpager.setAdapter(new ViewPagerAdapter(getActivity(),
					mFragmentManager));
			mBottomBar = (BottomTabIndicator) rootview
					.findViewById(R.id.main_bottom_bar);
			mBottomBar.setViewPager(mViewpager);
			mViewpager.setCurrentItem(0);
			// Setting the limit to the list size (4) keeps all pages built, so switching tabs does
			// not recreate them.
			mViewpager.setOffscreenPageLimit(mFragments.size());
		}
	}

	private final class ViewPagerAdapter extends FragmentPagerAdapter {

		public ViewPagerAdapter(Context context, FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Out-of-range positions get a fresh HomePageFragment instead of an
			// IndexOutOfBoundsException.
			if (mFragments.size() > position) {
				return mFragments.get(position);
			}
			return new HomePageFragment();
		}

		@Override
		public int getCount() {
			return mFragments.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Unlike getItem, this index is not range-checked; the title is the fragment class's
			// simple name.
			Fragment mFragment = mFragments.get(position);
			return mFragment.getClass().getSimpleName();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onClick(View v) {

	}
}
