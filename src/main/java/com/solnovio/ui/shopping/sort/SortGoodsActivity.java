/*
 * Shows the goods of the category stored in ShoppingParams.selectBrand on three pages, sorted hot,
 * newest and by price. initView builds one SortGoodsFragment per page with sort codes 1, 2 and 3,
 * then links a GoodsTypeViewPager and its GoodsTypeTabIndicator. initData refreshes the first
 * visible page, and the page listener refreshes each page as it is selected. The fragment list is
 * shared by the adapter and both refresh paths.
 */
package com.solnovio.ui.shopping.sort;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import com.solnovio.R;
import com.solnovio.commonproject.common.lib.modifiedsystemview.ViewPager;
import com.solnovio.fragments.SortGoodsFragment;
import com.solnovio.ui.base.BFActivity;
import com.solnovio.ui.shopping.ShoppingParams;

import java.util.ArrayList;
import java.util.List;

/*
* 分类条件过滤的商品
* */
public class SortGoodsActivity extends BFActivity {
    private FragmentManager mFragmentManager;
    private List<Fragment> mFragments;
    private GoodsTypeViewPager mViewpager;
    private GoodsTypeTabIndicator mTopBar;

    /**
     * One fragment per tab, each set up with its own sort code.
     */
    private SortGoodsFragment hotSort;
    private SortGoodsFragment newSort;
    private SortGoodsFragment priceSort;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sort_goods);
        initView();
        initData();
    }

    /**
     * Relies on initView having filled mFragments and put the pager on page 0, so the first list
     * loads when the screen opens.
     */
    private void initData(){
        ((SortGoodsFragment)mFragments.get(mViewpager.getCurrentItem())).toRefresh();
    }

    protected void initView(){
        initTitleView();
        tvLeft.setOnClickListener(this);
        // The title is the entry that ShoppingGoodsTypeActivity stored before launching; without
        // one, the title is left unchanged.
        if(ShoppingParams.selectBrand!=null){
            tvTitle.setText(ShoppingParams.selectBrand.cat_name);
        }

        mFragmentManager = getSupportFragmentManager();
        if (mFragmentManager != null) {
            if (mFragments == null) {
                mFragments = new ArrayList<>();
            }
            if (mFragments.size() == 0) {
                // The instanceof check means a null result or a fragment of another type is
                // replaced by a new SortGoodsFragment.
                Fragment f0 = findPagerFragment(R.id.sort_goods_viewpager, 0);
                hotSort = f0 instanceof SortGoodsFragment ? (SortGoodsFragment) f0 : new SortGoodsFragment();
                // setSort runs on reused fragments too, so codes 1, 2 and 3 always match pages 0,
                // 1 and 2 (GOODS_HOT, GOODS_NEW, GOODS_PRICE).
                hotSort.setSort(1);
                Fragment f1 = findPagerFragment(R.id.sort_goods_viewpager, 1);
                newSort = f1 instanceof SortGoodsFragment ? (SortGoodsFragment) f1 : new SortGoodsFragment();
                newSort.setSort(2);
                Fragment f2 = findPagerFragment(R.id.sort_goods_viewpager, 2);
                priceSort = f2 instanceof SortGoodsFragment ? (SortGoodsFragment) f2 : new SortGoodsFragment();
                priceSort.setSort(3);
                mFragments.add(hotSort);
                mFragments.add(newSort);
                mFragments.add(priceSort);
            }
            mViewpager = (GoodsTypeViewPager) findViewById(R.id.sort_goods_viewpager);
            mViewpager.setGlobalSmoothScroll(false);
            mViewpager.setAdapter(new ViewPagerAdapter(this, mFragmentManager));

            mTopBar = (GoodsTypeTabIndicator) findViewById(R.id.sort_goods_top_bar);
            mTopBar.setViewPager(mViewpager);
            // Page 0 is the page that initData refreshes first.
            mViewpager.setCurrentItem(0);
            // A limit equal to the page count (3) keeps all three sorted lists alive between tab
            // switches.
            mViewpager.setOffscreenPageLimit(mFragments.size());
            mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                // Each newly selected page reloads its goods, so returning to a tab always
                // refreshes it.
                @Override
                public void onPageSelected(int index) {
                    ((SortGoodsFragment)mFragments.get(index)).toRefresh();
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_left:
                finish();
                break;
        }
        super.onClick(view);
    }

    private final class ViewPagerAdapter extends FragmentPagerAdapter {
        public ViewPagerAdapter(Context pContext,
                                FragmentManager pFragmentManager) {
            super(pFragmentManager);
        }

        @Override
        public Fragment getItem(int pPosition) {
            // getCount reports the list size, so positions outside the list are not normally
            // requested; the fallback returns an unsorted new fragment.
            if (mFragments.size() > pPosition) {
                return mFragments.get(pPosition);
            } else {
                return new SortGoodsFragment();
            }

        }

        public int getCount() {
            return mFragments.size();
        }

        /**
         * All three pages share the title "SortGoodsFragment", because the title is the fragment's
         * class name.
         */
        public CharSequence getPageTitle(int position) {
            return mFragments.get(position).getClass().getSimpleName();
        }

    }
}
