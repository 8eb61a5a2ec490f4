/*
 * Holds an id and name pair, each read from the key of the same name.
 */
package com.solnovio.model.entity;

import com.google.gson.annotations.SerializedName;

public class Paizi {
    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;
}
