/*
 * Response wrapper pairing the int status and tipinfo with a PayOrder list of orders.
 */
package com.solnovio.model.entity;

import com.google.gson.annotations.SerializedName;

public class PayOrderEntity {
    @SerializedName("status")
    public int status;
    @SerializedName("tipinfo")
    public String tipinfo;
    @SerializedName("data")
    public PayOrder data;
}
