/*
 * Decodes responses that carry only the int status and tipinfo, with no data.
 */
package com.solnovio.model.entity;

import com.google.gson.annotations.SerializedName;

public class SimpleEntity {

    @SerializedName("status")
    public int status;

    @SerializedName("tipinfo")
    public String tipInfo;
}
