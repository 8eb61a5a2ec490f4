/*
 * Gson envelope for an order check, with a status, a CheckOrder under data and the tipinfo text.
 */
package com.solnovio.model.entity;

import com.google.gson.annotations.SerializedName;

public class CheckOrderEntity {
    @SerializedName("status")
    public int status;
    @SerializedName("data")
    public CheckOrder data;
    @SerializedName("tipinfo")
    public String tipInfo;
}
