/*
 * Gson envelope for a topic page: a status code, tipinfo text, and a data block holding "next" and
 * a "posts" array parsed into Topic objects.
 */
package com.solnovio.model.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TopicEntity {
    @SerializedName("status")
    public int status;
    @SerializedName("tipinfo")
    public String tipInfo;
    @SerializedName("data")
    public Data data;


    public class Data{
        @SerializedName("next")
        public int next;
        @SerializedName("posts")
        public List<Topic>  list;
    }
}
