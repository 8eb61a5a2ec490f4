/*
 * A ViewPager for the post screen whose fixed page indices, SCORE at 0 and TOPIC at 1, are what
 * PostTabIndicator switches on.
 */
package com.solnovio.ui.user;

import android.content.Context;
import android.util.AttributeSet;

import com.solnovio.commonproject.common.lib.modifiedsystemview.ViewPager;

public class PostViewPager extends ViewPager
{
    public static final int SCORE = 0; 
    public static final int TOPIC = 1;

    public PostViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
