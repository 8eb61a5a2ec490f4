/*
 * Gson id and name pair, read from keys of the same names.
 */
package com.solnovio.model.entity;

import com.google.gson.annotations.SerializedName;

public class Nandu {
    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
}
