/*
 * Two-page vertical container. Each child is laid out at the full size of the layout, the second
 * directly below the first, and mTop records where the first page sits. onInterceptTouchEvent
 * takes a vertical drag only when the page in view cannot scroll further that way. ViewDragHelper
 * then moves the dragged page, and DragCallback moves the other page by the same amount. On
 * release the page turns if it was pulled farther than mTurnDistance, and settling is continued
 * from computeScroll.
 */
package com.solnovio.ui.views.verticalslide;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Two pages one above the other, each as tall as the layout (its first and second child). Pulling
 * up past the end of the first page brings up the second; pulling down at the top of the second
 * goes back. The listener hears each time the second page is reached.
 */
public class DragLayout extends ViewGroup {

    public interface ShowNextPageNotifier {
        void onDragNext();
    }

    private final ViewDragHelper mDragHelper;
    private final int mTouchSlop;
    /**
     * How far a page must be pulled before it turns over on release.
     */
    private final int mTurnDistance;
    private View mFirst;
    private View mSecond;
    private boolean mShowSecond;
    /**
     * Top of the first page: 0 shows the first page, -height the second.
     */
    private int mTop;
    private float mDownX;
    private float mDownY;
    private ShowNextPageNotifier mNextPageListener;

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 60 dp in pixels: at density 3 this is 180 px.
        mTurnDistance = (int) (60 * getResources().getDisplayMetrics().density);
        mDragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
    }

    public void setNextPageListener(ShowNextPageNotifier listener) {
        mNextPageListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout needs exactly these two children; later code uses both without null checks.
        mFirst = getChildAt(0);
        mSecond = getChildAt(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        // While a drag or settle runs, mTop keeps the pages where the helper put them, so a layout
        // pass does not jump them to the rest position.
        if (mDragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
            mTop = mShowSecond ? -height : 0;
        }
        mFirst.layout(0, mTop, r - l, mTop + height);
        // The second page always sits one page height below the first, so moving both by the same
        // dy keeps them joined.
        mSecond.layout(0, mTop + height, r - l, mTop + 2 * height);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every event goes to the helper, so it sees the down. A down while a page is still
        // settling makes it intercept at once.
        boolean settling = mDragHelper.shouldInterceptTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                return settling;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                // Moves within the touch slop, or more sideways than vertical, stay with the
                // children.
                if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) <= Math.abs(dx)) {
                    return false;
                }
                // 第一页到底后上拉，或第二页在顶部时下拉，才翻页
                if (!mShowSecond) {
                    // dy < 0 is an upward pull; it turns the page only when no visible part of the
                    // first page can scroll down any further.
                    return dy < 0 && !canScroll(mFirst, 1);
                }
                return dy > 0 && !canScroll(mSecond, -1);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * True if the view, or any visible descendant, can still scroll in that direction (1 down, -1
     * up).
     */
    private static boolean canScroll(View view, int direction) {
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && canScroll(child, direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return true;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return getHeight();
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            int height = getHeight();
            if (child == mFirst) {
                // The first page moves between -height and 0, the second between 0 and height, so
                // neither goes past its two rest positions.
                return Math.max(-height, Math.min(0, top));
            }
            return Math.max(0, Math.min(height, top));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            View other = changedView == mFirst ? mSecond : mFirst;
            // Keeps the other page moving with the dragged one, and mTop tracks the first page for
            // onLayout.
            other.offsetTopAndBottom(dy);
            mTop = mFirst.getTop();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int height = getHeight();
            int finalTop;
            if (releasedChild == mFirst) {
                // Example: height 1000 and turn distance 180. First page released at top -200
                // turns the page: it settles at -1000 and the listener is called. At -150 it
                // settles back to 0.
                mShowSecond = releasedChild.getTop() < -mTurnDistance;
                finalTop = mShowSecond ? -height : 0;
                if (mShowSecond && mNextPageListener != null) {
                    mNextPageListener.onDragNext();
                }
            } else {
                // The second page stays if it was pulled down by no more than the turn distance;
                // otherwise it settles at height, which brings the first page back to 0.
                mShowSecond = releasedChild.getTop() <= mTurnDistance;
                finalTop = mShowSecond ? 0 : height;
            }
            // The settle continues through computeScroll, which keeps calling continueSettling
            // until the page rests.
            if (mDragHelper.settleCapturedViewAt(0, finalTop)) {
                ViewCompat.postInvalidateOnAnimation(DragLayout.this);
            }
        }
    }
}
