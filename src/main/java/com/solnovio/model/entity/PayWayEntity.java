/*
 * Response wrapper pairing the int status and tipinfo with the PayWay option list.
 */
package com.solnovio.model.entity;

import com.google.gson.annotations.SerializedName;

public class PayWayEntity {
    @SerializedName("status")
    public int status;

    @SerializedName("tipinfo")
    public String tipinfo;

    @SerializedName("data")
    public PayWay data;
}
