/*
 * Shows the search layout, with the window feature requested before super.onCreate, since window
 * features must be requested before content is set.
 */
package com.solnovio.ui;

import android.os.Bundle;

import com.solnovio.R;
import com.solnovio.ui.base.BaseActivity;

/**
 * 搜索
 */
public class SearchActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(1/*Window.FEATURE_NO_TITLE*/);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
    }

}
