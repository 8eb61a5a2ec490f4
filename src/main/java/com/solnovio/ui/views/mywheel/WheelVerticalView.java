/*
 * Vertical picker wheel that draws the adapter's item views without attaching them. buildItems
 * fills an offscreen column around the current item, and onDraw shifts that column so the current
 * item sits between two lines, moved by mScrollingOffset. Drags, flings and tap animations all
 * pass pixel deltas to doScroll, which changes the current item whenever another item comes nearer
 * the middle. A Scroller run by the posted mAnimator drives flings and snap animations, and
 * justify ends each scroll by animating the leftover offset to zero before the scrolling listeners
 * hear the end.
 */
package com.solnovio.ui.views.mywheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮: the adapter's item views stacked in a column with the current item in the middle
 * between two lines. A drag or fling scrolls it, a tap scrolls to the tapped item, and it always
 * comes to rest on a whole item.
 */
public class WheelVerticalView extends AbstractWheel {

    /**
     * Snap and tap animations take SCROLL_DURATION ms; mAnimator reposts itself every FRAME_DELAY
     * ms, about one frame at 60 Hz.
     */
    private static final int SCROLL_DURATION = 300;
    private static final int FRAME_DELAY = 16;

    /**
     * Holds the item views around the current one; it is not attached, only drawn.
     */
    private final LinearLayout mItemsLayout;
    /**
     * Views taken out of mItemsLayout on a rebuild; they go back to the adapter as convertView,
     * newest first.
     */
    private final List<View> mRecycled = new ArrayList<View>();
    /**
     * Adapter index of mItemsLayout's first child; onDraw subtracts it from the current item to
     * find that item's row.
     */
    private int mFirstBuilt = -1;
    private boolean mItemsDirty = true;
    private int mItemHeight;
    /**
     * How far the items are drawn below their resting place, in pixels.
     */
    private int mScrollingOffset;
    /**
     * Set between the start and end notifications, so each scroll is announced once however many
     * drags or animations it spans.
     */
    private boolean mScrollingPerformed;
    private final Scroller mScroller;
    /**
     * Last Scroller position read; deltas are measured from here, so it is reset to 0 before every
     * new scroll.
     */
    private int mLastScrollY;
    private final GestureDetector mGestureDetector;
    private final Paint mLinePaint = new Paint();

    private final Runnable mAnimator = new Runnable() {
        @Override
        public void run() {
            // While the scroller runs, each frame passes the new pixel delta to doScroll. If that
            // hits an end, the scroller is stopped, so on the next frame computeScrollOffset is
            // false and justify settles the wheel.
            if (mScroller.computeScrollOffset()) {
                int y = mScroller.getCurrY();
                int delta = y - mLastScrollY;
                mLastScrollY = y;
                if (delta != 0 && doScroll(delta)) {
                    // 到头了，停止惯性滚动
                    mScroller.forceFinished(true);
                }
                postDelayed(this, FRAME_DELAY);
            } else {
                justify();
            }
        }
    };

    public WheelVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mItemsLayout = new LinearLayout(context);
        mItemsLayout.setOrientation(LinearLayout.VERTICAL);
        mScroller = new Scroller(context);
        mGestureDetector = new GestureDetector(context, new GestureListener());
        mGestureDetector.setIsLongpressEnabled(false);
        mLinePaint.setColor(0xFFDDDDDD);
        mLinePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    /**
     * Old item views may belong to the old adapter, so all views are dropped. mItemHeight is reset
     * so the next build measures again.
     */
    @Override
    protected void onDataChanged() {
        super.onDataChanged();
        mItemsLayout.removeAllViews();
        mRecycled.clear();
        mItemsDirty = true;
        mItemHeight = 0;
        mScrollingOffset = 0;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onCurrentItemSet() {
        mScroller.forceFinished(true);
        removeCallbacks(mAnimator);
        mScrollingOffset = 0;
        finishScrolling();
    }

    /**
     * Before the first build there is no measured item, so the view height is split over the
     * visible rows; max(1, ...) guards a row count of 0.
     */
    private int getItemHeight() {
        if (mItemHeight > 0) {
            return mItemHeight;
        }
        return getHeight() / Math.max(1, getVisibleItems());
    }

    /**
     * Puts the item views around the current item into mItemsLayout, rows enough to fill the
     * height with one to spare at each end.
     */
    private void buildItems() {
        int count = getItemsCount();
        int rows = getVisibleItems();
        if (mItemHeight > 0) {
            rows = Math.max(rows, getHeight() / mItemHeight + 1);
        }
        // Example: 5 visible rows with current item 10 gives half 3, so items 7 to 13 are built,
        // clipped to 0 and count - 1. With no items, last is -1 and the adapter is never asked.
        int half = rows / 2 + 1;
        int first = Math.max(0, getCurrentItem() - half);
        int last = Math.min(count - 1, getCurrentItem() + half);
        // Skips the rebuild when the same range is already built and nothing marked it dirty.
        if (!mItemsDirty && first == mFirstBuilt && mItemsLayout.getChildCount() == last - first + 1) {
            return;
        }
        for (int i = 0; i < mItemsLayout.getChildCount(); i++) {
            mRecycled.add(mItemsLayout.getChildAt(i));
        }
        mItemsLayout.removeAllViews();
        for (int i = first; i <= last; i++) {
            View convert = mRecycled.isEmpty() ? null : mRecycled.remove(mRecycled.size() - 1);
            View item = getViewAdapter().getItem(i, convert, mItemsLayout);
            // A null item still takes a row, so row positions stay equal to index - mFirstBuilt.
            mItemsLayout.addView(item != null ? item : new View(getContext()));
        }
        mFirstBuilt = first;
        mItemsDirty = false;
        int widthSpec = getWidth() > 0 ? MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // Height is unspecified so every item takes its natural height; width is exact once the
        // wheel has one.
        mItemsLayout.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mItemsLayout.layout(0, 0, mItemsLayout.getMeasuredWidth(), mItemsLayout.getMeasuredHeight());
        if (mItemsLayout.getChildCount() > 0) {
            // The first child's height is used for every row, so all items are taken to be this
            // tall.
            mItemHeight = mItemsLayout.getChildAt(0).getMeasuredHeight();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        buildItems();
        int width = resolveSize(mItemsLayout.getMeasuredWidth(), widthMeasureSpec);
        // Asks for visible rows times item height; resolveSize lets an exact or at-most parent
        // size win.
        int height = resolveSize(mItemHeight * getVisibleItems(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size can change the width and the row count, so the next draw rebuilds.
        mItemsDirty = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getItemsCount() == 0) {
            return;
        }
        buildItems();
        int itemHeight = getItemHeight();
        int centerTop = (getHeight() - itemHeight) / 2;
        canvas.save();
        // Example: height 250 and item height 50 give centerTop 100. With current item 10 and
        // first built 7, the current item's row starts at 150 in the column, so the shift is -50,
        // plus any offset.
        canvas.translate(0, centerTop - (getCurrentItem() - mFirstBuilt) * itemHeight + mScrollingOffset);
        mItemsLayout.draw(canvas);
        canvas.restore();
        canvas.drawLine(0, centerTop, getWidth(), centerTop, mLinePaint);
        canvas.drawLine(0, centerTop + itemHeight, getWidth(), centerTop + itemHeight, mLinePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        // Keeps a scrolling parent from taking the drag once this wheel has the touch.
        if (action == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // An up or cancel that the detector does not use as a fling or tap ends a plain drag, so
        // the wheel snaps to the nearest item.
        if (!mGestureDetector.onTouchEvent(event)
                && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            justify();
        }
        return true;
    }

    /**
     * Moves the items by delta pixels, making whichever item comes nearest the middle the current
     * one. At the first or last item the wheel goes at most half an item further; then it returns
     * true.
     */
    private boolean doScroll(int delta) {
        int count = getItemsCount();
        int itemHeight = getItemHeight();
        if (count == 0 || itemHeight == 0) {
            return true;
        }
        mScrollingOffset += delta;
        // Example: item height 50, current item 5, offset 30 gives round(0.6) = 1, so item 4
        // becomes current. The offset is then 30 - 50 = -20, now measured from item 4.
        int pos = getCurrentItem() - Math.round((float) mScrollingOffset / itemHeight);
        boolean atEnd = false;
        if (pos < 0 || pos >= count) {
            pos = pos < 0 ? 0 : count - 1;
            atEnd = true;
        }
        mScrollingOffset -= (getCurrentItem() - pos) * itemHeight;
        int limit = itemHeight / 2;
        // A positive offset moves the items down, toward earlier items, so the first item may move
        // at most half an item below the middle, and the last at most half an item above it.
        if (pos == 0 && mScrollingOffset > limit) {
            mScrollingOffset = limit;
            atEnd = true;
        } else if (pos == count - 1 && mScrollingOffset < -limit) {
            mScrollingOffset = -limit;
            atEnd = true;
        }
        invalidate();
        changeCurrentItem(pos);
        return atEnd;
    }

    private void startAnimation(int distance) {
        mLastScrollY = 0;
        // The scroll runs from 0 to distance; mAnimator turns it into deltas for doScroll.
        mScroller.startScroll(0, 0, 0, distance, SCROLL_DURATION);
        removeCallbacks(mAnimator);
        post(mAnimator);
    }

    /**
     * Brings the nearest item to rest in the middle, then ends the scroll.
     */
    private void justify() {
        if (mScrollingOffset != 0) {
            // Example: an offset of -20 animates by +20, which puts the current item exactly in
            // the middle.
            startAnimation(-mScrollingOffset);
        } else {
            finishScrolling();
        }
    }

    private void startScrolling() {
        if (!mScrollingPerformed) {
            mScrollingPerformed = true;
            notifyScrollingListenersAboutStart();
        }
    }

    private void finishScrolling() {
        if (mScrollingPerformed) {
            mScrollingPerformed = false;
            notifyScrollingListenersAboutEnd();
        }
        invalidate();
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // A touch stops any fling or snap in progress. Returning true makes the detector
            // follow the rest of the gesture.
            mScroller.forceFinished(true);
            removeCallbacks(mAnimator);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            startScrolling();
            // distanceY is the previous y minus the new y, so it is negated to move the items with
            // the finger.
            doScroll((int) -distanceY);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            startScrolling();
            mLastScrollY = 0;
            // The bounds are wide so the fling is not stopped by the Scroller; doScroll reports
            // the ends and mAnimator stops it there.
            mScroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
            removeCallbacks(mAnimator);
            post(mAnimator);
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            int itemHeight = getItemHeight();
            if (itemHeight == 0) {
                return true;
            }
            float centerTop = (getHeight() - itemHeight) / 2f + mScrollingOffset;
            // Example: height 250, item height 50, offset 0 gives centerTop 100; a tap at y 180
            // gives floor(80 / 50) = 1, the item below the current one.
            int item = getCurrentItem() + (int) Math.floor((e.getY() - centerTop) / itemHeight);
            if (item >= 0 && item < getItemsCount()) {
                // That item's row is (item - current) rows away; moving the items by minus that
                // many rows, less the offset already applied, centres it. Example: -1 * 50 - 0 =
                // -50.
                int distance = -(item - getCurrentItem()) * itemHeight - mScrollingOffset;
                if (distance != 0) {
                    startScrolling();
                    startAnimation(distance);
                    return true;
                }
            }
            justify();
            return true;
        }
    }
}
