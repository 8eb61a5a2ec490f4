package com.solnovio.model.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 微信支付签名，字段与 PayReq 一一对应
 */
public class OrderSign {
    @SerializedName("appid")
    public String appid;
    @SerializedName("partnerid")
    public String partnerid;
    @SerializedName("prepayid")
    public String prepayid;
    @SerializedName("noncestr")
    public String noncestr;
    @SerializedName("timestamp")
    public String timestamp;
    /**
     * The JSON key is package, which is a Java keyword, so the field needs a different name.
     */
    @SerializedName("package")
    public String payPackage;
    @SerializedName("sign")
    public String sign;
}
