/*
 * Serializable Gson model of a user record with ids, profile fields and several tokens.
 */
package com.solnovio.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserInfo implements Serializable{
    @SerializedName("uid")
    public String uid;
    @SerializedName("token")
    public String accessToken;
    /**
     * "new" is a Java keyword, so this key maps to isNew.
     */
    @SerializedName("new")
    public int isNew;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("sex")
    public int sex;
    @SerializedName("headimgurl")
    public String headimgurl;
    @SerializedName("province")
    public String province;
    @SerializedName("city")
    public String city;
    @SerializedName("openid")
    public String openid;
    @SerializedName("unionid")
    public String unionid;
    /**
     * "access_token" is a different key from "token"; it fills aToken, not accessToken.
     */
    @SerializedName("access_token")
    public String aToken;
    @SerializedName("refresh_token")
    public String refreshToken;
}
