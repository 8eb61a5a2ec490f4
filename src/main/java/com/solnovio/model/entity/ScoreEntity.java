/*
 * Wraps a page of Score items: data holds the list and an int next read from the response, beside
 * status and tipinfo.
 */
package com.solnovio.model.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ScoreEntity {

    public class Data{
        @SerializedName("list")
        public List<Score> list;

        @SerializedName("next")
        public int next;
    }

    @SerializedName("data")
    public Data data;

    @SerializedName("status")
    public int status;

    @SerializedName("tipinfo")
    public String tipinfo;
}
