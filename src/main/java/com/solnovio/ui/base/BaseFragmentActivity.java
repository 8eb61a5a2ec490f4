package com.solnovio.ui.base;

import android.os.Bundle;

/**
 * Fragment activity whose content comes from getLayoutById(). Subclasses call initView() once
 * they are ready for it.
 */
public abstract class BaseFragmentActivity extends BFActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutById());
    }

    /**
     * Looks up the title bar views; overrides call super first.
     */
    protected void initView() {
        initTitleView();
    }

    protected abstract int getLayoutById();
}
