/*
 * Models a product detail response: pInfo holds the product, brandInfo its brand, attrList its
 * attribute rows and shareinfo the share data. Image and ProductInfo are also used by PayOrder,
 * OrderDetail and ShoppingIndex, so their fields shape those payloads too. Each value is read from
 * the SerializedName key beside it, and nearly all are strings, including prices, counts and
 * times. chatlink has no annotation, so Gson would fill it only from a chatlink key.
 */
package com.solnovio.model.entity;

import com.google.gson.annotations.SerializedName;

public class ShoppingDetail {

    /**
     * An image record with one string for each size-suffixed key from img_50 to img_800, plus img
     * and img_url.
     */
    public class Image{
        @SerializedName("id")
        public String id;
        @SerializedName("product_id")
        public String product_id;
        @SerializedName("img")
        public String img;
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
        @SerializedName("img_url")
        public String img_url;
        @SerializedName("add_time")
        public String add_time;
    }

    /**
     * Pairs an id with a nested Image object read from img.
     */
    public class Color{
        @SerializedName("id")
        public String id;

        @SerializedName("img")
        public Image img;
    }

    /**
     * The JSON key is "1", which cannot start a Java identifier, so SerializedName maps it onto
     * color; other keys in that object are not read.
     */
    public class SameColors{
        @SerializedName("1")
        public Color color;
    }

    /**
     * One size option; its quantity is kept as a string.
     */
    public class ProductSize{
        @SerializedName("id")
        public String id;
        @SerializedName("attr_name")
        public String attr_name;
        @SerializedName("quantity")
        public String quantity;
    }

    /**
     * Full product record, reused by order lines and home page modules; prices, stock, times and
     * flags are strings the caller must parse.
     */
    public class ProductInfo{
        @SerializedName("id")
        public String id;

        @SerializedName("brand_id")
        public String brand_id;

        @SerializedName("cat_id")
        public String cat_id;

        @SerializedName("origin_id")
        public String origin_id;

        @SerializedName("size_id")
        public String size_id;

        @SerializedName("color_id")
        public String color_id;

        /**
         * color_ids and size_ids arrive as single strings, while sizes holds decoded ProductSize
         * objects.
         */
        @SerializedName("color_ids")
        public String color_ids;

        @SerializedName("size_ids")
        public String size_ids;

        @SerializedName("sizes")
        public ProductSize[] sizes;

        @SerializedName("product_name")
        public String product_name;

        @SerializedName("product_sn")
        public String product_sn;

        @SerializedName("product_size")
        public String product_size;

        @SerializedName("product_material")
        public String product_material;

        @SerializedName("product_notice")
        public String product_notice;

        @SerializedName("product_return")
        public String product_return;

        @SerializedName("product_maintain")
        public String product_maintain;

        @SerializedName("product_service")
        public String product_service;

        @SerializedName("weight")
        public String weight;

        @SerializedName("quantity")
        public String quantity;

        @SerializedName("market_price")
        public String market_price;

        @SerializedName("sell_price")
        public String sell_price;

        @SerializedName("cost_price")
        public String cost_price;

        @SerializedName("subhead")
        public String subhead;

        @SerializedName("describtion")
        public String describtion;

        @SerializedName("keywords")
        public String keywords;

        @SerializedName("vedio_url")
        public String vedio_url;

        /**
         * An array of Image, one entry per picture; a missing key leaves null rather than an empty
         * array.
         */
        @SerializedName("img")
        public Image[] img;

        @SerializedName("same_color_products")
        public String same_color_products;

        @SerializedName("sold_num")
        public String sold_num;

        @SerializedName("like_num")
        public String like_num;

        @SerializedName("discount")
        public String discount;

        @SerializedName("warranty")
        public String warranty;

        @SerializedName("add_time")
        public String add_time;

        @SerializedName("is_show")
        public String is_show;

        @SerializedName("status")
        public String status;

        @SerializedName("is_multiple")
        public String is_multiple;

        @SerializedName("promote_price")
        public String promote_price;

        @SerializedName("promote_start_time")
        public String promote_start_time;

        @SerializedName("promote_end_time")
        public String promote_end_time;

        @SerializedName("use_life")
        public String use_life;

        @SerializedName("use_notice")
        public String use_notice;

        @SerializedName("make_date")
        public String make_date;
    }

    /**
     * Holds two Cat entries read from catone and cattwo.
     */
    public class Cake{
        @SerializedName("catone")
        public Cat catone;
        @SerializedName("cattwo")
        public Cat cattwo;
    }

    public class Cat{
        @SerializedName("id")
        public String id;
        @SerializedName("cat_name")
        public String cat_name;
    }

    /**
     * Brand record shown with the product; every field, including sort and is_show, is a string.
     */
    public class BrandInfo{
        @SerializedName("id")
        public String id;
        @SerializedName("brand_name")
        public String brand_name;
        @SerializedName("title")
        public String title;
        @SerializedName("english_name")
        public String english_name;
        @SerializedName("brand_logo")
        public String brand_logo;
        @SerializedName("from_city")
        public String from_city;
        @SerializedName("tel")
        public String tel;
        @SerializedName("mobile")
        public String mobile;
        @SerializedName("site_url")
        public String site_url;
        @SerializedName("address")
        public String address;
        @SerializedName("describtion")
        public String describtion;
        @SerializedName("keywords")
        public String keywords;
        @SerializedName("sort")
        public String sort;
        @SerializedName("is_show")
        public String is_show;
        @SerializedName("add_time")
        public String add_time;
    }

    @SerializedName("pInfo")
    public ProductInfo pInfo;

    @SerializedName("brandInfo")
    public BrandInfo brandInfo;

    /**
     * Decoded as an array, so a missing key leaves null rather than an empty array.
     */
    @SerializedName("attrList")
    public ProductAttribute[] attrList;

    @SerializedName("shareinfo")
    public ShareInfo shareinfo;

    //chat中获取商品链接专用
    public String chatlink;

    /**
     * Static, unlike the other nested types, so it can be built without an enclosing
     * ShoppingDetail instance.
     */
    public static class ProductAttribute{
        @SerializedName("attr")
        public String attr;

        @SerializedName("attr_name")
        public String attr_name;

        @SerializedName("attr_content")
        public String attr_content;
    }
}
