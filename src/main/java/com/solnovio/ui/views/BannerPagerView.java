/*
 * Shows the pictures of a BannerFlash list in a ViewPager built in code, with a
 * CirclePageIndicator laid over its bottom centre, and moves to the next page every four seconds.
 * setData copies the list, rebuilds every page and restarts the roll. The roll runnable
 * reschedules itself through startRoll, which posts only while the view is attached and has more
 * than one page. A touch pauses the roll from down until up or cancel, and a mostly sideways drag
 * stops the parent and the interference view from intercepting. An optional ratio sets the height
 * from the width.
 */
package com.solnovio.ui.views;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solnovio.model.entity.BannerFlash;
import com.solnovio.utils.PicassoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图: pictures of a BannerFlash list that turn over by themselves every few seconds, with dots
 * for the pages. A tap reports the flash shown.
 */
public class BannerPagerView extends FrameLayout {

    public interface OnItemClickListener {
        void onItemClick(BannerFlash flash);
    }

    /**
     * Milliseconds between automatic turns, and also the wait after a finger lifts before the next
     * turn.
     */
    private static final long ROLL_DELAY = 4000;

    private final ViewPager mPager;
    private final CirclePageIndicator mIndicator;
    /**
     * The view's own copy of the list, read by the adapter and the roll; only setData changes it.
     */
    private final List<BannerFlash> mData = new ArrayList<BannerFlash>();
    private OnItemClickListener mListener;
    private View mVerticalInterferenceView;
    /**
     * Height over width; 0 keeps the height the layout gives.
     */
    private float mPaperRatio;
    private float mDownX;
    private float mDownY;

    private final Runnable mRoll = new Runnable() {
        @Override
        public void run() {
            if (mData.size() > 1) {
                // Wraps to the first page after the last: with 3 pages, page 2 goes to (2 + 1) % 3
                // = 0, with animation.
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mData.size(), true);
            }
            // startRoll removes any pending copy before posting, so at most one roll is ever
            // queued.
            startRoll();
        }
    };

    public BannerPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        mPager.setAdapter(new BannerAdapter());
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new CirclePageIndicator(context);
        // The indicator listens to the pager, so its filled dot follows page changes, including
        // the automatic ones.
        mIndicator.setViewPager(mPager);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = (int) (8 * getResources().getDisplayMetrics().density);
        addView(mIndicator, lp);
    }

    public void setData(List<BannerFlash> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        // The adapter answers POSITION_NONE for every page, so this call recreates all pages
        // instead of keeping pictures from the old list.
        mPager.getAdapter().notifyDataSetChanged();
        // Starts the new list at its first page without animation.
        mPager.setCurrentItem(0, false);
        mIndicator.notifyDataSetChanged();
        // With 0 or 1 items this only removes a pending roll, so a single picture never turns.
        startRoll();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * A view (e.g. an enclosing scroller or drawer) that must not take over a sideways swipe on
     * the banner.
     */
    public void setVerticalInterferenceView(View view) {
        mVerticalInterferenceView = view;
    }

    public void setPaperRatio(float ratio) {
        mPaperRatio = ratio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is worked out only when the layout has not fixed it exactly: a width of 1080
        // px with ratio 0.5 gives an exact height of 540 px.
        if (mPaperRatio > 0 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = (int) (MeasureSpec.getSize(widthMeasureSpec) * mPaperRatio);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                // 手指按住时暂停轮播
                removeCallbacks(mRoll);
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag counts as sideways when it has moved further in x than in y since the
                // down point.
                if (Math.abs(ev.getX() - mDownX) > Math.abs(ev.getY() - mDownY)) {
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    if (mVerticalInterferenceView instanceof ViewGroup) {
                        ((ViewGroup) mVerticalInterferenceView).requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startRoll();
                break;
            default:
                break;
        }
        // The event is still passed on normally, so the pager can swipe and the pictures can take
        // taps.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startRoll();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the roll here stops it from turning pages of a view that is no longer attached.
        removeCallbacks(mRoll);
        super.onDetachedFromWindow();
    }

    private void startRoll() {
        removeCallbacks(mRoll);
        // The window token is null until the view is attached; onAttachedToWindow calls this again
        // then.
        if (mData.size() > 1 && getWindowToken() != null) {
            postDelayed(mRoll, ROLL_DELAY);
        }
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // 数据更换后重建所有页
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page reads mData when it is created, which is why the pages must be rebuilt
            // after setData.
            final BannerFlash flash = mData.get(position);
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            PicassoUtil.getInstance(getContext()).downPic(flash.img, image);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so setting it later still applies to pages
                    // that already exist.
                    if (mListener != null) {
                        mListener.onItemClick(flash);
                    }
                }
            });
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
