/*
 * Gson envelope for a version check whose "data" object is parsed into an Update named content.
 */
package com.solnovio.model.entity;

import com.google.gson.annotations.SerializedName;

public class UpdateEntity {
    @SerializedName("status")
    public int status;
    @SerializedName("tipinfo")
    public String tipInfo;
    @SerializedName("data")
    public Update content;
}
