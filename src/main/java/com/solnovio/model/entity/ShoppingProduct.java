/*
 * Models one cart entry: ids, name, quantity and price fields at the top, and pInfo holding a
 * shorter product record with a PImage of sized image links. ShoppingCart holds a list of these,
 * and OrderDetail.OPInfo reuses PImage. Most values are strings; total_price is a float and
 * total_cost an int, so an absent key gives 0.
 */
package com.solnovio.model.entity;

import com.google.gson.annotations.SerializedName;

public class ShoppingProduct {
    /**
     * Only the size-suffixed keys are mapped; unlike ShoppingDetail.Image it has no id, img or
     * img_url.
     */
    public class PImage {
        @SerializedName("img_50")
        public String img_50;
        @SerializedName("img_120")
        public String img_120;
        @SerializedName("img_300")
        public String img_300;
        @SerializedName("img_600")
        public String img_600;
        @SerializedName("img_800")
        public String img_800;
    }

    public class PInfo {
        @SerializedName("id")
        public String id;

        @SerializedName("brand_id")
        public String brand_id;

        @SerializedName("cat_id")
        public String cat_id;

        @SerializedName("product_name")
        public String product_name;

        @SerializedName("product_sn")
        public String product_sn;

        @SerializedName("quantity")
        public String quantity;

        @SerializedName("market_price")
        public String market_price;

        @SerializedName("sell_price")
        public String sell_price;

        @SerializedName("cost_price")
        public String cost_price;

        @SerializedName("image")
        public PImage image;

        @SerializedName("is_multiple")
        public String is_multiple;

        @SerializedName("subhead")
        public String subhead;

        @SerializedName("status")
        public String status;
    }

    @SerializedName("id")
    public String id;

    @SerializedName("user_id")
    public String user_id;

    @SerializedName("type")
    public String type;

    @SerializedName("product_id")
    public String product_id;

    @SerializedName("size_id")
    public String size_id;

    @SerializedName("color_id")
    public String color_id;

    @SerializedName("product_name")
    public String product_name;

    @SerializedName("product_sn")
    public String product_sn;

    @SerializedName("quantity")
    public String quantity;

    /**
     * A float, while sell_price and shop_price remain strings, so comparing them needs parsing
     * first.
     */
    @SerializedName("total_price")
    public float total_price;

    /**
     * An int, so a fractional value under total_cost fails to decode.
     */
    @SerializedName("total_cost")
    public int total_cost;

    @SerializedName("over_time")
    public String over_time;

    /**
     * Read from product_info; shares most fields with ShoppingDetail.ProductInfo but holds one
     * PImage instead of an Image array.
     */
    @SerializedName("product_info")
    public PInfo pInfo;

    @SerializedName("add_time")
    public String add_time;

    @SerializedName("update_time")
    public String update_time;

    @SerializedName("shop_price")
    public String shop_price;

    @SerializedName("is_pay")
    public String is_pay;

    @SerializedName("sell_price")
    public String sell_price;
}
