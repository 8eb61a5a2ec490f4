/*
 * Once startTiming is called, the button disables itself for 60 seconds and shows the seconds
 * left, then restores its label, background and enabled state. Each constructor calls init, which
 * sets the ready look and builds one CountDownTimer that startTiming reuses. The number shown
 * comes from a counter inside that timer, not from millisUntilFinished.
 */
package com.solnovio.ui.views;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.solnovio.R;

public class MobileCheckButton extends AppCompatButton {
    private CountDownTimer timer;
    private String enableStr = "获取验证码";
    private String unableStr = "秒后可重新获取验证码";
    private long millisInFuture = 60000;
    private long startNum = 60;

    public MobileCheckButton(Context context) {
        super(context);
        init();
    }

    public MobileCheckButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MobileCheckButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setText(enableStr);
        setBackgroundResource(R.drawable.bg_btn_brown);
        setEnabled(true);
        initTimer();
    }

    private void initTimer() {
        timer = new CountDownTimer(millisInFuture, 1000) {
            // Shadows the outer startNum. It drops by one on each onTick and is set back to 60 in
            // onFinish, so a later run starts from 60 again.
            private int startNum = 60;

            @Override
            public void onTick(long millisUntilFinished) {
                MobileCheckButton.this.setText(startNum + unableStr);
                startNum--;
            }

            @Override
            public void onFinish() {
                MobileCheckButton.this.setText(enableStr);
                MobileCheckButton.this.setBackgroundResource(R.drawable.bg_btn_brown);
                MobileCheckButton.this.setEnabled(true);
                startNum = 60;
            }
        };
    }

    /**
     * The button stays disabled until onFinish, so it cannot be tapped mid-countdown.
     */
    public void startTiming() {
        timer.start();
        setEnabled(false);
        setBackgroundResource(R.drawable.bg_btn_brown_50);
    }
}
