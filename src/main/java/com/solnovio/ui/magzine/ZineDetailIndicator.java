/*
 * A four-tab header view that switches which fragment is visible. Clicking a tab restyles all four
 * tabs so the clicked one is highlighted. It then shows the matching fragment from the supplied
 * list, hides the rest in one FragmentManager transaction, stores the shown fragment's id,
 * notifies the listener and posts a scroll to the top of the attached ScrollView. The host must
 * call setFragmentManager, setFragments and setScrollView before any click, and tab N reads
 * fragments.get(N-1), so the list needs at least that many entries.
 */
package com.solnovio.ui.magzine;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solnovio.R;

import java.util.List;

public class ZineDetailIndicator extends FrameLayout implements View.OnClickListener,View.OnTouchListener{
    /**
     * Scrolled back to the top after every handled tab click; onClick needs it set through
     * setScrollView.
     */
    private ScrollView mScroll;
    /**
     * Receives the zero-based tab position (0 for tab1 through 3 for tab4), called right after the
     * fragment transaction is committed.
     */
    public interface OnTabSelectListner {
        public void ontabSelected(int index);
    }

    /**
     * Optional; when null, tab changes are not reported.
     */
    private OnTabSelectListner mListener;

    private TextView tab1, tab2, tab3, tab4;
    private FragmentManager mFragmentManager;
    /**
     * Position i in this list is the fragment shown for tab i+1.
     */
    private List<Fragment> fragments;

    /**
     * Holds a fragment id (Fragment.getId) after a click, not a tab position; before any click it
     * keeps this initial resource id.
     */
    private int currentSelected = R.id.desc;

    public void setFragmentManager(FragmentManager fragmentManager){
        this.mFragmentManager = fragmentManager;
    }
    public void setFragments(List<Fragment> fragmentList){
        this.fragments = fragmentList;
    }
    public void setOnTabSelectListener(OnTabSelectListner listener){
        this.mListener = listener;
    }

    /**
     * Gives the clicked tab white text and a selected background and resets the other three to a
     * transparent background with hint-coloured text. The outer tabs use left and right drawables,
     * the middle ones the hint colour. Any other id changes nothing.
     */
    private void refreshTab(int viewId) {
        switch (viewId) {
            case R.id.tab1:
                tab1.setBackgroundResource(R.drawable.left_tab_bg_gray);
                tab1.setTextColor(Color.WHITE);
                tab2.setBackgroundResource(android.R.color.transparent);
                tab2.setTextColor(getResources().getColor(R.color.hint));
                tab3.setBackgroundResource(android.R.color.transparent);
                tab3.setTextColor(getResources().getColor(R.color.hint));
                tab4.setBackgroundResource(android.R.color.transparent);
                tab4.setTextColor(getResources().getColor(R.color.hint));
                break;
            case R.id.tab2:
                tab2.setBackgroundResource(R.color.hint);
                tab2.setTextColor(Color.WHITE);
                tab1.setBackgroundResource(android.R.color.transparent);
                tab1.setTextColor(getResources().getColor(R.color.hint));
                tab3.setBackgroundResource(android.R.color.transparent);
                tab3.setTextColor(getResources().getColor(R.color.hint));
                tab4.setBackgroundResource(android.R.color.transparent);
                tab4.setTextColor(getResources().getColor(R.color.hint));
                break;
            case R.id.tab3:
                tab3.setBackgroundResource(R.color.hint);
                tab3.setTextColor(Color.WHITE);
                tab2.setBackgroundResource(android.R.color.transparent);
                tab2.setTextColor(getResources().getColor(R.color.hint));
                tab1.setBackgroundResource(android.R.color.transparent);
                tab1.setTextColor(getResources().getColor(R.color.hint));
                tab4.setBackgroundResource(android.R.color.transparent);
                tab4.setTextColor(getResources().getColor(R.color.hint));
                break;
            case R.id.tab4:
                tab4.setBackgroundResource(R.drawable.right_tab_bg_gray);
                tab4.setTextColor(Color.WHITE);
                tab2.setBackgroundResource(android.R.color.transparent);
                tab2.setTextColor(getResources().getColor(R.color.hint));
                tab1.setBackgroundResource(android.R.color.transparent);
                tab1.setTextColor(getResources().getColor(R.color.hint));
                tab3.setBackgroundResource(android.R.color.transparent);
                tab3.setTextColor(getResources().getColor(R.color.hint));
                break;

        }
    }
    @Override
    public void onClick(View v) {
        // Checked before refreshTab, so with no fragments the tab styling also stays as it was.
        if(null==fragments||fragments.size()==0){
            return;
        }
        int viewId  = v.getId();
        //先刷新指示器
        refreshTab(viewId);
        //显示处于当前位置的fragment
        switch (viewId){
            case R.id.tab1:
                showFragmentAtX(0);
                currentSelected = fragments.get(0).getId();
                break;
            case R.id.tab2:
                showFragmentAtX(1);
                currentSelected = fragments.get(1).getId();
                break;
            case R.id.tab3:
                showFragmentAtX(2);
                currentSelected = fragments.get(2).getId();
                break;
            case R.id.tab4:
                showFragmentAtX(3);
                currentSelected = fragments.get(3).getId();
                break;
        }

        // post queues the scroll to run after this click handler returns, instead of scrolling
        // while the fragment change is still pending.
        mScroll.post(new Runnable() {
            public void run() {
                mScroll.scrollTo(0, 0);
            }
        });
    }

    /**
     * Walks the whole list in one transaction, showing index x and hiding every other entry. For
     * example, x=1 with four fragments hides 0, shows 1, and hides 2 and 3. commit schedules the
     * transaction, so the listener may run before the change is on screen.
     */
    private void showFragmentAtX(int x){
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        for (int i = 0; i < fragments.size();i++){
            if(i == x){
                ft.show(fragments.get(x));
            }else{
                ft.hide(fragments.get(i));
            }
        }
        ft.commit();

        if(mListener!=null){
            mListener.ontabSelected(x);
        }
    }

    /**
     * Returns the id stored by onClick, not a tab index.
     */
    public int getCurrentSelected(){
        return currentSelected;
    }
    /**
     * Layout-inflation constructor; the tabs exist as soon as it returns.
     */
    public ZineDetailIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context cxt){
        // Passing this as the root attaches the inflated layout to this FrameLayout, so the
        // findViewById calls below search it.
        View.inflate(cxt, R.layout.indicator_zine_detail,this);
        tab1 = (TextView) findViewById(R.id.tab1);
        tab1.setText(R.string.zine_onlin_chapter);
        tab1.setOnClickListener(this);

        tab2 = (TextView) findViewById(R.id.tab2);
        tab2.setText(R.string.zine_desc);
        tab2.setOnClickListener(this);

        tab3 = (TextView) findViewById(R.id.tab3);
        tab3.setText(R.string.zine_comment);
        tab3.setOnClickListener(this);

        tab4 = (TextView) findViewById(R.id.tab4);
        tab4.setText(R.string.zine_cover);
        tab4.setOnClickListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        return true;
    }

    public void setScrollView(ScrollView sc) {
        mScroll = sc;
    }

    /**
     * A count of zero keeps the existing label; 12 sets the comment tab to "评论(12)".
     */
    public void setCommentNumb(int numb) {
        if(numb != 0){
            tab3.setText("评论("+numb+")");
        }
    }
}
