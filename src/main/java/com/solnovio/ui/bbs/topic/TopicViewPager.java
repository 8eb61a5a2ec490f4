/*
 * Holds the page indexes that the topic tab indicator switches between: new topics at 0 and hot
 * topics at 1.
 */
package com.solnovio.ui.bbs.topic;

import android.content.Context;
import android.util.AttributeSet;

import com.solnovio.commonproject.common.lib.modifiedsystemview.ViewPager;

public class TopicViewPager extends ViewPager {
    public static final int INDEX_NEW=0;
    public static final int INDEX_HOT=1;
    public TopicViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
