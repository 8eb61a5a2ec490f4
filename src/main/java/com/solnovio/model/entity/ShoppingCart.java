/*
 * Models a cart response: products lists each ShoppingProduct entry, totalAmount carries the
 * summed figures, and orderType is an int. Unlike most entities here, the money values are floats,
 * so missing keys decode as 0 rather than null.
 */
package com.solnovio.model.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShoppingCart {
    public class TotalAmount {
        @SerializedName("product_amount")
        public float product_amount; // 商品总金额

        @SerializedName("shipping_fee")
        public float shipping_fee; // 运费

        @SerializedName("coupon_amount")
        public float coupon_amount; // 优惠券金额

        @SerializedName("reduce_amount")
        public float reduce_amount; // 优惠金额

        /**
         * Worked example: 100 + 10 - 20 - 5 gives 85; the value is read from the response, not
         * computed here.
         */
        @SerializedName("final_amount")
        public float final_amount; // 最终金额 即用户实际支付的金额 = 商品总金额 + 运费 - 优惠券 - 优惠

        @SerializedName("coupon_id")
        public float coupon_id; // 优惠券id

        @SerializedName("quantity")
        public int quantity;//所有商品总数
    }

    @SerializedName("list")
    public List<ShoppingProduct> products;

    @SerializedName("total")
    public TotalAmount totalAmount;

    @SerializedName("order_type")
    public int orderType;
}
