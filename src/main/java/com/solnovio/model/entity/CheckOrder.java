/*
 * Gson model of an order check result. It holds a count, money amounts as floats, payment info,
 * the shipping address as a GetAddress and the product list. Every key matches its field name
 * except order_type, which is read into orderType.
 */
package com.solnovio.model.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CheckOrder {
    @SerializedName("order_type")
    public String orderType;
    @SerializedName("quantity")
    public int quantity;
    @SerializedName("pay_info")
    public PayInfo pay_info;
    /**
     * All amounts are floats, so values such as 0.1 are held inexactly, and sums built from them
     * can drift by small fractions.
     */
    @SerializedName("product_amount")
    public float product_amount;
    @SerializedName("shipping_fee")
    public float shipping_fee;
    @SerializedName("final_shipping_fee")
    public float final_shipping_fee;
    @SerializedName("discount")
    public float discount;
    @SerializedName("coupon_amount")
    public float coupon_amount;
    @SerializedName("order_amount")
    public float order_amount;
    /**
     * Here add_time is a long, while GetAddress keeps its own add_time as a string.
     */
    @SerializedName("add_time")
    public long add_time;
    @SerializedName("need_pay_amount")
    public float need_pay_amount;
    @SerializedName("address_info")
    public GetAddress address_info;
    @SerializedName("productList")
    public List<ShoppingProduct> productList;

    /**
     * Every payment value is kept as a string, including flags such as is_plat and is_valid, so
     * checks on them must compare text.
     */
    public class PayInfo{
        @SerializedName("id")
        public String id;
        @SerializedName("is_plat")
        public String is_plat;
        @SerializedName("is_valid")
        public String is_valid;
        @SerializedName("parent_id")
        public String parent_id;
        @SerializedName("pay_code")
        public String pay_code;
        @SerializedName("pay_name")
        public String pay_name;
        @SerializedName("payment_logo")
        public String payment_logo;
        @SerializedName("sort")
        public String sort;

    }
}
