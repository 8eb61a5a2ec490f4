/*
 * Shows a splash ad read from preferences, then opens MainActivity. onCreate goes straight on when
 * the ad has no image. Otherwise it loads the bitmap with PicassoUtil, whose success callback
 * hands it to mHandler as a what==1 message. The handler starts the showTime countdown, fits the
 * image to the screen, shows it, and leaves at once if the ad is disabled or outside its time
 * window. The countdown, a load error and a return from the ad's web page all end in next().
 * Tapping the ad cancels everything pending on mHandler before opening WebActivity.
 */
package com.solnovio.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solnovio.R;
import com.solnovio.model.entity.AdSplash;
import com.solnovio.ui.base.BaseActivity;
import com.solnovio.utils.PicassoUtil;
import com.solnovio.utils.PrefUtils;

public class AdSplashActivity extends BaseActivity {
    private ImageView adImg;
    private AdSplash model;
    /**
     * Built with the no-argument constructor, so it runs on the main looper that created the
     * activity. Message what==1 carries the loaded Bitmap in obj.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                if (msg.what == 1) {
                    // The countdown is posted before the time check below. When isTimeOut leaves
                    // early, the runnable later calls next() again, and the isFinishing guard
                    // drops that second call.
                    startCountDown(model.showTime);
                    int screenWidth = PrefUtils.getDeviceScreenSize().widthPixels;
                    int screenHeight = PrefUtils.getDeviceScreenSize().heightPixels;
                    // Scales the bitmap's height to the screen width, multiplying before dividing
                    // to keep integer precision. Example: on a 1080x1920 screen, a 540x600 bitmap
                    // gives 600*1080/540 = 1200. That is under 1920, so the view becomes full
                    // width with wrap-content height capped at 1200. A 540x1200 bitmap gives 2400
                    // and is centre-cropped instead.
                    int height = ((Bitmap) msg.obj).getHeight() * screenWidth / ((Bitmap) msg.obj).getWidth();
                    if (height < screenHeight) {
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) adImg.getLayoutParams();
                        lp.width = screenWidth;
                        lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                        adImg.setLayoutParams(lp);
                        adImg.setMaxWidth(screenWidth);
                        adImg.setMaxHeight(height);
                    } else {
                        adImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }
                    adImg.setImageBitmap((Bitmap) msg.obj);
                    // The image is set before this check, so an expired ad is drawn briefly and
                    // then the activity leaves without waiting for showTime.
                    if (isTimeOut(model)) {
                        next();
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        model = PrefUtils.getAd(this);
        setContentView(R.layout.activity_ad);
        adImg = (ImageView) findViewById(R.id.ad);
        adImg.setOnClickListener(this);
        if (TextUtils.isEmpty(model.img)) {
            Intent i = new Intent(this, MainActivity.class);
            startActivity(i);
            finish();
        } else {
            PicassoUtil.loadingBitmap(model.img, new PicassoUtil.CallBack() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    Message msg = new Message();
                    msg.obj = bitmap;
                    msg.what = 1;
                    mHandler.sendMessage(msg);
                }

                @Override
                public void onPreLoad() {

                }

                @Override
                public void onError() {
                    next();
                }
            }, this);
        }
    }

    private void next() {
        // The countdown, a timed-out ad and a load error may each get here: open the main screen once.
        if (isFinishing())
            return;
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
        finish();
    }

    private boolean isTimeOut(AdSplash ad) {
        long timeStamp = System.currentTimeMillis() / 1000;
        // Times are compared in whole seconds, so timeSpan.start and end are read as epoch
        // seconds. Example: start=100, end=200, now=250 gives true. A null ad, isShow false or a
        // missing timeSpan also count as timed out.
        return ad == null || !ad.isShow || ad.timeSpan == null || timeStamp < ad.timeSpan.start || timeStamp > ad.timeSpan.end;
    }

    /**
     * showTime is in seconds, for example 3 becomes 3000 ms. The runnable goes on mHandler, so
     * removeCallbacksAndMessages(null) in onClick cancels it.
     */
    protected void startCountDown(int showTime) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                next();
            }
        }, showTime * 1000);
    }

    /**
     * Back from the ad's page: the main screen, not the ad again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        next();
    }

    //活动广告栏跳转
    @Override
    public void onClick(View view) {
        super.onClick(view);
        Intent i = new Intent();
        switch (view.getId()) {
            case R.id.ad:
                // The user stays on the ad's page: the countdown stops, and onRestart moves on.
                mHandler.removeCallbacksAndMessages(null);
                i.setClass(this, WebActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // imgUrl serves as the id in the target path and also as score_id.
                i.putExtra("target_url", "tab/detail?id=" + model.imgUrl);
                i.putExtra("title", model.adDesc);
                i.putExtra("score_id", model.imgUrl);
                i.putExtra("web_type", 0);
                i.putExtra("score_type", -1);
                startActivityForResult(i, 30040);
                break;
        }
    }
}
