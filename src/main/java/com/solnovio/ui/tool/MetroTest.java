/*
 * Bare activity that only sets the activity_metro_test layout and adds no behavior of its own.
 */
package com.solnovio.ui.tool;

import android.os.Bundle;

import com.solnovio.R;
import com.solnovio.ui.base.BaseActivity;

public class MetroTest extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_metro_test);
    }
}
