/*
 * Gson envelope whose "data" object is parsed into a UserInfo held in userInfo.
 */
package com.solnovio.model.entity;

import com.google.gson.annotations.SerializedName;

public class UserInfoEntity {
    @SerializedName("status")
    public int status;
    @SerializedName("tipinfo")
    public String tipInfo;
    @SerializedName("data")
    public UserInfo userInfo;
}
