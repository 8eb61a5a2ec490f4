/*
 * Holds one singer record read by key; date is a long, tabs and style are ints and the rest are
 * strings, so a missing style reads as 0, the first coded value.
 */
package com.solnovio.model.entity;

import com.google.gson.annotations.SerializedName;

public class Singer {

    @SerializedName("id")
    public String id;

    @SerializedName("date")
    public long date; //创建谱子的时间

    @SerializedName("tabs")
    public int tabs;

    @SerializedName("name")
    public String name;

    @SerializedName("zimu")
    public String zimu;

    @SerializedName("face")
    public String face;

    @SerializedName("style")
    public int style; //风格 0 通用 1 华语 2 欧美 3 日韩

    @SerializedName("dangan")
    public String dangan;
}
