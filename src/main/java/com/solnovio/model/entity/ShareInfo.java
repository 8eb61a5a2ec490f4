/*
 * Holds the title, content, img and url strings for sharing; ShoppingDetail embeds one under
 * shareinfo.
 */
package com.solnovio.model.entity;

import com.google.gson.annotations.SerializedName;

public class ShareInfo {
    @SerializedName("title")
    public String title;

    @SerializedName("content")
    public String content;

    @SerializedName("img")
    public String img;

    @SerializedName("url")
    public String url;
}
