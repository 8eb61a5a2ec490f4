/*
 * Pull-to-refresh container: a header inflated in init sits above the content child, and the view
 * starts scrolled down by the header's height so only the content shows. onInterceptTouchEvent
 * takes over a mostly vertical downward drag when the content is at its top. It feeds that gesture
 * to a GestureDetector, whose onScroll pulls the header into view with damping and switches state
 * between NORMAL and WILL_REFRESH. On release, back() animates with a Scroller stepped by
 * computeScroll, either to the progress view (entering REFRESHING and calling the Listener) or
 * back to hiding the header. While REFRESHING, touches are not intercepted until close() is
 * called.
 */
package com.solnovio.ui.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.solnovio.R;
import com.solnovio.model.entity.TrackDataEntity;
import com.solnovio.utils.DisplayUtils;
import com.solnovio.utils.PrefUtils;
import com.google.gson.Gson;

public class RefreshView extends ViewGroup implements GestureDetector.OnGestureListener {

    /**
     * Time for a return spanning the whole header height; back() scales it by the distance
     * actually travelled.
     */
    private int back_duration_max = 1000;//how long to back up
    private int back_duration_min = 500;//back to the origin of the position more quickly
    //Horizontal sliding detection, used in the restrictions of the settings of the sliding height
    public static enum Tolerance {
        /**
         * Each value is the minimum |dy|/|dx| ratio isDropDownGesture accepts: LOW at 0.9 demands
         * the steepest drag, while HIGH at 0.3 accepts drags about 17 degrees from horizontal.
         */
        LOW(0.9f), MIDDLE(0.6f), HIGH(0.3f);
        float mTolerance;
        private Tolerance(float t) {
            mTolerance = t;
        }
        public float getValue() {
            return mTolerance;
        }
    }

    private float mTolerance;
    private GestureDetector mGestureDetector;
    //the subviews of the ViewGroup:  headview is progress view, middleview is the listview
    private View headView;
    private View middleView;

    private float lastY;
    private float lastX;
    private int ignore_y = 5;//determines the sensitivity of sliding

    private ImageView progressView;
    //define three state normal will refresh and refreshing
    private static final int NORMAL = 0;
    private static final int WILL_REFRESH = 1;
    private static final int REFRESHING = 2;
    private Scroller scroller;
    private boolean firstDraw = true;
    /**
     * Moves NORMAL to WILL_REFRESH to REFRESHING through onScroll and back(); only close() or
     * pulling back above the threshold returns it to NORMAL.
     */
    private int state = NORMAL;
    private Listener listener;
    private Context context;
    private View slidablyView;//the custom listview

    private LinearLayout llTrackData;
    private TextView tvTrackAll;
    private TextView tvTrackSinger;
    private TextView tvTrackAlbnum;


    public interface Listener {
        void onRefresh();
    }

    public RefreshView(Context context) {
        super(context);
        init(context);
        this.context=context;
    }

    public RefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        this.context=context;
    }

    public void setListener(Listener l) {
        listener = l;
    }
    private boolean hasInitText;
    private void init(Context context) {
        // The context must be an Activity because the header is inflated with its layout inflater;
        // any other Context fails this cast.
        Activity activity = (Activity) context;
        headView = activity.getLayoutInflater().inflate(R.layout.refresh_view, null);
        // Adding the header goes through the addView override below, so middleView points at the
        // header until the content child is added.
        addView(headView);
        // These lookups search the header just added, the only child at this point.
        progressView = (ImageView) findViewById(R.id.progress);
        llTrackData= (LinearLayout) findViewById(R.id.ll_track_data);
        tvTrackAll= (TextView) findViewById(R.id.tv_track_all);
        tvTrackSinger= (TextView) findViewById(R.id.tv_track_singer);
        tvTrackAlbnum= (TextView) findViewById(R.id.tv_track_album);

        scroller = new Scroller(context);
        mGestureDetector = new GestureDetector(this);
        //set the horizontal move to be tolerated
        mTolerance = Tolerance.HIGH.getValue();
    }

    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        // Each added child replaces middleView, so the last child added, normally the one declared
        // inside this view in XML, is treated as the content.
        middleView = child;
        super.addView(child, index, params);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        return super.getChildDrawingOrder(childCount, i);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = 0;
        // The header is placed at the top and the content directly below it, so the stack is
        // taller than this view and scrollY decides which part shows.
        headView.layout(0, top, headView.getMeasuredWidth(), top + headView.getMeasuredHeight());
        top = top + headView.getMeasuredHeight();
        middleView.layout(0, top, middleView.getMeasuredWidth(), top + middleView.getMeasuredHeight());
        // Only the first layout hides the header; later layouts keep the current scroll, so an
        // open header is not snapped shut.
        if (firstDraw) {
            scrollTo(0, headView.getHeight());
            firstDraw = false;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);

        // The header gets the parent's own specs and picks its own height, while the content is
        // forced to this view's full height so it fills the view once the header is scrolled away.
        headView.measure(widthMeasureSpec, heightMeasureSpec);
        middleView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));

        setMeasuredDimension(w, h);
    }

    private void back() {
        // A scrollY equal to the header height means the header is fully hidden and nothing needs
        // to move.
        int distanceY = getScrollY();
        if (distanceY == headView.getHeight()) {
            return;
        }
        // Releasing past the threshold scrolls to the progress view and starts the refresh; in
        // REFRESHING state neither branch runs, so the header stays where it is.
        if (state == WILL_REFRESH) {
            state = REFRESHING;
            int dy = progressView.getTop() - distanceY;
            // Duration grows with distance: with a 300px header and a dy of 100px, 1000 * 100 /
            // 300 gives 333 ms.
            int d = (int) (back_duration_max * Math.abs(dy) / (float) headView.getHeight());
            scroller.startScroll(0, distanceY, 0, dy, d);
            // invalidate() triggers a draw, which calls computeScroll to step the Scroller.
            invalidate();
            if (listener != null) {
                listener.onRefresh();
            }
        } else if (state == NORMAL) {
            int dy = headView.getHeight() - distanceY;
            scroller.startScroll(0, distanceY, 0, dy, back_duration_min);
            invalidate();
            hasInitText = false;
        }
    }

    public void showTrackData(){
        // Acts only when stored track JSON exists; it then swaps the progress image for the three
        // totals parsed into a MyTab.
        if(!TextUtils.isEmpty(PrefUtils.getTrackData())){
            progressView.setVisibility(GONE);
            llTrackData.setVisibility(VISIBLE);
            Gson gson=new Gson();
            TrackDataEntity.MyTab myTab=gson.fromJson(PrefUtils.getTrackData(),TrackDataEntity.MyTab.class);
            tvTrackAll.setText(myTab.totaltabs);
            tvTrackSinger.setText(myTab.totalsingers);
            tvTrackAlbnum.setText(myTab.totalalbums);
        }
    }
    private void doAnimation(boolean doAnimation){
        if(doAnimation){
            progressView.setVisibility(View.VISIBLE);
            // The progress image's drawable must be an AnimationDrawable, or these casts fail.
            AnimationDrawable ani=(AnimationDrawable)progressView.getDrawable();
            ani.start();
        }else{
            AnimationDrawable ani=(AnimationDrawable)progressView.getDrawable();
            ani.stop();
            progressView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // The faked DOWN from onInterceptTouchEvent starts the detector's gesture here; returning
        // true reports it as handled.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // The damping factor shrinks as the header opens: at scrollY equal to the header height it
        // is 0.7, at half that height it is 0.35, and at 0 the pull stops.
        float radio = (float) getScrollY() / headView.getHeight();
        radio *= 0.7;
        float d = distanceY * radio;
        // distanceY is negative when dragging down, so d lowers scrollY: with a 300px header at
        // scrollY 300, a 20px downward move gives d = -14 and scrollY 286. A move that would push
        // scrollY past the header height is clamped to exactly that height, so the content never
        // scrolls beyond its resting spot.
        scrollBy(0, (int) (getScrollY() + d >= headView.getHeight() ? headView.getHeight() - getScrollY() : d));
        int top = progressView.getTop();
        // Crossing the progress view's top offset in either direction flips between NORMAL and
        // WILL_REFRESH, so the last position before release decides the outcome.
        if (getScrollY() > top && state == WILL_REFRESH) {
            state = NORMAL;
        } else if (getScrollY() < top && state == NORMAL) {
            state = WILL_REFRESH;
        } else {
            if(!hasInitText){
                hasInitText = true;
            }
        }
        return true;
    }

    public void close() {
        // Forcing NORMAL makes back() take the hide branch even from REFRESHING.
        state = NORMAL;
        back();
    }

    public void refresh() {
        // Jumps 15dp short of the progress view's top, past the threshold, then lets back()
        // animate to the progress view and fire onRefresh as a user release would.
        scrollTo(0, progressView.getTop()-DisplayUtils.dip2px(15));
        state = WILL_REFRESH;
        back();
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return true;
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns false once the animation ends, which stops the invalidate
        // loop.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            invalidate();
        }
    }

    public void setSlidablyView(View v) {
        // Lets the top check look at a nested list instead of the direct content child.
        slidablyView = v;
    }

    private boolean isTop() {
        View target = slidablyView != null ? slidablyView: middleView;
        if (target instanceof AbsListView) {
            AbsListView lv = (AbsListView) target;
            int first = lv.getFirstVisiblePosition();
            /*
             * The list is at the top only when the first child sits exactly
             * at the top padding.
             */
            if (first == 0 && lv.getChildCount() != 0) {
                Rect outRect = new Rect();
                lv.getChildAt(0).getHitRect(outRect);
                return outRect.top == lv.getPaddingTop();
            }
            // An empty list counts as at the top, so it can still be pulled.
            return lv.getChildCount() == 0;
        } else {
            // Other views count as at the top when their own scroll offset is zero.
            return target.getScrollY() == 0;
        }
    }

    /*
     * Records the touch-down position and intercepts a downward drag
     * when the content is scrolled to its top.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // we could do nothing if we are REFRESHING
        if (state == REFRESHING) {
            return false;
        }
        float y = ev.getY();
        float x = ev.getX();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down position is the reference every MOVE is compared against; it is not
                // updated while moving.
                lastY = y;
                lastX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                    // If we're being dragged down, feed a faked DOWN event to our own
                    // gesture handling and take over the rest of the gesture.
                    if ((y > lastY + ignore_y) && isTop() && isDropDownGesture(lastX, lastY, x, y)) {
                        // setAction changes this event in place, so the detector treats the
                        // current point as the gesture's start and measures onScroll distances
                        // from it.
                        ev.setAction(MotionEvent.ACTION_DOWN);
                        onTouchEvent(ev);
                        ((ViewGroup) getParent()).requestDisallowInterceptTouchEvent(true);
                        return true;
                    } else {
                        return super.onInterceptTouchEvent(ev);
                    }
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setTolerance(Tolerance t) {
        mTolerance = t.getValue();
    }

    private boolean isDropDownGesture(float lx, float ly, float cx, float cy) {
        float distanceY = Math.abs(cy - ly);
        float distanceX = Math.abs(cx - lx);
        // Float division: a purely vertical move gives Infinity and passes, and the caller already
        // requires dy above 5px, so 0/0 cannot occur. With HIGH, dx 30 and dy 10 give 0.33 > 0.3,
        // so the drag is accepted.
        float ratio = distanceY/distanceX;
        return (ratio > mTolerance);
    }

    /**
     * Gestures that are received here.
     * Passes them to the gesture detector and scrolls back
     * on UP or CANCEL events.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean b= true;
        if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // UP and CANCEL do not reach the detector here; the release outcome is decided from
            // state alone.
            back();
        } else {
            b= mGestureDetector.onTouchEvent(event);
        }
        return b;
    }
}
