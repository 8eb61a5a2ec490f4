package com.solnovio.ui.base;

import android.os.Bundle;
import android.view.MotionEvent;

/**
 * Sets the content from getLayoutById() and runs initView(). A swipe to the right that starts at
 * the left edge closes the page, like the back key.
 */
public abstract class SlidingBackAcitivity extends BaseFragmentActivity {

    private float mDownX;
    private float mDownY;
    private boolean mFromEdge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                // 只有从左边缘开始的滑动才算返回手势
                mFromEdge = mDownX < 24 * getResources().getDisplayMetrics().density;
                break;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - mDownX;
                float dy = Math.abs(ev.getY() - mDownY);
                if (mFromEdge && dx > getWindow().getDecorView().getWidth() / 3 && dx > 2 * dy) {
                    mFromEdge = false;
                    back();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
