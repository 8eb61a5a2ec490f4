/*
 * Two-tab header that switches a BBSViewPager between topics and boards. It highlights the tab of
 * the pager's current page. setViewPager must be called first, because onClick ignores taps while
 * no pager is set. setViewPager also registers this view as the pager's page listener, so page
 * changes restyle the tabs through refreshTab.
 */
package com.solnovio.ui.bbs;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solnovio.R;
import com.solnovio.commonproject.common.lib.modifiedsystemview.ViewPager;

public class BBSTabIndicator extends FrameLayout implements ViewPager.OnPageChangeListener,
        View.OnClickListener {
    private BBSViewPager mViewPager;
   
    private TextView tab1Txt;
    private TextView tab2Txt;
    public BBSTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
      
        init(context);
    }
    private void init(Context context) {
	
        View.inflate(context, R.layout.indicator_bbs_tab, this);
        tab1Txt = (TextView) findViewById(R.id.tab1);
        tab1Txt.setText(R.string.bbs_topic);
        tab1Txt.setOnClickListener(this);
    
        tab2Txt = (TextView) findViewById(R.id.tab2);
        tab2Txt.setText(R.string.bbs_board);
        tab2Txt.setOnClickListener(this);
    }

    public void setViewPager(BBSViewPager vp) {
        if (vp != null) {
            // A null pager is ignored, and any pager stored earlier is kept.
            mViewPager = vp;
            mViewPager.setOnPageChangeListener(this);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

            // The style comes from the pager's current item, not from the position argument.
            refreshTab();
    

   
    }
    @SuppressWarnings("deprecation")
    private void refreshTab() {
	// On topic, tab1 gets the left background and main color, and tab2 goes clear and white. On
	// board this is mirrored with the right background. Any other index leaves the styles
	// unchanged.
	switch (mViewPager.getCurrentItem()) {
	case BBSViewPager.INDEX_TOPIC:
	    tab1Txt.setBackgroundResource(R.drawable.left_tab_bg);
	    tab1Txt.setTextColor(this.getResources().getColor(R.color.bg_main_color));
	    tab2Txt.setBackgroundResource(R.color.transparent);
	    tab2Txt.setTextColor(Color.WHITE);
	    break;
	case    BBSViewPager.INDEX_BOARD:
	    tab2Txt.setBackgroundResource(R.drawable.right_tab_bg);
	    tab2Txt.setTextColor(this.getResources().getColor(R.color.bg_main_color));
	    tab1Txt.setBackgroundResource(R.color.transparent);
	    tab1Txt.setTextColor(Color.WHITE);
	    break;
	}
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onClick(View v) {
	if (mViewPager != null) {
	    // This runs before setCurrentItem, so at this point it styles the tabs for the page that
	    // was current before the tap.
	    refreshTab();
            switch (v.getId()) {
            case R.id.tab1:
                mViewPager.setCurrentItem(BBSViewPager.INDEX_TOPIC, false);
                break;
            case R.id.tab2:
                mViewPager.setCurrentItem(BBSViewPager.INDEX_BOARD, false);
                break;
            default:
            	break;
            }
        }
    }
}
