/*
 * Two-tab header for the album pages, most posted and latest, that drives an AlbumtrackViewPager.
 * It reuses a three-tab layout and hides the third tab. Clicks jump the pager without animation.
 * Page-selected events mark the current tab with bold text and a visible underline and clear both
 * from the other tab.
 */
package com.solnovio.ui.trackbank.album;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solnovio.R;
import com.solnovio.commonproject.common.lib.modifiedsystemview.ViewPager;

/**
 * Description:  专辑谱 tab indicator
 */
public class AlbumtrackTabIndicator extends FrameLayout implements ViewPager.OnPageChangeListener,
        View.OnClickListener {

    private View tab1, tab2, tab3, tab1Line, tab2Line;
    private TextView tab1Txt, tab2Txt;

    private AlbumtrackViewPager mViewPager;

    public AlbumtrackTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Only the first two tabs get labels and click handling; tab3 is set GONE so it takes no
     * space.
     */
    private void init(Context context) {
        inflate(context, R.layout.indicator_guitar_tab, this);

        tab1 = findViewById(R.id.tab1);
        tab1Line = findViewById(R.id.tab1_line);
        tab1Txt = (TextView) findViewById(R.id.tab1_txt);
        tab1Txt.setText(R.string.max_post);
        tab1.setOnClickListener(this);
        tab2 = findViewById(R.id.tab2);
        tab2Line = findViewById(R.id.tab2_line);
        tab2Txt = (TextView) findViewById(R.id.tab2_txt);
        tab2Txt.setText(R.string.latest_post);
        tab2.setOnClickListener(this);
        tab3 = findViewById(R.id.tab3);
        tab3.setVisibility(GONE);
    }

    /**
     * A null pager is ignored; otherwise this indicator registers as its page-change listener,
     * which keeps the highlight in step with swipes.
     */
    public void setViewPager(AlbumtrackViewPager vp) {
        if (null != vp) {
            mViewPager = vp;
            mViewPager.setOnPageChangeListener(this);
        }
    }

    /**
     * Fake bold is set on each TextView's own paint, so it lasts until refreshTab sets it again.
     * Any index other than the two constants leaves both tabs unchanged.
     */
    private void refreshTab() {
        switch (mViewPager.getCurrentItem()) {
            case AlbumtrackViewPager.INDEX_MOST_POST:
                TextPaint tp1 = tab1Txt.getPaint();
                tp1.setFakeBoldText(true);
                TextPaint tp2 = tab2Txt.getPaint();
                tp2.setFakeBoldText(false);
                tab1Line.setVisibility(View.VISIBLE);
                tab2Line.setVisibility(View.INVISIBLE);
                break;
            case AlbumtrackViewPager.INDEX_LATEST:
                TextPaint tp3 = tab1Txt.getPaint();
                tp3.setFakeBoldText(false);
                TextPaint tp4 = tab2Txt.getPaint();
                tp4.setFakeBoldText(true);
                tab1Line.setVisibility(View.INVISIBLE);
                tab2Line.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (mViewPager != null) {
            // The highlight here reflects the page shown before the click; the new page's
            // highlight comes from onPageSelected.
            refreshTab();
            switch (v.getId()) {
                case R.id.tab1:
                    mViewPager.setCurrentItem(AlbumtrackViewPager.INDEX_MOST_POST, false);
                    break;
                case R.id.tab2:
                    mViewPager.setCurrentItem(AlbumtrackViewPager.INDEX_LATEST, false);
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


}
