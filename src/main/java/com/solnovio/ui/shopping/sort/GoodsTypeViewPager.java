/*
 * A ViewPager subclass whose only additions are the three page positions (hot, newest, price),
 * which the sort tab indicator and SortGoodsActivity share.
 */
package com.solnovio.ui.shopping.sort;

import android.content.Context;
import android.util.AttributeSet;

import com.solnovio.commonproject.common.lib.modifiedsystemview.ViewPager;

/**
 * 分类tab页面切换viewPager
 */
public class GoodsTypeViewPager extends ViewPager {
    public static final int GOODS_HOT = 0;

    public static final int GOODS_NEW = 1;

    public static final int GOODS_PRICE = 2;

    public GoodsTypeViewPager(Context paramContext,
                          AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }
}
