/*
 * Gson id and name pair, each read from the JSON key of the same name.
 */
package com.solnovio.model.entity;

import com.google.gson.annotations.SerializedName;

public class Biandiaojia {
    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
}
