/*
 * Gson envelope for a category listing, with a status, a GetCategory under data and the tipinfo
 * text.
 */
package com.solnovio.model.entity;

import com.google.gson.annotations.SerializedName;

public class GetCategoryEntity {

    @SerializedName("status")
    public int status;
    @SerializedName("data")
    public GetCategory data;
    @SerializedName("tipinfo")
    public String tipInfo;
}
