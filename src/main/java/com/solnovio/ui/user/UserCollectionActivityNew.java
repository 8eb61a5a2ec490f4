/*
 * Hosts three collection tabs (scores, singers, albums) in a pager, for the "uid" extra or the
 * signed-in user when the extra is empty. initView fills mFragments once, reusing fragments that
 * the fragment manager already holds at pager positions 0 to 2 and creating new ones otherwise.
 * The pager adapter serves pages from that list, the tab indicator follows the pager, and
 * selecting a page calls toRefresh on that tab's fragment.
 */
package com.solnovio.ui.user;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.solnovio.R;
import com.solnovio.commonproject.common.lib.modifiedsystemview.ViewPager;
import com.solnovio.ui.base.BFActivity;
import com.solnovio.ui.base.BaseFragment;
import com.solnovio.utils.PassportManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Description： 用户的收藏界面
 */
public class UserCollectionActivityNew extends BFActivity implements View.OnClickListener {
    private String uid;
    private CollectionTabIndicator mTopBar;
    private CollectionViewPager mViewpager;
    private List<Fragment> mFragments;
    private CollectionScoreFragment scoreFragment;
    private CollectionSingerFragment collectionSingerFragment;
    private CollectionAlbumFragment collectionAlbumFragment;

    private FragmentManager mFragmentManager;

    /**
     * 初始化
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_new);
        uid = getIntent().getStringExtra("uid");
        if (TextUtils.isEmpty(uid)) {
            uid = PassportManager.getInstance().getUID();
        }
        initTitle();
        initView();
    }

    private void initTitle() {
        tvLeft = (TextView) findViewById(R.id.txt_left);
        tvLeft.setOnClickListener(this);
        tvLeft.setVisibility(View.VISIBLE);
    }

    private void initView() {
        mFragmentManager = getSupportFragmentManager();
        if (mFragmentManager == null)
            return;
        if (mFragments == null) {
            mFragments = new ArrayList<Fragment>();
        }
        // Filled only while empty, so running initView again cannot add duplicate tabs.
        if (mFragments.size() == 0) {
            Fragment f0 = findPagerFragment(R.id.user_collection_viewpager, 0);
            // A fragment found at position 0 is reused only when it has the expected type; null or
            // any other type gets a new instance. Positions 1 and 2 follow the same rule.
            scoreFragment = f0 instanceof CollectionScoreFragment ? (CollectionScoreFragment) f0 : new CollectionScoreFragment();
            Fragment f1 = findPagerFragment(R.id.user_collection_viewpager, 1);
            collectionSingerFragment = f1 instanceof CollectionSingerFragment ? (CollectionSingerFragment) f1 : new CollectionSingerFragment();
            Fragment f2 = findPagerFragment(R.id.user_collection_viewpager, 2);
            collectionAlbumFragment = f2 instanceof CollectionAlbumFragment ? (CollectionAlbumFragment) f2 : new CollectionAlbumFragment();
            mFragments.add(scoreFragment);
            mFragments.add(collectionSingerFragment);
            mFragments.add(collectionAlbumFragment);
        }
        mViewpager = (CollectionViewPager) findViewById(R.id.user_collection_viewpager);
        mViewpager.setGlobalSmoothScroll(false);
        mViewpager.setAdapter(new ViewPagerAdapter(this, mFragmentManager));
        mTopBar = (CollectionTabIndicator) findViewById(R.id.user_collection_tab);
        mTopBar.setViewPager(mViewpager);
        mViewpager.setCurrentItem(0);

        // 预先加载所有标签
        mViewpager.setOffscreenPageLimit(mFragments.size());
        mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                ((BaseFragment) mFragments.get(position)).toRefresh();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.txt_left:
                finish();
                break;
        }
    }

    private final class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(Context context, FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int index) {
            // Indexes within the list return the shared fragment instance. A fresh score fragment
            // is returned only past the end, an index that getCount keeps the pager from asking
            // for.
            if (mFragments.size() > index) {
                return mFragments.get(index);
            }
            return new CollectionScoreFragment();
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The page title is the fragment's class simple name, for example
            // CollectionScoreFragment.
            return mFragments.get(position).getClass().getSimpleName();
        }
    }
}
