/*
 * Decodes a push payload into msg text, an int type from the coded list below, and the typeid
 * string as typeId.
 */
package com.solnovio.model.entity;

import com.google.gson.annotations.SerializedName;

public class PushMsg {

    @SerializedName("msg")
    public String msg;

    @SerializedName("type")
    public int type; //0站内信推送，1品牌店，2站外地址，3讨论区详情，4谱架帖详情，5谱库详情，6谱库列表，7搜索,8:手摸手

    @SerializedName("typeid")
    public String typeId;
}
