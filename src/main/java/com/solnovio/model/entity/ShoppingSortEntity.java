/*
 * Wraps a response whose data is a list of ShoppingSort trees, beside status and tipinfo.
 */
package com.solnovio.model.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShoppingSortEntity {

    @SerializedName("status")
    public int status;

    @SerializedName("tipinfo")
    public String tipInfo;

    @SerializedName("data")
    public List<ShoppingSort> data;
}
