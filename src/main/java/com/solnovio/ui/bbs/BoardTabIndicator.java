/*
 * Header with two visible tabs, and a third hidden one, that switches a BoardViewPager between
 * block and list pages. Taps and page changes both run refreshTab. refreshTab marks the current
 * page's tab with fake-bold text and a visible underline, and clears the other tab. Taps do
 * nothing until setViewPager has stored a pager and registered this view as its page listener.
 */
package com.solnovio.ui.bbs;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solnovio.R;
import com.solnovio.commonproject.common.lib.modifiedsystemview.ViewPager;

public class BoardTabIndicator extends FrameLayout implements ViewPager.OnPageChangeListener,
        View.OnClickListener {
    private BoardViewPager mViewPager;
    private View tab1;
    private View tab2;
    private View tab3;
    private View tab1Line;
    private View tab2Line;
    private TextView tab1Txt;
    private TextView tab2Txt;

    public BoardTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Inflates the three-tab layout and hides tab3, so only two tabs show.
        View.inflate(context, R.layout.indicator_guitar_tab, this);
        tab1 = findViewById(R.id.tab1);
        tab1Line = findViewById(R.id.tab1_line);
        tab1Txt = (TextView) findViewById(R.id.tab1_txt);
        tab1Txt.setText(R.string.bbs_block);
        tab1.setOnClickListener(this);
        tab2 = findViewById(R.id.tab2);
        tab2Line = findViewById(R.id.tab2_line);
        tab2Txt = (TextView) findViewById(R.id.tab2_txt);
        tab2Txt.setText(R.string.bbs_list);
        tab2.setOnClickListener(this);
        tab3 = findViewById(R.id.tab3);
        tab3.setVisibility(View.GONE);
    }

    public void setViewPager(BoardViewPager vp) {
        // A null pager is ignored, and any pager stored earlier is kept.
        if (vp != null) {
            mViewPager = vp;
            mViewPager.setOnPageChangeListener(this);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        refreshTab();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void refreshTab() {
        // Page 0 bolds tab1 and shows its line, and page 1 does the same for tab2. Other indices
        // leave both tabs as they are. The hidden line uses INVISIBLE rather than GONE, so it
        // keeps its space in the layout.
        switch (mViewPager.getCurrentItem()) {
        case BoardViewPager.INDEX_BLOCK:
            final TextPaint tp = tab1Txt.getPaint();
            tp.setFakeBoldText(true);
            tab2Txt.getPaint().setFakeBoldText(false);
            tab1Line.setVisibility(View.VISIBLE);
            tab2Line.setVisibility(View.INVISIBLE);
            break;
        case    BoardViewPager.INDEX_LIST:
            tab1Txt.getPaint().setFakeBoldText(false);
            tab2Txt.getPaint().setFakeBoldText(true);
            tab1Line.setVisibility(View.INVISIBLE);
            tab2Line.setVisibility(View.VISIBLE);
            break;
        }
    }

    @Override
    public void onClick(View v) {
        if (mViewPager != null) {
            // Styling runs before the page changes, so here it reflects the page shown before the
            // tap.
            refreshTab();
            switch (v.getId()) {
            case R.id.tab1:
                mViewPager.setCurrentItem(BoardViewPager.INDEX_BLOCK, false);
                break;
            case R.id.tab2:
                mViewPager.setCurrentItem(BoardViewPager.INDEX_LIST, false);
                break;
            default:
                break;
            }
        }
    }
}
