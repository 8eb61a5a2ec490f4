/*
 * Shows a swipeable guide of four images with a page indicator, and opens MainActivity while
 * finishing itself when the user taps the last page or swipes left on it. One view per image is
 * inflated up front and kept in viewList; the pager adapter hands out these same views by
 * position, so viewList and images must stay the same length. downX is shared by the touch
 * listeners of all pages to track where a swipe started.
 */
package com.solnovio.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solnovio.R;
import com.solnovio.ui.base.BaseActivity;
import com.solnovio.ui.views.BannerView;
import com.solnovio.ui.views.CirclePageIndicator;
import com.solnovio.utils.PrefUtils;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {
    private int[] images = null;

    private List<View> viewList = new ArrayList<>();

    private float downX = 0, downY = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        PrefUtils.firstUseBata();
        init();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The order here sets the page order; the last entry is the page that can leave the guide.
     */
    private int[] autoGetSplashImages() {
        int[] images = new int[]{
                R.drawable.img_guide1, R.drawable.img_guide3, R.drawable.img_guide2, R.drawable.img_guide4
        };

        return images;
    }

    private void init() {
        images = autoGetSplashImages();


        // Views are made once so instantiateItem reuses them instead of inflating on each page
        // visit.
        for (int i = 0; i < images.length; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_splash, null);
            viewList.add(view);
        }

        BannerView viewpager = (BannerView) findViewById(R.id.viewPager);
        viewpager.setAdapter(new SplashAdapter(this));
        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.banner_indicator);
        indicator.setViewPager(viewpager);

    }

    private void goNextActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }


    private class SplashAdapter extends PagerAdapter {
        private Context mContext;


        public SplashAdapter(Context context) {
            mContext = context;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the cached view; instantiateItem adds the same view back when the page
            // returns.
            container.removeView(viewList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = viewList.get(position);

            ImageView img = (ImageView) view.findViewById(R.id.imageview);
            // images and viewList are indexed together, and position stays below getCount, the
            // size of viewList.
            img.setImageResource(images[position]);
            container.addView(view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the last page, index images.length - 1 (3 with four images), reacts to
                    // a tap.
                    if (position == images.length - 1) {
                        goNextActivity();
                    }
                }
            });

            // On the last page, a swipe to the left leaves the guide
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    if (position == images.length - 1) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                downX = event.getX();
                                break;
                            case MotionEvent.ACTION_MOVE:
                                // If the down event was missed and downX is still 0, the first
                                // move is taken as the start.
                                if (downX == 0) {
                                    downX = event.getX();
                                }
                                break;

                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                                // A leftward move of more than 20 pixels leaves: down at 300 and
                                // up at 250 gives 50, so the guide closes; 290 to 280 gives 10 and
                                // nothing happens.
                                if (downX - event.getX() > 20) {
                                    goNextActivity();
                                    return true;
                                }
                                break;
                        }
                    }
                    // Returning false in every other case lets the click listener and the pager
                    // still get the events.
                    return false;
                }
            });

            return view;
        }

        @Override
        public int getCount() {
            return viewList == null ? 0 : viewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so comparing identity is
            // enough.
            return view == object;
        }
    }
}
