/*
 * Shows four text tabs over a MagzineViewPager and keeps the two in step. A tab click asks the
 * pager for that tab's page, and each page selection the pager reports through its change listener
 * restyles the tabs. The chosen tab gets a filled background with text in the main colour, and the
 * others get white text on a transparent background. Clicks are ignored until setViewPager
 * supplies a pager.
 */
package com.solnovio.ui.magzine;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solnovio.R;
import com.solnovio.commonproject.common.lib.modifiedsystemview.ViewPager;

public class MagzineTabIndicator extends FrameLayout implements
        View.OnClickListener, View.OnTouchListener, ViewPager.OnPageChangeListener {

    private TextView tab1, tab2,tab3,tab0;
    private MagzineViewPager mViewPager;

    public MagzineTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * All four tabs send their clicks to this view's onClick, where the view id, not the label
     * text, decides which page each one opens.
     */
    private void init(Context context) {
        inflate(context, R.layout.indicator_tab_study, this);
        tab1 = (TextView) findViewById(R.id.tab1);
        tab1.setText(R.string.puji);
        tab1.setOnClickListener(this);
        tab2 = (TextView) findViewById(R.id.tab2);
        tab2.setText(R.string.course);
        tab2.setOnClickListener(this);
        tab3 = (TextView) findViewById(R.id.tab3);
        tab3.setText(R.string.topic);
        tab3.setOnClickListener(this);
        tab0= (TextView) findViewById(R.id.tab0);
        tab0.setText(R.string.commend);
        tab0.setOnClickListener(this);
    }

    /**
     * A null argument is ignored and keeps any pager set before.
     */
    public void setViewPager(MagzineViewPager vp) {
        if (vp != null) {
            mViewPager = vp;
            mViewPager.setOnPageChangeListener(this);
        }
    }
    
    /**
     * Needs mViewPager to be set. Each case resets all four tabs, so the result never depends on
     * what was highlighted before. Tabs map to pages as follows: tab0 to INDEX_COMMEND, tab1 to
     * INDEX_PUJI, tab2 to INDEX_COURSE and tab3 to INDEX_ZINE.
     */
    private void refreshTab(){
        // Any index outside 0 to 3 matches no case and leaves every tab as it was.
        switch (mViewPager.getCurrentItem()){
            // The outer tabs, tab0 and tab3, use the left_tab_bg and right_tab_bg drawables when
            // selected, while the middle tabs, tab1 and tab2, use plain white.
            case MagzineViewPager.INDEX_COMMEND:
                tab0.setBackgroundResource(R.drawable.left_tab_bg);
                tab0.setTextColor(getResources().getColor(R.color.bg_main_color));
                tab1.setBackgroundResource(R.color.transparent);
                tab1.setTextColor(Color.WHITE);
                tab2.setBackgroundResource(R.color.transparent);
                tab2.setTextColor(Color.WHITE);
                tab3.setBackgroundResource(R.color.transparent);
                tab3.setTextColor(Color.WHITE);
                
                break;
            case MagzineViewPager.INDEX_PUJI:
                tab1.setBackgroundResource(android.R.color.white);
                tab1.setTextColor(getResources().getColor(R.color.bg_main_color));
                tab2.setBackgroundResource(R.color.transparent);
                tab2.setTextColor(Color.WHITE);
                tab3.setBackgroundResource(R.color.transparent);
                tab3.setTextColor(Color.WHITE);
                tab0.setBackgroundResource(R.color.transparent);
                tab0.setTextColor(Color.WHITE);
                break;
            case MagzineViewPager.INDEX_COURSE:
                tab2.setBackgroundResource(android.R.color.white);
                tab2.setTextColor(getResources().getColor(R.color.bg_main_color));
                tab1.setBackgroundResource(R.color.transparent);
                tab1.setTextColor(Color.WHITE);
                tab3.setBackgroundResource(R.color.transparent);
                tab3.setTextColor(Color.WHITE);
                tab0.setBackgroundResource(R.color.transparent);
                tab0.setTextColor(Color.WHITE);
                break;
            case MagzineViewPager.INDEX_ZINE:
                tab3.setBackgroundResource(R.drawable.right_tab_bg);
                tab3.setTextColor(getResources().getColor(R.color.bg_main_color));
                tab2.setBackgroundResource(R.color.transparent);
                tab2.setTextColor(Color.WHITE);
                tab1.setBackgroundResource(R.color.transparent);
                tab1.setTextColor(Color.WHITE);
                tab0.setBackgroundResource(R.color.transparent);
                tab0.setTextColor(Color.WHITE);
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (mViewPager != null) {
            // This restyle uses the page shown before the click. Styling for the newly chosen page
            // follows when the pager reports the selection through onPageSelected.
            refreshTab();
            // Each tab number equals its page index, so tab0 opens page 0 and tab3 opens page 3.
            switch (v.getId()) {
                case R.id.tab1:
                    mViewPager.setCurrentItem(
                            MagzineViewPager.INDEX_PUJI, false);
                    break;
                case R.id.tab2:
                    mViewPager.setCurrentItem(
                            MagzineViewPager.INDEX_COURSE, false);
                    break;
                case R.id.tab3:
                    mViewPager.setCurrentItem(
                            MagzineViewPager.INDEX_ZINE, false);
                    break;
                case R.id.tab0:
                    mViewPager.setCurrentItem(
                            MagzineViewPager.INDEX_COMMEND, false);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * The new index is passed in, but refreshTab ignores it and reads the current item from the
     * pager.
     */
    @Override
    public void onPageSelected(int position) {
        refreshTab();
    }
}
