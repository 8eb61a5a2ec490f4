/*
 * Gson id and name pair, read from the matching JSON keys.
 */
package com.solnovio.model.entity;

import com.google.gson.annotations.SerializedName;

public class Diaoshi {
    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
}
