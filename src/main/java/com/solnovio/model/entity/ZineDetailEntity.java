/*
 * Gson envelope whose "data" object is parsed into the Zine model as data.
 */
package com.solnovio.model.entity;

import com.google.gson.annotations.SerializedName;

public class ZineDetailEntity{
    @SerializedName("status")
    public int status;
    @SerializedName("tipinfo")
    public String tipinfo;
    @SerializedName("data")
    public Zine data;
}
