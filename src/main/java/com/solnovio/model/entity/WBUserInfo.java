/*
 * Serializable Gson model with a uid, name and avatar, plus three token keys ("token", "token_id"
 * and "access_token"), each kept in its own field.
 */
package com.solnovio.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WBUserInfo implements Serializable{
    @SerializedName("uid")
    public String uid;
    @SerializedName("token")
    public String token;
    @SerializedName("name")
    public String name;
    @SerializedName("avatar")
    public String avatar;
    @SerializedName("token_id")
    public String token_id;
    @SerializedName("access_token")
    public String aToken;
}
