/*
 * Custom frame that inflates metro_layout into itself and lets the user drag the block image
 * vertically beside a MetroView. The block starts near the view's Min_indicate. While it is
 * dragged, its top margin is clamped between Min_indicate - 13 and Max_indicate + 13, and every
 * touch redraws the whole layout.
 */
package com.solnovio.ui.tool;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solnovio.R;
import com.solnovio.utils.DisplayUtils;

public class MetroLayout extends FrameLayout {
    private static final int BLOCK_HEIGHT = 27;
    private int _yDelta;
    private MetroView metroView;
    private ImageView block, indicator;
    private boolean isMoving = false;
    private int MaxBlockIndicate, MinBlockIndicate;

    private View root;


    public MetroLayout(Context context) {
        super(context);
        init(context);
    }

    public MetroLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MetroLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    private void init(Context context) {
        // Inflating with this as the root attaches the layout's children directly, so the
        // findViewById calls below find them.
        root= LayoutInflater.from(context).inflate(R.layout.metro_layout, this);
        block = (ImageView) findViewById(R.id.block);
        indicator=(ImageView) findViewById(R.id.indicator);
        metroView=(MetroView) findViewById(R.id.metro);

        // This cast needs the block's parent in metro_layout to be a RelativeLayout; the starting
        // margin sits DisplayUtils.dip2px(14) above Min_indicate.
        RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) block.getLayoutParams();
        lParams.topMargin = (int)(metroView.Min_indicate - DisplayUtils.dip2px(14.0F));
        block.setLayoutParams(lParams);

        // Drag limits for the block's top margin, 13 beyond each indicator value and truncated to
        // int.
        MaxBlockIndicate = (int)(metroView.Max_indicate + 13.0F);
        MinBlockIndicate = (int)(metroView.Min_indicate - 13.0F);

        // Drag the block vertically by following the raw touch position
        block.setOnTouchListener(new OnTouchListener(){

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int Y = (int)event.getRawY();
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        isMoving = true;
                        RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) block.getLayoutParams();
                        // Records the finger's offset from the current top margin, so the block
                        // moves with the finger instead of jumping its top to the touch point.
                        _yDelta = Y - lParams.topMargin;
                        break;
                    case MotionEvent.ACTION_UP:
                        isMoving = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)block.getLayoutParams();
                        // Taking the min and max of both limits makes the clamp work whichever
                        // limit is larger; with limits 100 and 400, a target of 450 becomes 400
                        // and -20 becomes 100.
                        layoutParams.topMargin = Math.max(Math.min(MinBlockIndicate, MaxBlockIndicate), Math.min(Math.max(MinBlockIndicate, MaxBlockIndicate), Y - _yDelta));
                        block.setLayoutParams(layoutParams);
                        break;


                }
                root.invalidate();
                // Returning true consumes the down event, which is needed to keep receiving the
                // move and up events that follow.
                return true;
            }

        });
    }




}
