package com.solnovio.ui.views;

import android.content.Context;
import android.widget.FrameLayout;

import com.solnovio.R;

/**
 * One row of a single-choice list: icon, name and a check box (iv_pay_way, tv_pay_name,
 * cb_select). The row takes the clicks, so the list's item click decides the choice.
 */
public class SingleView extends FrameLayout {

    public SingleView(Context context) {
        super(context);
        inflate(context, R.layout.view_single, this);
    }
}
