/*
 * Gson model of one goods section, as listed in HomeIndexEntity's goodsList. It holds an image,
 * link, title, and start and end times as strings, plus its products as
 * ShoppingDetail.ProductInfo.
 */
package com.solnovio.model.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Goods {
    @SerializedName("img")
    public String img;
    @SerializedName("link")
    public String link;
    @SerializedName("list")
    public List<ShoppingDetail.ProductInfo> list;
    @SerializedName("title")
    public String title;
    @SerializedName("start_time")
    public String start_time;
    @SerializedName("end_time")
    public String end_time;
}
