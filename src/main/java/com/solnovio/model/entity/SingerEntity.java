/*
 * Wraps a page of Singer records: data holds the list and an int next read from the response,
 * beside status and tipinfo.
 */
package com.solnovio.model.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SingerEntity {

    public class Data{
        @SerializedName("list")
        public List<Singer> list;
        @SerializedName("next")
        public int next;
    }

    @SerializedName("status")
    public int status;

    @SerializedName("tipinfo")
    public String tipinfo;

    @SerializedName("data")
    public Data data;
}
