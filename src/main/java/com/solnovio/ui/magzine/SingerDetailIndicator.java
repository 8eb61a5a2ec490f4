/*
 * Two-tab header bound to a SingerDetailViewPager. It inflates a three-tab layout, labels the
 * first two tabs and hides the third. setViewPager registers it as the pager's page-change
 * listener. refreshTab reads the pager's current item, so the pager must be set before any
 * refresh. The selected tab gets fake-bold text and a visible underline, and the other tab is
 * reset. Tab clicks change the page without smooth scrolling.
 */
package com.solnovio.ui.magzine;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solnovio.R;
import com.solnovio.commonproject.common.lib.modifiedsystemview.ViewPager;

public class SingerDetailIndicator extends FrameLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private View tab1;
    private TextView tab1Txt;
    private View tab1Line;
    private View tab2;
    private View tab2Line;
    private TextView tab2Txt;

    private SingerDetailViewPager mViewPager;

    public SingerDetailIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        View.inflate(context, R.layout.indicator_guitar_tab, this);
        tab1 = findViewById(R.id.tab1);
        tab1Line = findViewById(R.id.tab1_line);
        tab1Txt = (TextView) findViewById(R.id.tab1_txt);
        tab1Txt.setText(R.string.singer_puzi);
        tab1.setOnClickListener(this);

        tab2 = findViewById(R.id.tab2);
        tab2Line = findViewById(R.id.tab2_line);
        tab2Txt = (TextView) findViewById(R.id.tab2_txt);
        tab2Txt.setText(R.string.singer_album);
        tab2.setOnClickListener(this);

        // The shared layout has a third tab, which this indicator never uses.
        findViewById(R.id.tab3).setVisibility(View.GONE);
    }

    public void setViewPager(SingerDetailViewPager vp) {
        // A null pager is ignored, and the previous pager, if any, stays bound.
        if (vp != null) {
            mViewPager = vp;
            mViewPager.setOnPageChangeListener(this);
        }
    }

    private void refreshTab() {
        // Any index other than the two constants leaves both tabs styled as they were.
        switch (mViewPager.getCurrentItem()) {
        case SingerDetailViewPager.INDEX_PUZI:
            TextPaint tp = tab1Txt.getPaint();
            tp.setFakeBoldText(true);
            tp = tab2Txt.getPaint();
            tp.setFakeBoldText(false);
            
            tab1Line.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the underline's space, so the tab layout does not
            // shift between states.
            tab2Line.setVisibility(View.INVISIBLE);
            break;
        case SingerDetailViewPager.INDEX_ALBUM:
            
            tp = tab1Txt.getPaint();
            tp.setFakeBoldText(false);
            tp = tab2Txt.getPaint();
            tp.setFakeBoldText(true);
            
            tab1Line.setVisibility(View.INVISIBLE);
            tab2Line.setVisibility(View.VISIBLE);
            break;
        default:
            break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        
    }

    @Override
    public void onPageSelected(int position) {
        // Only page selection restyles the tabs; scroll progress and scroll state are ignored.
        refreshTab();
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until a pager has been set.
        if (mViewPager != null) {
            refreshTab();
            switch (v.getId()) {
            case R.id.tab1:
                mViewPager.setCurrentItem(SingerDetailViewPager.INDEX_PUZI, false);
                break;
            case R.id.tab2:
                mViewPager.setCurrentItem(SingerDetailViewPager.INDEX_ALBUM, false);
                break;
            }
        }
    }
}
