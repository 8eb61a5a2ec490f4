/*
 * Decodes a response whose data is one plain string, beside the int status and tipinfo.
 */
package com.solnovio.model.entity;

import com.google.gson.annotations.SerializedName;

public class OrderSignEntity {
    @SerializedName("status")
    public int status;

    @SerializedName("tipinfo")
    public String tipinfo;

    @SerializedName("data")
    public String data;
}
