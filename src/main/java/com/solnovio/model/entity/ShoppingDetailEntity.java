/*
 * Response wrapper pairing the int status and tipinfo with the ShoppingDetail payload.
 */
package com.solnovio.model.entity;

import com.google.gson.annotations.SerializedName;

public class ShoppingDetailEntity {

    @SerializedName("status")
    public int status;

    @SerializedName("tipinfo")
    public String tipInfo;

    @SerializedName("data")
    public ShoppingDetail data;
}
