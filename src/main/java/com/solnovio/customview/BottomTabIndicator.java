/*
 * Bottom navigation bar that turns taps into page changes on a MainViewPager and keeps the tab
 * highlighting in step with the page shown. After setViewPager registers this view as the pager's
 * page listener, taps on four tabs move the pager without animation, and the tools tab opens
 * ToolIndexActivity instead. refreshTab reads the pager's current item, gives the matching tab its
 * highlighted icon and color, and resets the others. It runs both on taps and whenever the pager
 * reports a selected page.
 */
package com.solnovio.customview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solnovio.R;
import com.solnovio.commonproject.common.lib.modifiedsystemview.ViewPager;
import com.solnovio.ui.tool.ToolIndexActivity;

public class BottomTabIndicator extends FrameLayout implements ViewPager.OnPageChangeListener,View.OnClickListener{

    /**
     * Kept for starting ToolIndexActivity from the tools tab.
     */
    private Context context;
    /**
     * Null until setViewPager receives a non-null pager; taps do nothing while it is null.
     */
    private MainViewPager mViewPager;
    private TextView mHomePageTab;
    private TextView mMagzineTab;
    private TextView mToolsTab;
    private TextView mStaffLibTab;
    private TextView mForumTab;

    public BottomTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    private void init(Context context) {
        View.inflate(context, R.layout.bottom_tab_indicator_layout,this);
        mHomePageTab = (TextView)findViewById(R.id.tab_homepage);
        // Only the home tab is marked selected at start. refreshTab later swaps drawables and
        // colors but never changes the selected state of any tab.
        mHomePageTab.setSelected(true);
        mMagzineTab = (TextView)findViewById(R.id.tab_magzine);
        mToolsTab = (TextView)findViewById(R.id.tab_tools);
        mStaffLibTab = (TextView)findViewById(R.id.tab_staff_lib);
        mForumTab = (TextView)findViewById(R.id.tab_forum);

        mHomePageTab.setOnClickListener(this);
        mMagzineTab.setOnClickListener(this);
        mToolsTab.setOnClickListener(this);
        mStaffLibTab.setOnClickListener(this);
        mForumTab.setOnClickListener(this);

    }

    /**
     * A null argument is ignored and keeps any pager set earlier.
     */
    public void setViewPager(MainViewPager vp){
        if(vp != null){
            this.mViewPager = vp;
            this.mViewPager.setOnPageChangeListener(this);
        }
    }

    /**
     * Scroll progress and scroll state are not used; the tabs change only when a page is selected.
     */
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

    @Override
    public void onClick(View v) {
        // The guard also protects refreshTab, which reads the pager's current item without a null
        // check.
        if(mViewPager != null){
            // Runs before setCurrentItem, so it still sees the page being left. The newly chosen
            // tab is highlighted when the pager calls onPageSelected for the new page.
            refreshTab();
            switch (v.getId()){
                case R.id.tab_homepage:
                    mViewPager.setCurrentItem(0, false);
                    break;
                case R.id.tab_magzine:
                    mViewPager.setCurrentItem(1, false);
                    break;
                // The tools tab has no page: it starts an activity and leaves the pager and the
                // highlighting as they were.
                case R.id.tab_tools:
                    Intent i=new Intent(context, ToolIndexActivity.class);
                    context.startActivity(i);
                    break;
                // The page numbers skip the tools tab: homepage 0, magazine 1, staff library 2,
                // forum 3, matching the MainViewPager indices.
                case R.id.tab_staff_lib:
                    mViewPager.setCurrentItem(2, false);
                    break;
                case R.id.tab_forum:
                    mViewPager.setCurrentItem(3, false);
                    break;
                default:
                    break;
            }
        }


    }

    /**
     * Needs a non-null mViewPager. With current item 2, for example, the staff library tab gets
     * ic_tab_puzi_on and green_btn_bg, while home, magazine and forum get their plain icons and
     * txt_bottom_tab. The tools tab is never touched.
     */
    private void refreshTab(){
        switch (mViewPager.getCurrentItem()){
            case MainViewPager.INDEX_HOMEPAGE:
                mHomePageTab.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_tab_home_on,0,0);
                mHomePageTab.setTextColor(getResources().getColor(R.color.green_btn_bg));
                mMagzineTab.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_tab_zine,0,0);
                mMagzineTab.setTextColor(getResources().getColor(R.color.txt_bottom_tab));
                mStaffLibTab.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_tab_puzi,0,0);
                mStaffLibTab.setTextColor(getResources().getColor(R.color.txt_bottom_tab));
                mForumTab.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_tab_bbs,0,0);
                mForumTab.setTextColor(getResources().getColor(R.color.txt_bottom_tab));
                break;
            case MainViewPager.INDEX_MAGZINE:
                mHomePageTab.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_tab_home,0,0);
                mHomePageTab.setTextColor(getResources().getColor(R.color.txt_bottom_tab));
                mMagzineTab.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_tab_zine_on,0,0);
                mMagzineTab.setTextColor(getResources().getColor(R.color.green_btn_bg));
                mStaffLibTab.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_tab_puzi,0,0);
                mStaffLibTab.setTextColor(getResources().getColor(R.color.txt_bottom_tab));
                mForumTab.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_tab_bbs,0,0);
                mForumTab.setTextColor(getResources().getColor(R.color.txt_bottom_tab));
                break;
            case MainViewPager.INDEX_STAFF_LIB:
                mHomePageTab.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_tab_home,0,0);
                mHomePageTab.setTextColor(getResources().getColor(R.color.txt_bottom_tab));
                mMagzineTab.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_tab_zine,0,0);
                mMagzineTab.setTextColor(getResources().getColor(R.color.txt_bottom_tab));
                mStaffLibTab.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_tab_puzi_on,0,0);
                mStaffLibTab.setTextColor(getResources().getColor(R.color.green_btn_bg));
                mForumTab.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_tab_bbs,0,0);
                mForumTab.setTextColor(getResources().getColor(R.color.txt_bottom_tab));
                break;
            case MainViewPager.INDEX_FORUM:
                mHomePageTab.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_tab_home,0,0);
                mHomePageTab.setTextColor(getResources().getColor(R.color.txt_bottom_tab));
                mMagzineTab.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_tab_zine,0,0);
                mMagzineTab.setTextColor(getResources().getColor(R.color.txt_bottom_tab));
                mStaffLibTab.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_tab_puzi,0,0);
                mStaffLibTab.setTextColor(getResources().getColor(R.color.txt_bottom_tab));
                mForumTab.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_tab_bbs_on,0,0);
                mForumTab.setTextColor(getResources().getColor(R.color.green_btn_bg));
                break;
            // An item outside 0 to 3 leaves every tab as it was.
            default:
                break;
        }
    }
}
