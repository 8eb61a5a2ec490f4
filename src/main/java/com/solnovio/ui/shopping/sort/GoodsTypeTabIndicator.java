/*
 * Draws the three sort tabs (hot, newest, price) above a GoodsTypeViewPager and keeps them in step
 * with it. A tap on a tab moves the pager to the matching GoodsTypeViewPager position without
 * animation. Both taps and page-change events go through refreshTab, which highlights the tab for
 * the pager's current item. setViewPager must be called before taps have any effect.
 */
package com.solnovio.ui.shopping.sort;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnovio.R;
import com.solnovio.commonproject.common.lib.modifiedsystemview.ViewPager;

public class GoodsTypeTabIndicator extends FrameLayout implements ViewPager.OnPageChangeListener,View.OnClickListener{

    private TextView tab1;
    private TextView tab2;
    private TextView tab3;
    private ImageView actionBtn;
    private OnActionCallback mActionCallback;
    private GoodsTypeViewPager mViewPager;

    /**
     * Page index recorded by the last refreshTab; it stays 0 until then and is the value passed to
     * the action callback.
     */
    private int currentTab = 0;

    public GoodsTypeTabIndicator(Context context, AttributeSet paramAttributeSet) {
        super(context, paramAttributeSet);
        init(context);
    }

    private void init(Context context){
        inflate(context, R.layout.indicator_sort_tab,this);
        tab1 = (TextView) findViewById(R.id.tab1);
        tab1.setText("热销");
        tab1.setOnClickListener(this);
        tab2 = (TextView) findViewById(R.id.tab2);
        tab2.setText("最新");
        tab2.setOnClickListener(this);
        tab3 = (TextView) findViewById(R.id.tab3);
        tab3.setText("价格");
        tab3.setOnClickListener(this);
    }

    /**
     * A null pager is ignored and any earlier one is kept; registering this view as the page
     * listener lets swipes update the highlight too.
     */
    public void setViewPager(GoodsTypeViewPager vp){
        if(vp!=null){
            this.mViewPager = vp;
            this.mViewPager.setOnPageChangeListener(this);
        }
    }

    /**
     * Highlights the selected tab with a filled background and the main colour as text colour, and
     * makes the other two transparent with white text; the outer tabs use left and right
     * drawables, while the middle tab uses plain white.
     */
    private void refreshTab(){
        currentTab = mViewPager.getCurrentItem();
        switch (mViewPager.getCurrentItem()){
            case GoodsTypeViewPager.GOODS_HOT:
                tab1.setBackgroundResource(R.drawable.left_tab_bg);
                tab1.setTextColor(getResources().getColor(R.color.bg_main_color));
                tab2.setBackgroundResource(android.R.color.transparent);
                tab2.setTextColor(Color.WHITE);
                tab3.setBackgroundResource(android.R.color.transparent);
                tab3.setTextColor(Color.WHITE);
                break;
            case GoodsTypeViewPager.GOODS_NEW:
                tab2.setBackgroundResource(android.R.color.white);
                tab2.setTextColor(getResources().getColor(R.color.bg_main_color));
                tab1.setBackgroundResource(android.R.color.transparent);
                tab1.setTextColor(Color.WHITE);
                tab3.setBackgroundResource(android.R.color.transparent);
                tab3.setTextColor(Color.WHITE);
                break;
            case GoodsTypeViewPager.GOODS_PRICE:
                tab3.setBackgroundResource(R.drawable.right_tab_bg);
                tab3.setTextColor(getResources().getColor(R.color.bg_main_color));
                tab2.setBackgroundResource(android.R.color.transparent);
                tab2.setTextColor(Color.WHITE);
                tab1.setBackgroundResource(android.R.color.transparent);
                tab1.setTextColor(Color.WHITE);
                break;
        }
    }


    @Override
    public void onClick(View view) {
        // Clicks do nothing until setViewPager has supplied a pager.
        if(mViewPager!=null){
            switch (view.getId()){
                case R.id.tab1:
                    // Switches pages without animation; refreshTab below then reads the new
                    // current item.
                    mViewPager.setCurrentItem(GoodsTypeViewPager.GOODS_HOT, false);
                    break;
                case R.id.tab2:
                    mViewPager.setCurrentItem(GoodsTypeViewPager.GOODS_NEW, false);
                    break;
                case R.id.tab3:
                    mViewPager.setCurrentItem(GoodsTypeViewPager.GOODS_PRICE, false);
                    break;
                // Reports the tab recorded at the last refresh, not one chosen by this click.
                case R.id.action:
                    if (mActionCallback != null) {
                        mActionCallback.onAction(currentTab);
                    }
                    break;
            }
            // Runs for every id, including the action and unknown ones, so the highlight always
            // follows the pager's current item.
            refreshTab();
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the highlight in step when the page changes by swipe or from code.
        refreshTab();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * Lets the host react to the action control; it receives the current tab index, one of the
     * GoodsTypeViewPager constants.
     */
    public static interface OnActionCallback {
        public void onAction(int pCurrentTab);
    }

    public void setmActionCallback(OnActionCallback mActionCallback) {
        this.mActionCallback = mActionCallback;
    }
}
