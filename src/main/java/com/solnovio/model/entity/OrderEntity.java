/*
 * Decodes a response whose data holds only an order's order_sn, beside the usual int status and
 * tip text.
 */
package com.solnovio.model.entity;

import com.google.gson.annotations.SerializedName;

public class OrderEntity {

    @SerializedName("status")
    public int status;
    @SerializedName("tipinfo")
    public String tipInfo;
    @SerializedName("data")
    public Order data;

    public class Order{
        @SerializedName("order_sn")
        public String order_sn;
    }
}
