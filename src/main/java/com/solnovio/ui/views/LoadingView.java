package com.solnovio.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solnovio.R;

/**
 * Page loading indicator: a spinner with a "loading" line that runs between startLoading() and
 * stopLoading().
 */
public class LoadingView extends LinearLayout {

    private ProgressBar mProgress;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mProgress = new ProgressBar(context);
        mProgress.setIndeterminate(true);
        addView(mProgress, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        TextView text = new TextView(context);
        text.setText(R.string.view_loading);
        addView(text, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public void startLoading() {
        mProgress.setVisibility(View.VISIBLE);
    }

    /**
     * Stops the spinner; the owner hides the view itself.
     */
    public void stopLoading() {
        mProgress.setVisibility(View.GONE);
    }
}
