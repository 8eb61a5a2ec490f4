/*
 * Hosts PostScoreFragment and PostTopicFragment in a swipeable pager with a tab strip and a back
 * button. initView builds the fragment list once. It keeps whatever findPagerFragment returns for
 * positions 0 and 1 when the type matches, and creates new fragments otherwise. ViewPagerAdapter
 * reads that shared list for pages, count and titles, and selecting a page asks its fragment to
 * refresh.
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

public class UserPostActivityNew extends BFActivity implements View.OnClickListener{

    private FragmentManager mFragmentManager;

    private List<Fragment> mFragments;
    private PostScoreFragment postScoreFragment;
    private PostTopicFragment postTopicFragment;

    private PostViewPager mViewpager;
    private PostTabIndicator mTopBar;

    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_new);
        uid = getIntent().getStringExtra("uid");
        // A missing or empty extra falls back to the signed-in user.
        if (TextUtils.isEmpty(uid)) {
            uid = PassportManager.getInstance().getUID();
        }
        initTitle();
        initView();
    }

    private void initTitle() {
        // tvLeft is inherited. It is made visible here and closes the screen through onClick.
        tvLeft = (TextView) findViewById(R.id.txt_left);
        tvLeft.setOnClickListener(this);
        tvLeft.setVisibility(View.VISIBLE);
    }

    private void initView() {
        mFragmentManager = getSupportFragmentManager();

        if (mFragmentManager != null) {
            if (mFragments == null) {
                mFragments = new ArrayList<Fragment>();
            }
            // The list is filled only while it is empty, so a second initView call adds no
            // duplicate pages.
            if (mFragments.size() == 0) {
                // A null or wrongly typed result is replaced by a new instance, so list positions
                // 0 and 1 keep a fixed fragment type.
                Fragment f0 = findPagerFragment(R.id.user_post_viewpager, 0);
                postScoreFragment = f0 instanceof PostScoreFragment ? (PostScoreFragment) f0 : new PostScoreFragment();
                Fragment f1 = findPagerFragment(R.id.user_post_viewpager, 1);
                postTopicFragment = f1 instanceof PostTopicFragment ? (PostTopicFragment) f1 : new PostTopicFragment();

                mFragments.add(postScoreFragment);
                mFragments.add(postTopicFragment);
            }

            mViewpager = (PostViewPager) findViewById(R.id.user_post_viewpager);
            // Smooth scrolling is turned off for the pager before the adapter and tab strip are
            // attached.
            mViewpager.setGlobalSmoothScroll(false);
            mViewpager.setAdapter(new ViewPagerAdapter(UserPostActivityNew.this, mFragmentManager));
            mTopBar = (PostTabIndicator) findViewById(R.id.user_post_tab);
            mTopBar.setViewPager(mViewpager);
            mViewpager.setCurrentItem(0);
            // The offscreen limit is set to the page count, which is 2 here.
            mViewpager.setOffscreenPageLimit(mFragments.size());
            mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                // The cast requires every fragment in mFragments to be a BaseFragment. The newly
                // selected page is told to refresh.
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
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch(id){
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
        public Fragment getItem(int position) {
            Fragment page;
            // A CollectionScoreFragment is returned only for a position past the end of
            // mFragments.
            if (mFragments.size() > position) {
                page = mFragments.get(position);
            } else {
                page = new CollectionScoreFragment();
            }

            return page;
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab titles are the fragments' simple class names.
            return mFragments.get(position).getClass().getSimpleName();
        }
    }
}
