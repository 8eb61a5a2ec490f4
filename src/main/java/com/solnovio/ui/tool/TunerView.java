/*
 * Shows a tuner readout. A measured frequency, or one turned into a note from tuning and
 * transpose, becomes a TunerNote through TunerUtils. The note's name parts fill three text views,
 * its frequency is split into whole and hundredths digits, and its offset swings a pointer image.
 * rotatePointer animates from the angle kept in preAngle, so successive readings chain into one
 * continuous swing. stop hides the readout and returns the pointer to zero, and start only makes
 * the readout visible again.
 */
package com.solnovio.ui.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnovio.R;
import com.solnovio.utils.DisplayUtils;

import java.util.Timer;

/**
 * Description: 调音器
 */
public class TunerView extends FrameLayout {

    private Context context;

    private TextView chTxt;
    private TextView sharpTxt;
    private TextView numTxt;
    private TextView hzI;
    private TextView hzD;
    private ImageView pointer;
    private Bitmap pointerBitmap;
    private View layoutHz;
    private View layoutNote;

    private Bitmap resultBitmap;
    private Matrix matrix = new Matrix();

    /**
     * preAngle is where the pointer settled when the last rotation ended, and it is where the next
     * one starts; curAngle is the unsigned size of the latest target.
     */
    private float preAngle = 0;
    private float curAngle = 0;
    private float maxDegree;
    private float degree;
    private float angle;
    private boolean isRotate = false;

    private Timer timer;

    public TunerView(Context context) {
        super(context);
        initView(context);
    }

    public TunerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TunerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // The cast needs ic_tuner_pointer to resolve to a bitmap drawable; any other drawable type
        // throws ClassCastException.
        pointerBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.ic_tuner_pointer)).getBitmap();
        // Inflating into this view must come before the lookups below, which search the inflated
        // children.
        LayoutInflater.from(context).inflate(R.layout.view_tuner, this);
        hzI = (TextView) findViewById(R.id.hz_i);
        hzD = (TextView) findViewById(R.id.hz_d);
        numTxt = (TextView) findViewById(R.id.screen_num);
        sharpTxt = (TextView) findViewById(R.id.screen_sharp);
        chTxt = (TextView) findViewById(R.id.ch_txt);
        pointer = (ImageView) findViewById(R.id.img_pointer);
        layoutHz = findViewById(R.id.layout_hz);
        layoutNote = findViewById(R.id.note_layout);
    }

    public void setCurrentHz(double hz) {
        TunerNote note = TunerUtils.hzToCode(hz);
        //设置音符内容
        showScreen(note);
        //设置hz时显示
        hzI.setText("" + (int) hz);
        hzD.setText(String.format("%02d", (int) (hz * 100) % 100));
        rotatePointer(note.excursion, note.exVal);
    }

    /**
     * Returns the note index chosen by TunerUtils, while the display shows that note's own hz
     * rather than the input value.
     */
    public int setCurrentMidi(double hz, int tuning, int transpose) {
        //设置midi时显示
        TunerNote note = TunerUtils.midiToCode(hz, tuning, transpose);
        showScreen(note);
        hzI.setText("" + (int) note.hz);
        hzD.setText(String.format("%02d", (int) (note.hz * 100) % 100));
        rotatePointer(note.excursion, note.exVal);
        return note.index;
    }

    /**
     * val scales by 0.9 degrees per unit, so val 50 gives 45 degrees; type "minus" negates it, and
     * any other type keeps it positive.
     */
    private void rotatePointer(final String type, int val) {
        isRotate = true;
        DisplayUtils.dip2px(130.0F);
        curAngle = 0.9f * val;
        if ("minus".equals(type)) {
            angle = -curAngle;
        } else {
            angle = curAngle;
        }
        // The pivot is the horizontal centre and bottom edge of the pointer, so it swings about
        // its base like a needle.
        RotateAnimation r1 = new RotateAnimation(preAngle, angle, android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f,
                android.view.animation.Animation.RELATIVE_TO_SELF, 1);
        r1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // preAngle moves to the target only when the swing completes, so the next call
                // starts from the settled angle.
                if ("minus".equals(type)) {
                    preAngle = -curAngle;
                } else {
                    preAngle = curAngle;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        r1.setDuration(180);
        // Fill-after keeps the pointer at the end angle instead of snapping back to its layout
        // position.
        r1.setFillAfter(true);
        r1.setInterpolator(new LinearInterpolator());
        r1.start();
        pointer.setAnimation(r1);
    }

    private Timer getTimer() {
        if (timer == null)
            timer = new Timer();
        return timer;
    }

    private void startRotate(final float degree) {

    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each message either settles at the target and clears isRotate, or advances degree by
            // 2 and animates the rest of the way to maxDegree in 90 ms. For degree 10 and
            // maxDegree 16, three messages step it to 16 and a fourth clears isRotate.
            if (degree >= maxDegree) {
                isRotate = false;
                degree = maxDegree;
            } else {
                degree += 2f;
                RotateAnimation r = new RotateAnimation(degree, maxDegree, android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f,
                        android.view.animation.Animation.RELATIVE_TO_SELF, 1);
                r.setDuration(90);
                r.setFillAfter(true);
                r.setInterpolator(new LinearInterpolator());
                r.start();
                pointer.setAnimation(r);
            }
        }
    };

    private Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Mirror of the handler above for a lower target: degree falls by 2 per message until
            // it is at or below maxDegree.
            if (degree <= maxDegree) {
                isRotate = false;
                degree = maxDegree;
            } else {
                degree -= 2f;
                RotateAnimation r = new RotateAnimation(degree, maxDegree, android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f,
                        android.view.animation.Animation.RELATIVE_TO_SELF, 1);
                r.setDuration(90);
                r.setFillAfter(true);
                r.setInterpolator(new LinearInterpolator());
                r.start();
                pointer.setAnimation(r);
            }
        }
    };

    /**
     * A null note clears all three fields. With a note, each field shows its own value or empty
     * text, because the two checks after the name overwrite the clearing done in the empty-name
     * branch.
     */
    private void showScreen(TunerNote note) {
        if (note != null) {
            if (!TextUtils.isEmpty(note.ch)) {
                chTxt.setText(note.ch);
            } else {
                chTxt.setText("");
                sharpTxt.setText("");
                numTxt.setText("");
            }
            if (!TextUtils.isEmpty(note.note)) {
                sharpTxt.setText(note.note);
            } else {
                sharpTxt.setText("");
            }
            if (!TextUtils.isEmpty(note.num)) {
                numTxt.setText(note.num);
            } else {
                numTxt.setText("");
            }
        } else {
            chTxt.setText("");
            sharpTxt.setText("");
            numTxt.setText("");
        }

    }

    public void stop() {
        layoutHz.setVisibility(INVISIBLE);
        layoutNote.setVisibility(INVISIBLE);
        // Rotating by 0 sends the pointer back to zero from wherever preAngle left it.
        rotatePointer("minus", 0);
    }

    /**
     * The pointer is not moved here, so it keeps its last angle, which is zero after stop.
     */
    public void start() {
        layoutHz.setVisibility(VISIBLE);
        layoutNote.setVisibility(VISIBLE);
    }


}
