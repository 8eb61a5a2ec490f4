/*
 * Response wrapper pairing the int status and tipinfo with the ShoppingCart payload.
 */
package com.solnovio.model.entity;

import com.google.gson.annotations.SerializedName;

public class ShoppingCartEntity {
    @SerializedName("status")
    public int status;

    @SerializedName("tipinfo")
    public String tipInfo;

    @SerializedName("data")
    public ShoppingCart data;
}
