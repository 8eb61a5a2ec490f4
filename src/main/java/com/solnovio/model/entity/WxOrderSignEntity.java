/*
 * Gson envelope whose "data" object is parsed into an OrderSign held in data.
 */
package com.solnovio.model.entity;

import com.google.gson.annotations.SerializedName;

public class WxOrderSignEntity {

    @SerializedName("status")
    public int status;
    @SerializedName("tipinfo")
    public String tipinfo;
    @SerializedName("data")
    public OrderSign data;


}
