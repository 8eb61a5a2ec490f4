/*
 * FragmentActivity base that subclasses use to bind a shared title bar, close the screen, start
 * other screens and look up pages held by a pager. initTitleView must run after the subclass has
 * set a layout containing the three title ids; otherwise the fields stay null.
 */
package com.solnovio.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.solnovio.R;

/**
 * 加入了fragment的activity
 */
public class BFActivity extends FragmentActivity implements View.OnClickListener {
    protected TextView tvLeft;
    protected TextView tvRight;
    protected TextView tvTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

    }

    public void onClick(View v) {

    }

    protected void initTitleView() {
	tvLeft = (TextView) findViewById(R.id.txt_left);
	tvRight = (TextView) findViewById(R.id.txt_right);
	tvTitle = (TextView) findViewById(R.id.txt_title);
    }

    protected void back() {
	finish();
    }

    protected void fowardToActivity(Intent i) {
	startActivity(i);
    }

    protected void fowardToActivityForResult(Intent i, int requestCode) {
	startActivityForResult(i, requestCode);
    }

    /**
     * The page that a FragmentPagerAdapter on this pager restored at this position, or null.
     */
    protected Fragment findPagerFragment(int pagerId, int position) {
	// For pagerId 7 and position 1 the tag looked up is android:switcher:7:1. Any other id or
	// position finds nothing and returns null.
	return getSupportFragmentManager().findFragmentByTag("android:switcher:" + pagerId + ":" + position);
    }

}
