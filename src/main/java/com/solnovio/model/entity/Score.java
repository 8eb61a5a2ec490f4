/*
 * Describes one score item as decoded from JSON: ids, singer, owner, view count, media links,
 * price, payway and flags. Most values stay strings; date is a long, type an int and downs a
 * boolean, so absent keys leave 0 or false rather than null. A missing type therefore reads as 0,
 * the first coded value.
 */
package com.solnovio.model.entity;

import com.google.gson.annotations.SerializedName;

public class Score {
    @SerializedName("id")
    public String id;

    @SerializedName("gid")
    public String gid;

    @SerializedName("oid")
    public String oid;

    /**
     * The JSON key is class, a Java keyword, so SerializedName maps it onto a field with a legal
     * name.
     */
    @SerializedName("class")
    public String categoryId;

    @SerializedName("singer")
    public String singer;

    @SerializedName("canplay")
    public String canPlay; // 1 可播放 0 不可播放

    @SerializedName("owner")
    public String owner;

    @SerializedName("views")
    public String views; // 查看数

    @SerializedName("date")
    public long date;

    @SerializedName("isbest")
    public String isbest;

    @SerializedName("hasbuyed")
    public String hasbuyed;

    @SerializedName("video_url")
    public String video_url;

    @SerializedName("audio_url")
    public String audio_url;

    @SerializedName("tabname")
    public String tabname;

    @SerializedName("type")
    public int type; // 0 免费。 1 测试。2 付费。 3 作者自己

    @SerializedName("downs")
    public boolean downs; //是否允下载

    @SerializedName("sell_price")
    public String sell_price;

    @SerializedName("payway")
    public String payway;

    @SerializedName("play_notice")
    public String play_notice;
}
