/*
 * Shows two labelled tabs above a TopicViewPager and keeps them in step with it. A tab click moves
 * the pager to that tab's page, and each page selection the pager reports through its change
 * listener restyles the tabs. setViewPager must be called first, because onClick ignores input
 * while no pager is set. The selected tab gets bold text and a visible underline, and the layout's
 * third tab is hidden.
 */
package com.solnovio.ui.bbs.topic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solnovio.R;
import com.solnovio.commonproject.common.lib.modifiedsystemview.ViewPager;

public class TopicTabIndicator extends FrameLayout implements View.OnClickListener,
        ViewPager.OnPageChangeListener {

    private View tab1, tab2, tab3;
    private TextView tab1Txt, tab2Txt;
    private View tab1Line, tab2Line;
    private TopicViewPager mViewPager;

    public TopicTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Tab 1 is bound to the new-topics page and tab 2 to the hot-topics page, and both send their
     * clicks to this view's onClick.
     */
    private void init(Context context) {
        inflate(context, R.layout.indicator_guitar_tab, this);
        tab1 = findViewById(R.id.tab1);
        tab1Line = findViewById(R.id.tab1_line);
        tab1Txt = (TextView) findViewById(R.id.tab1_txt);
        tab1Txt.setText(R.string.bbs_topic_new);
        tab1.setOnClickListener(this);
        tab2 = findViewById(R.id.tab2);
        tab2Line = findViewById(R.id.tab2_line);
        tab2Txt = (TextView) findViewById(R.id.tab2_txt);
        tab2Txt.setText(R.string.bbs_topic_hot);
        tab2.setOnClickListener(this);
        tab3 = findViewById(R.id.tab3);
        // GONE rather than INVISIBLE, so the hidden third tab takes no room in the row.
        tab3.setVisibility(View.GONE);
    }

    /**
     * A null argument is ignored and leaves any pager set earlier in place.
     */
    public void setViewPager(TopicViewPager vp) {
        if (vp != null) {
            mViewPager = vp;
            mViewPager.setOnPageChangeListener(this);
        }
    }

    /**
     * Needs mViewPager to be set. It reads the pager's current item rather than taking an index,
     * and any index other than INDEX_NEW or INDEX_HOT leaves the styling as it was. The unselected
     * underline is made INVISIBLE, not GONE, so it keeps its space and the labels do not shift.
     */
    private void refreshTab() {
        switch (mViewPager.getCurrentItem()) {
            case TopicViewPager.INDEX_NEW:
                tab1Txt.getPaint().setFakeBoldText(true);
                tab2Txt.getPaint().setFakeBoldText(false);
                tab1Line.setVisibility(View.VISIBLE);
                tab2Line.setVisibility(View.INVISIBLE);
                break;
            case TopicViewPager.INDEX_HOT:
                tab1Txt.getPaint().setFakeBoldText(false);
                tab2Txt.getPaint().setFakeBoldText(true);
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
            // This restyle uses the page shown before the click. Styling for the newly chosen page
            // follows when the pager reports the selection through onPageSelected.
            refreshTab();
            switch (v.getId()) {
                case R.id.tab1:
                    mViewPager.setCurrentItem(TopicViewPager.INDEX_NEW, false);
                    break;
                case R.id.tab2:
                    mViewPager.setCurrentItem(TopicViewPager.INDEX_HOT, false);
                    break;
                default:
                    break;
            }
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
        refreshTab();

    }
}
