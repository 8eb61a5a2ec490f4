/*
 * Gson envelope whose data is an array of GetAddress entries, so one reply can carry several
 * addresses.
 */
package com.solnovio.model.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetAddressEntity {

    @SerializedName("status")
    public int status;
    @SerializedName("data")
    public List<GetAddress> data;
    @SerializedName("tipinfo")
    public String tipInfo;
}
