/*
 * Wraps a response whose data is a list of Region trees, beside status and tipinfo.
 */
package com.solnovio.model.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RegionEntity {
    @SerializedName("status")
    public int status;
    @SerializedName("tipinfo")
    public String tipInfo;
    @SerializedName("data")
    public List<Region> data;
}
