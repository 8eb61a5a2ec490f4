/*
 * Hosts a two-page pager of child fragments, TopicFragment then BoardFragment, with a tab
 * indicator bound to it. onCreateView inflates the layout once and caches it in rootview. Later
 * calls detach the cached view from its previous parent and return it, so initView runs only on
 * the first call. initView must fill mFragments before creating the adapter, because the inner
 * adapter takes its count, pages and titles from that list.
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
import com.solnovio.ui.bbs.BBSTabIndicator;
import com.solnovio.ui.bbs.BBSViewPager;

import java.util.ArrayList;
import java.util.List;

public class BBSFragment extends Fragment {
    public static final String Tag = "Magzine";
    private View rootview;
    private List<Fragment> mFragments;
    private FragmentManager mFragmentManager;
    private BBSViewPager mViewpager;
    private BBSTabIndicator mTopBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
    	System.out.println("MagzineFragment onCreateView");
    	
    	// The inflated view is kept for reuse. Because a view may have only one parent, the else
    	// branch removes it from the old container before it is returned again.
    	if (rootview == null) {
            rootview = inflater.inflate(R.layout.fragment_bbs, container, false);
            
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
    	
    	// The pages are children of this fragment, so they follow its lifecycle rather than the
    	// activity's.
    	mFragmentManager = getChildFragmentManager();
    	
    	//当第一次进入时，mFragmentManager 不为空
        if(mFragmentManager != null){
        	
        	if(mFragments == null){
        		mFragments = new ArrayList<Fragment>();
        	}
        	
        	// The list is filled only when empty, which keeps repeated initView calls from adding
        	// the same pages twice. The insertion order is the tab order: topics at index 0,
        	// boards at index 1.
        	if(mFragments.size() == 0){
        		
        		Fragment pvFragment = new TopicFragment();
        		Fragment dbFragment = new BoardFragment();
        		mFragments.add(pvFragment);
        		mFragments.add(dbFragment);
        	}
        
        	mViewpager = (BBSViewPager) rootview.findViewById(R.id.bbs_viewpager);
        	
        	mViewpager.setGlobalSmoothScroll(false);
        	mViewpager.setAdapter(new ViewPagerAdapter(getActivity(),mFragmentManager));
        	
        	mTopBar = (BBSTabIndicator) rootview.findViewById(R.id.bbs_top_bar);
        	mTopBar.setViewPager(mViewpager);
        	mViewpager.setCurrentItem(0);
        	// A limit equal to the page count (2) keeps both pages in memory, so switching tabs
        	// does not recreate either one.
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

			// A position outside the list falls back to a new TopicFragment. getCount returns the
			// list size, so the pager stays within range.
			if (mFragments.size() > position) {
				page = mFragments.get(position);
			} else {
				page = new TopicFragment();
			}
			return page;
		}

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
        	// The tab title is the simple class name, so position 1 shows "BoardFragment".
        	return mFragments.get(position).getClass().getSimpleName();
        }
    }

}
