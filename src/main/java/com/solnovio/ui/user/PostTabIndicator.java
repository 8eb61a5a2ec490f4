/*
 * Draws a two-tab header above a PostViewPager and keeps the highlighted tab in step with the
 * pager. Tapping a tab moves the pager without animation. Both taps and page selections end in
 * refreshTab, which reads the pager's current item and swaps the background and text colour
 * between the two tabs. setViewPager has to be called first, because clicks are ignored while no
 * pager is set.
 */
package com.solnovio.ui.user;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnovio.R;
import com.solnovio.commonproject.common.lib.modifiedsystemview.ViewPager;

public class PostTabIndicator extends FrameLayout implements ViewPager.OnPageChangeListener,View.OnClickListener
{
    private PostViewPager mViewPager;

    private TextView tab1,tab2;

    private ImageView actionBtn;

    private OnActionCallback mActionCallback;

    /**
     * The last page index read from the pager; it is passed to the action callback.
     */
    private int currentTab = 0;

    public PostTabIndicator(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    private void init(Context context)
    {
        // Inflates the layout into this FrameLayout, so the tab views can then be found as its
        // children.
        View.inflate(context, R.layout.indicator_post_tab, this);

        tab1= (TextView)findViewById(R.id.tab1);
        tab1.setText("我发布的谱子");
        tab1.setOnClickListener(this);
        tab2= (TextView)findViewById(R.id.tab2);
        tab2.setText("我发布的帖子");
        tab2.setOnClickListener(this);
    }

    /**
     * A null pager is ignored and the previous one is kept. A non-null pager gets this view
     * registered as its page change listener.
     */
    public void setViewPager(PostViewPager vp)
    {
        if (vp != null)
        {
            mViewPager = vp;
            mViewPager.setOnPageChangeListener(this);
        }
    }

    /**
     * Highlights the tab for the pager's current item and resets the other one to transparent with
     * white text. An index other than SCORE or TOPIC changes neither tab.
     */
    private void refreshTab()
    {
        currentTab = mViewPager.getCurrentItem();
        switch (mViewPager.getCurrentItem())
        {
            case PostViewPager.SCORE:
                tab1.setBackgroundResource(R.drawable.left_tab_bg);
                tab1.setTextColor(getResources().getColor(R.color.bg_main_color));

                tab2.setBackgroundResource(android.R.color.transparent);
                tab2.setTextColor(Color.WHITE);

                break;
            case PostViewPager.TOPIC:
                tab2.setBackgroundResource(R.drawable.right_tab_bg);
                tab2.setTextColor(getResources().getColor(R.color.bg_main_color));

                tab1.setBackgroundResource(android.R.color.transparent);
                tab1.setTextColor(Color.WHITE);

                break;
        }
    }

    @Override
    public void onClick(View v)
    {
        if (mViewPager != null)
        {
            switch (v.getId())
            {
                case R.id.tab1:
                    // Passing false skips the scroll animation when switching pages.
                    mViewPager.setCurrentItem(PostViewPager.SCORE, false);
                    break;

                case R.id.tab2:
                    mViewPager.setCurrentItem(PostViewPager.TOPIC, false);
                    break;

                case R.id.action:
                    if(mActionCallback!=null)
                    {
                        mActionCallback.onAction(currentTab);
                    }
                    break;
            }
            // Runs after every click handled here, so the highlight matches the item just set
            // without waiting for a page event.
            refreshTab();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    @Override
    public void onPageSelected(int position)
    {
        // Covers page changes made by swiping as well as those made by tab taps.
        refreshTab();
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }

    /**
     * Receives the index of the current tab when the action is triggered.
     */
    public interface OnActionCallback
    {
        void onAction(int tab);
    }

    public void setmActionCallback(OnActionCallback mActionCallback)
    {
        this.mActionCallback = mActionCallback;
    }
}
