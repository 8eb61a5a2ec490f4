/*
 * Wraps an order detail response: an int status, the tipinfo text and the OrderDetail payload
 * under data.
 */
package com.solnovio.model.entity;

import com.google.gson.annotations.SerializedName;

public class OrderDetailEntity {
    @SerializedName("status")
    public int status;
    @SerializedName("tipinfo")
    public String tipinfo;
    @SerializedName("data")
    public OrderDetail data;
}
