/*
 * Plain Gson model of one forum thread row, with each field filled from the JSON key named in its
 * annotation. Both TopicEntity and UserPostsEntity deserialize their lists into it.
 */
package com.solnovio.model.entity;

import com.google.gson.annotations.SerializedName;

public class Topic {
    @SerializedName("tid")
    public String tid;
    @SerializedName("pid")
    public String pid;
    @SerializedName("fid")
    public String fid;
    /**
     * Read as a JSON boolean, unlike the int-typed flags such as digest and vip.
     */
    @SerializedName("closed")
    public boolean closed;
    @SerializedName("authorid")
    public String authorid;
    @SerializedName("replies")
    public int replies;
    @SerializedName("views")
    public int views;
    @SerializedName("displayorder")
    public int displayorder;
    @SerializedName("digest")
    public int digest;
    @SerializedName("iconid")
    public String iconid;
    @SerializedName("subject")
    public String subject;
    @SerializedName("highlight")
    public String highlight;
    @SerializedName("author")
    public String author;
    @SerializedName("vip")
    public int vip;
    @SerializedName("isteam")
    public String isteam;
    @SerializedName("attachment")
    public int attachment;
    @SerializedName("lastpost")
    public String lastpost;
    @SerializedName("lastposter")
    public String lastposter;
    @SerializedName("dateline")
    public String dateline;
    /**
     * The JSON key "avatar" lands in avatarUrl, so the field name differs from the key.
     */
    @SerializedName("avatar")
    public String  avatarUrl;
}
