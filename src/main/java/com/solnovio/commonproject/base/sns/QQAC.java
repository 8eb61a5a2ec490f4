/*
 * Gson binding for a token response whose JSON keys such as access_token, expires_in and openid
 * map onto fields; expiresIn is a Long and stays null when absent, while ret defaults to 0.
 */
package com.solnovio.commonproject.base.sns;

import com.google.gson.annotations.SerializedName;

public class QQAC {
    @SerializedName("access_token")
    public String accessToken;

    @SerializedName("pay_token")
    public String payToken;

    @SerializedName("pf")
    public String pf;

    @SerializedName("pfkey")
    public String pfKey;

    @SerializedName("expires_in")
    public Long expiresIn;

    @SerializedName("openid")
    public String openId;

    @SerializedName("ret")
    public int ret;

    @SerializedName("msg")
    public String msg;

}
