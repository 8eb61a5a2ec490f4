/*
 * Holds mutable static fields that any class can read and write: activity references, purchase
 * flags, an order amount, the selected sort and brand, addresses and a chosen Chit. Values last
 * until reassigned or the process ends.
 */
package com.solnovio.ui.shopping;

import com.solnovio.model.entity.GetAddress;
import com.solnovio.model.entity.GetChitEntity;
import com.solnovio.model.entity.ShoppingSort;
import com.solnovio.ui.MainActivity;
import com.solnovio.ui.WebActivity;
import com.solnovio.ui.shopping.cart.CheckShoppingOrderActivity;

import java.util.ArrayList;
import java.util.List;

public class ShoppingParams {
    public static CheckShoppingOrderActivity checkShoppingOrderActivity;
    public static MainActivity mainActivity = null;
    public static WebActivity webActivity = null;

    public static boolean isDoBought = false;
    public static boolean isVip = false;

    public static double orderAmount = 0;
    public static String GoodsType = "";
    public static ShoppingSort selectSort,selectBrand;
    public static GetAddress showAddress,needChangeAddress;
    public static GetChitEntity.Chit chooseChit;
    /**
     * Starts as an empty list rather than null, so callers can add to it before any assignment.
     */
    public static List<ShoppingSort> goodsTypeList = new ArrayList<>();
}
