/*
 * Draws a vertical ruler of values from 40 to 220 and lets the user drag a block along it to pick
 * a value. The view can also swing a pointer and the block from side to side at that value's pace.
 * The two-argument constructor loads the bitmaps, derives every position from the screen size,
 * then builds the paints, and onDraw reads those fields each frame. Dragging moves currentRulingY
 * and currentScale through resetInScope and setCurrentScale, snapping to onepix ticks. startMoving
 * switches mode to ON, where touches go to the superclass and a Timer posts to mHandler every 50
 * ms; the handler steps startAngle between -15 and 15 and redraws.
 */
package com.solnovio.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.solnovio.R;
import com.solnovio.ui.tool.Mode;
import com.solnovio.ui.views.callback.OnScaleChangeListener;
import com.solnovio.utils.DisplayUtils;
import com.solnovio.utils.PrefUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MetroView extends View implements OnScaleChangeListener {
    /**
     * Tick values in ascending order; a tick at value v sits (v - 40) * 4 * ruling_h below the
     * ruler top, so the gaps in this table set the tick spacing. Even indices are drawn on the
     * left, odd ones on the right. Every entry must be an integer in 40..220, ascending, with 220
     * last, so that drawScale's walk meets each entry once and stops at the end of the table.
     */
    private static final int[] onepix = {40, 42, 44, 46, 48, 50, 52, 54, 56, 58, 60, 63, 66, 69, 72, 76, 80, 84, 88, 92, 96, 100, 104, 108,
            112, 116, 120, 126, 132, 138, 144, 152, 160, 168, 176, 184, 192, 200, 208, 220};
    /**
     * 默认支持的最大定时间隔
     */
    public final static float DEFAULT_MAX_SCALE = 208;
    /**
     * Heights in dp kept free above and below the ruler; each use converts them with
     * DisplayUtils.dip2px.
     */
    public final static float TOP_MENU_HEIGHT = 40f;
    public final static float BOTTOM_MENU_HEIGHT = 130f;

    /**
     * 存储 刻度值 ----对应---- 在 onepix 中的序号
     */
    private Map<Integer, Integer> scaleMap = new HashMap<Integer, Integer>();

    /**
     * Lets onTouchEvent test in constant time whether a computed value lands on a tick; the values
     * are distinct, so no key is overwritten.
     */
    private void initScalePointMap() {
        for (int i = 0; i < onepix.length; i++) {
            scaleMap.put(onepix[i], i);
        }
    }

    /**
     * 当前尺度
     */
    private int currentScale = 60;

    //------------------------------------------------------------------------------------
    private Bitmap bgSelectedScale;
    private Paint scale_paint;// 用于绘制尺度线 的 画笔
    private Paint text_paint2;// 用于绘制 当前尺度数字 的 画笔
    private Paint text_paint1;// 用于绘制 尺度数字 的 画笔
    private Paint select_paint;// 用于绘制 当前尺度的 画笔
    private Paint test_paint;// 测试用 画笔
    /**
     * the del value between each ruling
     * 每个尺度的高
     */
    private float ruling_w, ruling_h, scale_w, scale_h;
    /**
     * Horizontal anchors, all fractions of screen_w set in initSizes; the two ruling x values
     * bound the central channel that holds the block and the selected-value line.
     */
    private float left_ruling_end_x;
    private float left_text_end_x;
    private float left_scale_sart_x;

    private float right_ruling_start_x;
    private float right_text_start_x;
    private float right_scale_start_x;
    // -----------------------------------------------------------------------------------------
    private int text_margin;
    /**
     * Stored as -3 dp, so subtracting it in drawScale puts each label 3 dp below its tick line.
     */
    private int text_padding_top;
    /**
     * x1 and x2 are the left and right vertical ruler lines, at 8/18 and 10/18 of the width;
     * vertical_start_y1 is the y of value 40, and every other y is measured from it.
     */
    private float vertical_start_x1, vertical_start_y1, vertical_end_x1, vertical_end_y1;
    private float vertical_start_x2, vertical_start_y2, vertical_end_x2, vertical_end_y2;
    private float cur_scale_start_x, cur_scale_start_y, cur_scale_end_x, cur_scale_end_y;
    private float block_start_x, block_start_y, block_end_x, block_end_y;
    /**
     * Offset of the selected position below vertical_start_y1, in px; it equals (currentScale -
     * 40) * 4 * ruling_h when snapped to a tick, but during a drag it can sit between ticks.
     */
    private float currentRulingY;
    private float tx1, ty1, tx2, ty2;
    private int line_color, screen_w, screen_h;
    //------------------------------------------------------------------------------------
    //touch
    private float touch_x, touch_y;

    private Bitmap indicator;
    private Mode mode = Mode.OFF;
    /**
     * Shared by drawPointer and drawBlock; each of them begins with setRotate, which replaces the
     * whole matrix, so one draw's transform never carries into the other.
     */
    private Matrix indicatorMatrix = new Matrix();
    /**
     * Swing angle in degrees, kept within -15..15 by mHandler and reset to 0 by stopMiving.
     */
    private float startAngle = 0f;
    /**
     * +1 while startAngle grows, -1 while it shrinks.
     */
    private float oritation = 1f;

    //--------------------------------
    private Context context;
    private Bitmap block;
    private MyTimerTask myTimerTask;
    private Timer timer, timer4Moving;

    private int offsetTime;
    /**
     * Timer period in ms, set by startMoving.
     */
    private int schaduleTime;
    private int curTime;
    /**
     * Ticks since the swing last turned at -15.
     */
    private int cishu = 0;

    /**
     * Degrees added per tick; startMoving sets it to currentScale / 40.
     */
    private float del_angle = 0f;
    /**
     * used for handler
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // A message already queued when stopMiving clears isAnimate is dropped here,
                    // so the angle stays at 0 after stopping.
                    if (isAnimate) {
                        // Turn around at either end: the first test restarts the tick count at the
                        // left end, the second reverses at the right end, and the new direction
                        // applies on this same tick.
                        if ((oritation == -1 && startAngle <= -15)) {
                            oritation = 1;
                            cishu = 0;
                        }
                        if (oritation == 1 && startAngle >= 15) {
                            oritation = -1;
                        }
                        cishu++;

                        startAngle = startAngle + del_angle * oritation;
                        // The clamp keeps both ends exact when the step does not divide 30. At
                        // value 220 the step is 5.5, so from -15 the angle goes -9.5, -4, 1.5, 7,
                        // 12.5, then 18 is cut to 15, and the next tick reverses.
                        if (startAngle > 15) {
                            startAngle = 15;
                        } else if (startAngle < -15) {
                            startAngle = -15;
                        }
                        System.out.println(System.currentTimeMillis() + "   what   , angle is " + startAngle + " , currentScale is " + currentScale + "---次数-" + cishu + "schaduleTime===" + schaduleTime);
                        invalidate();
                    }
                    break;
                default:
                    break;
            }

        }
    };
    private float temp_touch_y;
    /**
     * True from an ACTION_DOWN inside the block until ACTION_UP; it enables dragging and the value
     * bubble.
     */
    private boolean isMoving = false;

    public MetroView(Context context) {
        super(context);

    }

    /**
     * Used when inflated from XML, and the only constructor that runs the setup. The order
     * matters: initSizes reads the screen size and the block bitmap that initResource sets.
     */
    public MetroView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initResource();
        initScalePointMap();
        initSizes();
        initPaints();
    }

    public MetroView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Maps a value to its offset from the ruler top, with each unit worth 4 * ruling_h: 40 gives
     * 0, 60 gives 80 * ruling_h, and 220 gives 720 * ruling_h, the full ruler height chosen in
     * initSizes.
     */
    private void setCurrentRulingY(int currentScale) {
        this.currentRulingY = ((currentScale - 40) * 2 * 2) * ruling_h;
    }

    public int getCurrentScale() {
        return currentScale;
    }

    /**
     * The pointer bitmap keeps its width, but its height becomes screen_h minus the top menu, so
     * when drawn at the top menu's offset it reaches the bottom edge of the screen.
     */
    private void initResource() {

        screen_w = PrefUtils.getDeviceScreenSize().widthPixels;
        screen_h = PrefUtils.getDeviceScreenSize().heightPixels;
        indicator = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_metro_indicator);
        indicator = Bitmap.createScaledBitmap(indicator, indicator.getWidth(), screen_h - DisplayUtils.dip2px(TOP_MENU_HEIGHT), true);
        block = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_indicator_block);
        bgSelectedScale = BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_scale_txt);

    }


    /**
     * Layers are painted in this order, so the block covers the pointer and both cover the ruler.
     * drawScale also sets vertical_end_y1 and Max_indicate, which the drag code reads.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawScale(canvas);
        drawCurrentScale(canvas);
        drawPointer(canvas);
        drawBlock(canvas);
        if (isMoving)
            drawCurrentScaleText(canvas);
    }

    /**
     * The bubble's bottom edge sits 3/4 of the block height above the selected line, a quarter
     * block above the block's top, and the bubble is centered horizontally. Values below 100 draw
     * two characters and the others three, and the x shift grows from 24 to 36 dp to match.
     */
    private void drawCurrentScaleText(Canvas canvas) {
        cur_scale_start_y = vertical_start_y1 + currentRulingY - (3 / 4f) * block.getHeight() - bgSelectedScale.getHeight();
        canvas.drawBitmap(bgSelectedScale, (screen_w - bgSelectedScale.getWidth()) / 2f, cur_scale_start_y, select_paint);
        if (currentScale < 100) {
            canvas.drawText("" + currentScale, 0, 2, (screen_w - DisplayUtils.dip2px(24)) / 2f, cur_scale_start_y + 16 + bgSelectedScale.getHeight() / 2f, text_paint2);
        } else {
            canvas.drawText("" + currentScale, 0, 3, (screen_w - DisplayUtils.dip2px(36)) / 2f, cur_scale_start_y + 16 + bgSelectedScale.getHeight() / 2f, text_paint2);
        }
    }

    /**
     * While swinging, the matrix rotates about the bitmap's top-left corner, then shifts by (h·sin
     * a, h − h·cos a). Tracing the bottom-left corner (0, h): rotation moves it to (−h·sin a,
     * h·cos a), and the shift returns it to its unrotated place, so the pointer pivots on that
     * corner. The draw filter adds smoothing for the rotated bitmap.
     */
    private void drawPointer(Canvas canvas) {
        if (mode == Mode.OFF) {
            canvas.drawBitmap(indicator, (screen_w - indicator.getWidth()) / 2f, DisplayUtils.dip2px(TOP_MENU_HEIGHT), select_paint);
        } else {
            indicatorMatrix.setRotate(startAngle);
            indicatorMatrix.postTranslate((float) (((screen_w - indicator.getWidth()) / 2f) + indicator.getHeight() * Math.sin(startAngle * Math.PI / 180)),
                    (float) (DisplayUtils.dip2px(TOP_MENU_HEIGHT) + (indicator.getHeight()  - indicator.getHeight() * Math.cos(startAngle * Math.PI / 180))));
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                    | Paint.FILTER_BITMAP_FLAG));
            canvas.drawBitmap(indicator, indicatorMatrix, null);
        }
    }

    /**
     * Centers the block between the two rulings and vertically on the selected line, then stores
     * its bounds for isInblock. While swinging it turns by the same startAngle about the point at
     * y = screen_h below its center. preTranslate applies the block offset before that rotation.
     */
    private void drawBlock(Canvas canvas) {

        block_start_y = vertical_start_y1 + currentRulingY - block.getHeight() / 2f;
        block_end_y = block_start_y + block.getHeight();
        block_start_x = (right_ruling_start_x + left_ruling_end_x - block.getWidth()) / 2f;
        block_end_x = block_start_x + block.getWidth();

        if (mode == Mode.OFF) {
            canvas.drawBitmap(block, block_start_x, block_start_y, select_paint);
        } else {

            float angleY = (block_start_y / 2 + block_end_y - DisplayUtils.dip2px(TOP_MENU_HEIGHT));

            indicatorMatrix.setRotate(startAngle, block_start_x + block.getWidth() / 2f, screen_h);
            indicatorMatrix.preTranslate(block_start_x, block_start_y);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                    | Paint.FILTER_BITMAP_FLAG));
            canvas.drawBitmap(block, indicatorMatrix, null);
        }

    }

    /**
     * Also records the line's ends in the cur_scale fields; drawCurrentScaleText later overwrites
     * cur_scale_start_y with the bubble's y.
     */
    private void drawCurrentScale(Canvas canvas) {
        cur_scale_start_x = left_ruling_end_x;
        cur_scale_start_y = vertical_start_y1 + currentRulingY;
        cur_scale_end_x = this.right_ruling_start_x;
        cur_scale_end_y = vertical_start_y1 + currentRulingY;
        canvas.drawLine(left_ruling_end_x, vertical_start_y1 + currentRulingY,
                right_ruling_start_x, vertical_start_y1 + currentRulingY, select_paint);
    }

    /**
     * Walks i over every integer from 40 to 220 and advances j only when i equals onepix[j], so
     * each table entry is drawn once. For example, 60 is index 10 (even) and goes on the left at
     * 80 * ruling_h; 63 is index 11 and goes on the right.
     */
    private void drawScale(Canvas canvas) {
        int j = 0;
        for (int i = 40; i <= 220; i++) {
            if (onepix[j] == i) {
                float del_y = (i - 40) * 2 * 2 * ruling_h;
                if (j % 2 == 0) {
                    // draw left dent and left text
                    canvas.drawLine( left_ruling_end_x, vertical_start_y1 + del_y, vertical_start_x1,
                            vertical_start_y1 + del_y, scale_paint);
                    //下部界限
                    if (onepix[j] == 220) {
                        canvas.drawLine(vertical_start_x2, vertical_start_y1
                                + del_y, right_scale_start_x, vertical_start_y1
                                + del_y, scale_paint);
                        vertical_end_y1 = vertical_start_y1 + del_y;
                        Max_indicate = vertical_end_y1;
                    }
                    // Labels take two characters below 100 and three up to 219; 220 gets no label.
                    if (onepix[j] < 100) {
                        canvas.drawText("" + onepix[j], 0, 2, left_text_end_x,
                                vertical_start_y1 + del_y - text_padding_top, text_paint1);
                    } else if (onepix[j] < 220) {
                        canvas.drawText("" + onepix[j], 0, 3, left_text_end_x,
                                vertical_start_y1 + del_y - text_padding_top, text_paint1);
                    }
                } else {
                    // draw right dent and right text
                    canvas.drawLine(vertical_start_x2, vertical_start_y1 + del_y, right_scale_start_x,
                            vertical_start_y1 + del_y, scale_paint);
                    //下部界限
                    if (onepix[j] == 220) {
                        // 220 is at an odd index, so this branch draws it. The left tick is added
                        // so the bottom is closed on both sides, and its y becomes the lower end
                        // of the vertical lines and the drag limit Max_indicate.
                        canvas.drawLine(left_ruling_end_x, vertical_start_y1 + del_y, vertical_start_x1,
                                vertical_start_y1 + del_y, scale_paint);
                        vertical_end_y1 = vertical_start_y1 + del_y;
                        Max_indicate = vertical_end_y1;
                    }
                    if (onepix[j] < 100) {
                        canvas.drawText("" + onepix[j], 0, 2, right_ruling_start_x + text_margin,
                                vertical_start_y1 + del_y - text_padding_top, text_paint1);
                    } else if (onepix[j] < 220) {
                        canvas.drawText("" + onepix[j], 0, 3, right_ruling_start_x + text_margin,
                                vertical_start_y1 + del_y - text_padding_top, text_paint1);
                    }

                }

                // next one
                j++;
            }
        }
        // The right vertical line starts 8 * ruling_h lower than the left one, at the height of
        // value 42.
        canvas.drawLine(vertical_start_x1, vertical_start_y1, vertical_start_x1, vertical_end_y1, scale_paint);
        canvas.drawLine(vertical_start_x2, vertical_start_y2, vertical_start_x2, vertical_end_y1, scale_paint);
    }

    /**
     * line_color is reused as scratch for each paint's color; both text paints are
     * half-transparent white, 24 dp for the bubble and 8 dp for the tick labels.
     */
    private void initPaints() {
        line_color = Color.WHITE;
        scale_paint = new Paint();
        scale_paint.setColor(line_color);
        scale_paint.setAntiAlias(false);
        scale_paint.setStrokeWidth(DisplayUtils.dip2px(1f));

        text_paint2 = new Paint();
        line_color = Color.parseColor("#80ffffff");
        text_paint2.setColor(line_color);
        text_paint2.setAntiAlias(false);
        text_paint2.setTextSize(DisplayUtils.dip2px(24f));
        text_paint1 = new Paint();
        line_color = Color.parseColor("#80ffffff");
        text_paint1.setColor(line_color);
        text_paint1.setAntiAlias(false);
        text_paint1.setTextSize(DisplayUtils.dip2px(8f));
        text_margin = DisplayUtils.dip2px(10f);
        text_padding_top = -DisplayUtils.dip2px(3f);

        select_paint = new Paint();
        line_color = Color.parseColor("#ffff00");// yellow
        select_paint = new Paint();
        select_paint.setColor(line_color);
        select_paint.setAntiAlias(false);
        select_paint.setStrokeWidth(DisplayUtils.dip2px(1f));
        //test
        test_paint = new Paint();


        test_paint.setColor(Color.RED);
        test_paint.setAntiAlias(false);
        test_paint.setStrokeWidth(DisplayUtils.dip2px(3));
    }

    private void initSizes() {
        System.out.println("h:----" + screen_h + "----w:----" + screen_w + "----desity----" + PrefUtils.getDeviceScreenSize().density);
        scale_w = screen_w
                * 1.0f
                / 2
                * 1 / 9.0f;
        left_scale_sart_x = screen_w * 7 / 18;
        right_scale_start_x = screen_w * 11 / 18;
        // Height left after both menus (added as one dp value) and half a block, split into 720
        // steps, one per quarter unit of value.
        scale_h = (screen_h - DisplayUtils.dip2px((float) TOP_MENU_HEIGHT + BOTTOM_MENU_HEIGHT) - block.getHeight() / 2f) * 1.0f / 720f * 1;
        // Truncating to one decimal keeps scale_h at or below the exact fit: if 1380 px remain,
        // 1380 / 720 = 1.916 becomes 1.9, and the ruler spans 1368 px.
        scale_h =  ((int) (scale_h * 10)) * 1.0f / 10;
        System.out.println("((int) (scale_h * 10)) * 1.0f / 10.0f:----" + scale_h);
        ruling_w = screen_w * 1.0f / 18;
        ruling_h = scale_h;
        // draw ruling
        left_ruling_end_x = screen_w * 7f / 18;
        right_ruling_start_x = screen_w * 11 / 18f;

//draw text
        left_text_end_x = screen_w * 6f / 18;
        right_text_start_x = screen_w * 11 / 18f;
//draw line
        vertical_start_x1 = screen_w * 8f * 1 / 18;
        vertical_start_x2 = screen_w * 10f * 1 / 18;
        // Placed so that value 220 lands half a block above the bottom menu; any gap left by the
        // truncation ends up at the top.
        vertical_start_y1 = screen_h - scale_h * 720 - DisplayUtils.dip2px(BOTTOM_MENU_HEIGHT) - block.getHeight() / 2f;
        vertical_start_y2 = vertical_start_y1 + ruling_h * 8;

        // Provisional end of the ruler; on the first draw, drawScale replaces it and Max_indicate
        // with the exact y of value 220.
        vertical_end_y1 = screen_h - DisplayUtils.dip2px(BOTTOM_MENU_HEIGHT);

        Min_indicate = vertical_start_y1;
        Max_indicate = vertical_end_y1;
        // The block bounds below depend on currentRulingY, so it must be set first; drawBlock
        // recomputes them each frame.
        setCurrentRulingY(currentScale);

        // draw block
        block_start_y = vertical_start_y1 + currentRulingY - block.getHeight() / 2f;
        block_end_y = block_start_y + block.getHeight();
    }

    /**
     * Screen y limits of the drag: value 40 at the top and value 220 at the bottom.
     */
    public float Min_indicate, Max_indicate;

    @Override
    public void onScaleChanged(int scale) {

    }

    /**
     * While swinging (mode ON), touches go to the superclass, so the value cannot change
     * mid-swing. Otherwise a press inside the block returns true to keep receiving the gesture,
     * and a press elsewhere goes to the superclass.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = true;
        if (mode == Mode.ON) {
            result = super.onTouchEvent(event);
        } else {
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN: {
                    touch_x = event.getX();
                    touch_y = event.getY();
                    if (isInblock(touch_x, touch_y)) {
                        isMoving = true;
                    } else
                        result = super.onTouchEvent(event);
                }
                break;

                case MotionEvent.ACTION_UP: {
                    isMoving = false;
                    invalidate();
                }
                break;
                case MotionEvent.ACTION_MOVE: {
                    if (isMoving) {
                        // Moves by the finger's change since the last event, so the block keeps
                        // its offset from the finger instead of jumping to it.
                        float del_y = event.getY() - touch_y;
                        touch_y = event.getY();
                        //重置block
                        temp_touch_y = currentRulingY + del_y;
                        currentRulingY = resetInScope(temp_touch_y);
                        // The value comes from the finger's y relative to the ruler top. When it
                        // lands on a tick, the block snaps to that tick; otherwise it stays where
                        // the clamped drag put it.
                        currentScale = setCurrentScale(currentRulingY, (event.getY() - vertical_start_y1));
                        if (scaleMap.containsKey(currentScale)) {
                            setCurrentRulingY(currentScale);
                        }
                        System.out.println(event.getY() + "currentScale***" + currentScale);
                        invalidate();
                    }
                }
                break;

            }
        }
        return result;
    }

    /**
     * 根据 位置 计算 当前尺度
     *
     * @param current_y
     * @param del_y
     * @return
     */
    private int setCurrentScale(float current_y, float del_y) {

        // At or past either end of the ruler, the value is pinned to 220 or 40. Inside, each 4 *
        // ruling_h of finger offset is one unit: with ruling_h 1.9, 152 px gives 152 / 7.6 = 20,
        // so 60. The cast truncates, and the outer clamp covers a finger that is beyond the ruler
        // while the block is not.
        int current = 40;
        if (vertical_start_y1 + current_y >= Max_indicate) {
            current = 220;
        } else if (vertical_start_y1 + current_y <= Min_indicate) {
            current = 40;
        } else {
            current = Math.max(40, Math.min(220, (int) (del_y / (4 * ruling_h)) + 40));
        }
        return current;
    }

    /**
     * Clamps an offset so the block stays between Min_indicate and Max_indicate; at either limit
     * it also sets currentScale to that end's value.
     */
    private float resetInScope(float tempY) {
        //范围内
        if (vertical_start_y1 + tempY <= Max_indicate && vertical_start_y1 + tempY >= Min_indicate) {
            return tempY;
        }
        //最高位置
        else if (vertical_start_y1 + tempY > Max_indicate) {//最大
            currentScale = 220;
            return Max_indicate - vertical_start_y1;
        }
        else if (vertical_start_y1 + tempY < Min_indicate) {//最小
            currentScale = 40;
            return Min_indicate - vertical_start_y1;
        }

        return tempY;
    }

    /**
     * Tests against the bounds drawBlock stored last frame; they are unrotated, which matches mode
     * OFF, the only mode in which this is called.
     */
    private boolean isInblock(float x, float y) {
        return x >= block_start_x && x <= block_end_x && y >= block_start_y && y <= block_end_y;
    }

    /**
     * Each 50 ms tick turns the swing by currentScale / 40 degrees, so one 30° pass takes 30 / (S
     * / 40) * 50 = 60000 / S ms. At 60 that is 1.5° per tick and one pass per second. The swing
     * starts at -15, heading toward +15.
     */
    public void startMoving() {
        mode = Mode.ON;
        schaduleTime = 50;
        del_angle = 9.090909f;
        oritation = 1f;
        del_angle = (float) (currentScale * ((float) schaduleTime / 2000f));
        startAngle = -15;

        isAnimate = true;
        invalidate();
        // A fresh Timer is needed on each start, because a cancelled Timer cannot schedule again.
        timer = new Timer();
        myTimerTask = new MyTimerTask();
        caculateAngle(schaduleTime);


    }

    /**
     * Runs the task at once, then every schaduleTime ms on the Timer's own thread.
     */
    private void caculateAngle(long schaduleTime) {
        timer.schedule(myTimerTask, 0, schaduleTime);
    }

    /**
     * Cancelling stops further ticks, and clearing isAnimate makes the handler ignore a message
     * already posted; the angle returns to 0 for the upright mode-OFF drawing.
     */
    public void stopMiving() {
        mode = Mode.OFF;
        if (timer != null)
            timer.cancel();
        isAnimate = false;
        startAngle = 0;
        invalidate();
    }

    private boolean isAnimate = false;

    /**
     * Only posts to mHandler, since view state changes and invalidate belong on the thread that
     * owns the view.
     */
    private class MyTimerTask extends TimerTask {

        @Override
        public void run() {

            mHandler.sendEmptyMessage(0);

        }

    }

}
