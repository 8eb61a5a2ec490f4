/*
 * Gson envelope for an add-address reply. Because data maps to the field-less AddAddress, only
 * status and tipinfo carry values.
 */
package com.solnovio.model.entity;

import com.google.gson.annotations.SerializedName;

public class AddAddressEntity {

    @SerializedName("status")
    public int status;
    @SerializedName("data")
    public AddAddress data;
    @SerializedName("tipinfo")
    public String tipInfo;
}
