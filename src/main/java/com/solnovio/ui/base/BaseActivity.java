/*
 * Plain Activity counterpart of the fragment-enabled base that adds a cart-count view to the title
 * fields. onClick is an empty hook that subclasses override.
 */
package com.solnovio.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solnovio.R;

public class BaseActivity extends Activity implements View.OnClickListener {
    protected TextView tvLeft;
    protected TextView tvRight;
    protected TextView tvTitle;
    protected TextView tvCartNumb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Call after setContentView. Any of the four ids missing from the layout leaves its field
     * null, so screens without a cart badge get a null tvCartNumb.
     */
    protected void initTitleView() {
	tvLeft = (TextView) findViewById(R.id.txt_left);
	tvRight = (TextView) findViewById(R.id.txt_right);
	tvTitle = (TextView) findViewById(R.id.txt_title);
	tvCartNumb = (TextView) findViewById(R.id.tv_cart_numb);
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
}
