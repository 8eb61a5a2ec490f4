/*
 * Three-tab header for the track library that drives a TrackbankViewPager and restyles itself from
 * the pager's current page. Clicking a tab jumps the pager to that page without animation. The
 * pager's page-selected callback then runs refreshTab, which highlights the current tab and caches
 * its index in currentTab for the action callback. setViewPager must be called before clicks or
 * highlighting do anything.
 */
package com.solnovio.ui.trackbank;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnovio.R;
import com.solnovio.commonproject.common.lib.modifiedsystemview.ViewPager;

public class TrackbankTabIndicator extends FrameLayout implements ViewPager
        .OnPageChangeListener,
        View.OnClickListener {

    private OnActionCallback mActionCallback;

    private TextView tab1;
    private TextView tab2;
    private TextView tab3;

    private TrackbankViewPager mViewPager;
    /**
     * Page index last read by refreshTab; it starts at 0 and is the value onAction receives.
     */
    private int currentTab = 0;

    private ImageView actionBtn;

    public TrackbankTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Inflates the tab layout into this view, then labels each tab and routes its clicks to
     * onClick.
     */
    private void init(Context context) {
        inflate(context, R.layout.indicator_score_tab, this);

        tab1 = (TextView) findViewById(R.id.tab1);
        tab1.setText(R.string.guitar_track);
        tab1.setOnClickListener(this);
        tab2 = (TextView) findViewById(R.id.tab2);
        tab2.setText(R.string.singer_track);
        tab2.setOnClickListener(this);
        tab3 = (TextView) findViewById(R.id.tab3);
        tab3.setText(R.string.album_track);
        tab3.setOnClickListener(this);
    }

    /**
     * A null pager is ignored and any previous pager is kept; otherwise this indicator becomes the
     * pager's page-change listener.
     */
    public void setViewPager(TrackbankViewPager vp) {
        if (null != vp) {
            mViewPager = vp;
            mViewPager.setOnPageChangeListener(this);
        }
    }

    /**
     * The caller must ensure mViewPager is set. The selected tab gets a filled background and
     * main-colour text: rounded drawables for the two end tabs and plain white for the middle one.
     * The other two tabs become transparent with white text, and an index outside 0 to 2 leaves
     * the styling as it was.
     */
    private void refreshTab() {
        currentTab = mViewPager.getCurrentItem();
        switch (mViewPager.getCurrentItem()) {
            case TrackbankViewPager.INDEX_GUITAR:
                tab1.setBackgroundResource(R.drawable.left_tab_bg);
                tab1.setTextColor(getResources().getColor(R.color.bg_main_color));
                tab2.setBackgroundResource(android.R.color.transparent);
                tab2.setTextColor(Color.WHITE);
                tab3.setBackgroundResource(android.R.color.transparent);
                tab3.setTextColor(Color.WHITE);
                break;
            case TrackbankViewPager.INDEX_SINGER:
                tab2.setBackgroundResource(android.R.color.white);
                tab2.setTextColor(getResources().getColor(R.color.bg_main_color));
                tab1.setBackgroundResource(android.R.color.transparent);
                tab1.setTextColor(Color.WHITE);
                tab3.setBackgroundResource(android.R.color.transparent);
                tab3.setTextColor(Color.WHITE);
                break;
            case TrackbankViewPager.INDEX_ALBUM:
                tab3.setBackgroundResource(R.drawable.right_tab_bg);
                tab3.setTextColor(getResources().getColor(R.color.bg_main_color));
                tab2.setBackgroundResource(android.R.color.transparent);
                tab2.setTextColor(Color.WHITE);
                tab1.setBackgroundResource(android.R.color.transparent);
                tab1.setTextColor(Color.WHITE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (mViewPager != null) {
            // This reads the page shown before the click, so currentTab and the highlight match
            // that page until the pager reports the new one through onPageSelected.
            refreshTab();
            switch (v.getId()) {
                case R.id.tab1:
                    mViewPager.setCurrentItem(TrackbankViewPager.INDEX_GUITAR, false);
                    break;
                case R.id.tab2:
                    mViewPager.setCurrentItem(TrackbankViewPager.INDEX_SINGER, false);
                    break;
                case R.id.tab3:
                    mViewPager.setCurrentItem(TrackbankViewPager.INDEX_ALBUM, false);
                    break;
                case R.id.action:
                    if (mActionCallback != null) {
                        mActionCallback.onAction(currentTab);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int
            positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        refreshTab();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void setmActionCallback(OnActionCallback mActionCallback) {
        this.mActionCallback = mActionCallback;
    }

    /**
     * Receiver for the action button, given the index of the tab that was current when it was
     * pressed.
     */
    public interface OnActionCallback {
        void onAction(int tab);
    }


}
