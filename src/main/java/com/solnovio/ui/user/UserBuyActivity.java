/*
 * Hosts two pages, BuyScoreFragment and BuyCourseFragment, in a BuyViewPager with a
 * BuyTabIndicator above them and a back button that finishes the activity. initView fills
 * mFragments once, reusing fragments already attached to the pager when they have the expected
 * type, then wires up the adapter, the indicator and a page listener. Selecting a page calls
 * toRefresh on that page's fragment. The adapter serves pages straight from mFragments, so the
 * order of that list fixes which fragment sits at each index.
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

public class UserBuyActivity extends BFActivity implements View.OnClickListener
{
    private FragmentManager mFragmentManager;

    private List<Fragment> mFragments;

    private BuyViewPager mViewpager;
    private BuyScoreFragment buyScoreFragment;
    private BuyCourseFragment buyCourseFragment;
    private BuyTabIndicator mTopBar;

    /**
     * Taken from the "uid" extra and set to the logged-in UID when empty.
     */
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_buy);

        uid = getIntent().getStringExtra("uid");
        if (TextUtils.isEmpty(uid))
        {
            uid = PassportManager.getInstance().getUID();
        }

        initView();
    }

    private void initTitle()
    {

    }

    private void initView()
    {
        mFragmentManager = getSupportFragmentManager();
        if (mFragmentManager != null)
        {
            if (mFragments == null)
            {
                mFragments = new ArrayList<Fragment>();
            }

            // The list is filled only while it is empty, so running this again does not add
            // duplicate pages.
            if (mFragments.size() == 0)
            {
                // Reuses the fragment found at each pager position when it has the right type, so
                // the list holds the same instances the pager shows. Otherwise a new fragment is
                // created.
                Fragment f0 = findPagerFragment(R.id.user_buy_viewpager, 0);
                buyScoreFragment = f0 instanceof BuyScoreFragment ? (BuyScoreFragment) f0 : new BuyScoreFragment();
                Fragment f1 = findPagerFragment(R.id.user_buy_viewpager, 1);
                buyCourseFragment = f1 instanceof BuyCourseFragment ? (BuyCourseFragment) f1 : new BuyCourseFragment();
                mFragments.add(buyScoreFragment);
                mFragments.add(buyCourseFragment);
            }

            mViewpager = (BuyViewPager) findViewById(R.id.user_buy_viewpager);
            mViewpager.setGlobalSmoothScroll(false);
            mViewpager.setAdapter(new ViewPagerAdapter(this, mFragmentManager));
            mTopBar = (BuyTabIndicator) findViewById(R.id.user_buy_tab);
            mTopBar.setViewPager(mViewpager);
            // Starts on index 0, the score page.
            mViewpager.setCurrentItem(0);

            tvLeft = (TextView) findViewById(R.id.txt_left);
            tvLeft.setOnClickListener(this);
            tvLeft.setVisibility(View.VISIBLE);

            // A limit equal to the page count keeps both fragments alive off screen, so switching
            // tabs does not tear their views down.
            mViewpager.setOffscreenPageLimit(mFragments.size());

            mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
            {
                // Reloads the selected page each time it is shown, by calling its toRefresh hook.
                @Override
                public void onPageSelected(int position)
                {
                    ((BaseFragment) mFragments.get(position)).toRefresh();
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
                {

                }

                @Override
                public void onPageScrollStateChanged(int state)
                {

                }
            });
        }
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        switch (id)
        {
            case R.id.txt_left:
                finish();
                break;

        }
    }

    private final class ViewPagerAdapter extends FragmentPagerAdapter
    {
        public ViewPagerAdapter(Context context, FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int position)
        {
            Fragment page;
            // Within range the list entry at that index is returned. A position past the end of
            // the list gets a new CollectionScoreFragment.
            if (mFragments.size() > position)
            {
                page = mFragments.get(position);
            }
            else
            {
                page = new CollectionScoreFragment();
            }
            return page;
        }

        @Override
        public int getCount()
        {
            // The page count equals the size of mFragments, which is 2 once initView has filled
            // it.
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            // The title is the fragment's class name, for example "BuyScoreFragment" for page 0.
            return mFragments.get(position).getClass().getSimpleName();
        }
    }
}
