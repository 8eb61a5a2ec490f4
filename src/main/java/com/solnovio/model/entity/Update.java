/*
 * Version record parsed by Gson; the JSON "description" key fills updateDesc and "create_time"
 * fills createTime as a string.
 */
package com.solnovio.model.entity;

import com.google.gson.annotations.SerializedName;

public class Update {
    @SerializedName("version")
    public String version;
    @SerializedName("title")
    public String title;
    @SerializedName("description")
    public String updateDesc;
    @SerializedName("url")
    public String url;
    @SerializedName("create_time")
    public String createTime;
}
