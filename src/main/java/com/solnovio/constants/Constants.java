/*
 * Shared codes for the payment and cart flows: pay channel names, pay-way and purchase flags,
 * order types and cart goods types, all kept as strings to compare with or send as plain values.
 */
package com.solnovio.constants;

public class Constants {
    public static final int CHOOSE_PHOTO = 0X03e9;
    /**
     * Not final, so any code can overwrite it at run time, unlike APP_ID_WX below.
     */
    public static String WX_APP_ID = "";
    public static final String APP_ID_WX = "YOUR_WECHAT_APP_ID"; //微信appid

    public static final String PAY_CHANNEL_WX = "wechat";
    public static final String PAY_CHANNEL_ALIPAY = "alipay";
    /**
     * The three pay-way codes are distinct strings, so an equality check matches exactly one of
     * them.
     */
    public static final String BUY_ONLINE_PAYWAY = "2";
    public static final String FREE_PAYWAY = "0";
    public static final String VIP_PAYWAY = "1";
    public static final String NO_BOUGHT_ONLINE = "0";
    public static final String IS_BOUGHT_ONLINE = "1";
    public static final String BUY_NOW_DEFAULT = "0";
    public static final String ORDER_TYPE_PHYSICAL = "1";
    public static final String ORDER_TYPE_VIRTUAL = "2";
    public static final String ORDER_TYPE_MIX = "3";
    public static final String CART_GOODS_TYPE_VIRTUAL_TAB = "virtual_tab";
    public static final String CART_GOODS_TYPE_VIRTUAL_ZINE = "virtual_zine";
    public static final String CART_GOODS_TYPE_PRODUCT = "product";
    public static final String CART_GOODS_TYPE_TAB = "tab";
    public static final String CART_GOODS_TYPE_ZINE = "zine";
}
