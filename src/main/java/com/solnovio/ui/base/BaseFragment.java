/*
 * Fragment base whose toRefresh hook does nothing unless a subclass overrides it.
 */
package com.solnovio.ui.base;

import android.support.v4.app.Fragment;

/**
 * fragment基类
 */
public class BaseFragment extends Fragment {
    public void toRefresh() {
    }
}
