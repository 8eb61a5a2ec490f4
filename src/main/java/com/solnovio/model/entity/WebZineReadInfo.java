/*
 * Gson model of one image entry: the image, its description, sort and type ints, link fields and a
 * uri. "create_time" is read as a long, not a string.
 */
package com.solnovio.model.entity;

import com.google.gson.annotations.SerializedName;

public class WebZineReadInfo {
    @SerializedName("id")
    public String id;
    @SerializedName("img")
    public String img;
    @SerializedName("img_desc")
    public String imgDesc;
    @SerializedName("img_sort")
    public int imgSort;
    @SerializedName("img_type")
    public int imgType;
    @SerializedName("img_url")
    public String imgUrl;
    @SerializedName("create_time")
    public long createTime;
    @SerializedName("uri")
    public String uri;
}
