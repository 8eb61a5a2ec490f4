/*
 * Response wrapper pairing the int status and tipinfo with the TabCategory lists.
 */
package com.solnovio.model.entity;

import com.google.gson.annotations.SerializedName;

public class TabCategoryEntity {

    @SerializedName("status")
    public int status;

    @SerializedName("tipinfo")
    public String tipInfo;

    @SerializedName("data")
    public TabCategory data;
}
