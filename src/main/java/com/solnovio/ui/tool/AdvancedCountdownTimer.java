package com.solnovio.ui.tool;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

/**
 * Countdown on the main thread: onTick every countDownInterval ms with the time left and the
 * share of the time that has passed (0 to 100), then onFinish. cancel stops it and forgets the
 * progress, so cancel then resume counts the whole time again.
 */
public abstract class AdvancedCountdownTimer {

    private static final int MSG_RUN = 1;

    private final long mMillisInFuture;
    private final long mCountdownInterval;
    private long mStopTimeInFuture;
    private boolean mRunning;

    public AdvancedCountdownTimer(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    public abstract void onTick(long millisUntilFinished, int percent);

    public abstract void onFinish();

    /**
     * Counts the whole time from now, restarting a countdown that is running.
     */
    public synchronized final void start() {
        mHandler.removeMessages(MSG_RUN);
        mRunning = true;
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
        mHandler.sendMessage(mHandler.obtainMessage(MSG_RUN));
    }

    /**
     * Stops the countdown without calling onFinish.
     */
    public synchronized final void cancel() {
        mRunning = false;
        mHandler.removeMessages(MSG_RUN);
    }

    /**
     * Starts the countdown again if it is stopped; a running one goes on as it is.
     */
    public synchronized final void resume() {
        if (!mRunning) {
            start();
        }
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            synchronized (AdvancedCountdownTimer.this) {
                if (!mRunning) {
                    return;
                }
                long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
                if (millisLeft <= 0) {
                    mRunning = false;
                    onFinish();
                } else {
                    int percent = (int) ((mMillisInFuture - millisLeft) * 100 / mMillisInFuture);
                    onTick(millisLeft, percent);
                    // The last tick comes early enough that onFinish is not late.
                    sendMessageDelayed(obtainMessage(MSG_RUN), Math.min(millisLeft, mCountdownInterval));
                }
            }
        }
    };
}
