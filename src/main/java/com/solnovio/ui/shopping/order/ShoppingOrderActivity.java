/*
 * Hosts the user's order list as three swipeable pages (awaiting payment, paid, received), each
 * backed by an OrderFragment. initView builds the fragment list, attaches the pager, adapter and
 * OrderTabIndicator, and installs a page listener. initData then jumps to the page named in the
 * launching intent and refreshes it. The pager listener refreshes a fragment each time its page is
 * selected, and the fragment list is shared by the adapter and both refresh paths.
 */
package com.solnovio.ui.shopping.order;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import com.solnovio.R;
import com.solnovio.commonproject.common.lib.modifiedsystemview.ViewPager;
import com.solnovio.fragments.GotFragment;
import com.solnovio.fragments.OrderFragment;
import com.solnovio.fragments.PayedFragment;
import com.solnovio.fragments.WaitPayFragment;
import com.solnovio.ui.base.BFActivity;
import com.solnovio.ui.trackbank.guitar.GuitartrackViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单activity
 */
public class ShoppingOrderActivity extends BFActivity {
    public static final String Tag = "ShoppingOrder";
    /**
     * Intent extra key read by initData to choose the opening page; its int value should be one of
     * WAIT_PAY, PAYDED or GOT.
     */
    public static final String showPage = "showPage";
    /**
     * Page positions in the pager, which are also indexes into mFragments in the order initView
     * adds the fragments.
     */
    public static final int WAIT_PAY = 0;
    public static final int PAYDED = 1;
    public static final int GOT = 2;
    private FragmentManager mFragmentManager;
    /**
     * The three page fragments in page order; the adapter, the page listener and initData all
     * index into it directly.
     */
    private List<Fragment> mFragments;
    private GuitartrackViewPager mViewpager;
    private OrderTabIndicator mTopBar;

    private WaitPayFragment waitPayFragment;
    private PayedFragment payedFragment;
    private GotFragment gotFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_order);
        initView();
        initData();
    }

    private void initView() {
        initTitleView();
        tvTitle.setText("我的订单");
        mFragmentManager = getSupportFragmentManager();
        // When there is no manager, no pager or tab bar is set up at all.
        if (mFragmentManager != null) {
            if (mFragments == null) {
                mFragments = new ArrayList<>();
            }
            // Filled only while empty, so the list keeps exactly three entries in WAIT_PAY,
            // PAYDED, GOT order.
            if (mFragments.size() == 0) {
                // Reuses whatever findPagerFragment returns for this pager and slot, and creates a
                // new fragment only when it returns null.
                waitPayFragment = (WaitPayFragment) findPagerFragment(R.id.vp_order_viewpager, WAIT_PAY);
                if (waitPayFragment == null) {
                    waitPayFragment = new WaitPayFragment();
                }
                payedFragment = (PayedFragment) findPagerFragment(R.id.vp_order_viewpager, PAYDED);
                if (payedFragment == null) {
                    payedFragment = new PayedFragment();
                }
                gotFragment = (GotFragment) findPagerFragment(R.id.vp_order_viewpager, GOT);
                if (gotFragment == null) {
                    gotFragment = new GotFragment();
                }
                mFragments.add(waitPayFragment);
                mFragments.add(payedFragment);
                mFragments.add(gotFragment);
            }
            mViewpager = (GuitartrackViewPager) findViewById(R.id.vp_order_viewpager);
            mViewpager.setGlobalSmoothScroll(false);
            mViewpager.setAdapter(new ViewPagerAdapter(this, mFragmentManager));
            tvLeft.setOnClickListener(this);
            mTopBar = (OrderTabIndicator) findViewById(R.id.ti_order_top_bar);
            mTopBar.setViewPager(mViewpager);
            // Starts on the first page; initData then moves to the page asked for by the intent.
            mViewpager.setCurrentItem(WAIT_PAY);
            // A limit equal to the page count (3) keeps every page fragment alive while the user
            // switches tabs.
            mViewpager.setOffscreenPageLimit(mFragments.size());
            mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                // Each newly selected page is told to refresh, so its data reloads every time its
                // tab is shown; the cast requires each list entry to be an OrderFragment.
                @Override
                public void onPageSelected(int index) {
                    ((OrderFragment)mFragments.get(index)).toRefresh();
                }

                @Override
                public void onPageScrolled(int paramInt1, float paramFloat,
                                           int paramInt2) {
                }

                @Override
                public void onPageScrollStateChanged(int paramInt) {
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initData() {
        // Falls back to WAIT_PAY when the intent has no showPage extra; the value is used directly
        // as a list index, so it must lie in 0..2.
        int showIndex = getIntent().getIntExtra(showPage, WAIT_PAY);
        mViewpager.setCurrentItem(showIndex);
        // The tab bar and the shown fragment are refreshed explicitly here instead of being left
        // to the page listener.
        mTopBar.refreshTab();
        ((OrderFragment)mFragments.get(showIndex)).toRefresh();
    }

    private final class ViewPagerAdapter extends FragmentPagerAdapter {
        public ViewPagerAdapter(Context pContext,
                                FragmentManager pFragmentManager) {
            super(pFragmentManager);
        }

        @Override
        public Fragment getItem(int pPosition) {
            // getCount reports the list size, so the pager asks only for positions inside the
            // list; the fallback covers any other index.
            if (mFragments.size() > pPosition) {
                return mFragments.get(pPosition);
            } else {
                return new WaitPayFragment();
            }

        }

        public int getCount() {
            return mFragments.size();
        }

        /**
         * Titles are fragment class names, for example "WaitPayFragment" for page 0.
         */
        public CharSequence getPageTitle(int position) {
            return mFragments.get(position).getClass().getSimpleName();
        }

    }

    /**
     * Returns the same instance held in mFragments, so callers reach the fragment the pager shows.
     */
    public PayedFragment getPayedFragment() {
        return payedFragment;
    }

    public GotFragment getGotFragment() {
        return gotFragment;
    }

    @Override
    public void onClick(View view) {
        // The back control closes the activity; every click, including that one, is still passed
        // on to the base class handler.
        switch (view.getId()) {
            case R.id.txt_left:
                finish();
                break;
        }
        super.onClick(view);
    }
}
