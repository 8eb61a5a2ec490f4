/*
 * Gson envelope for a user's posts. It has the same shape as TopicEntity, except that the Topic
 * array is read from "list" instead of "posts".
 */
package com.solnovio.model.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserPostsEntity {
    @SerializedName("status")
    public int status;
    @SerializedName("tipinfo")
    public String tipInfo;
    @SerializedName("data")
    public Data data;


    public class Data{
        @SerializedName("next")
        public int next;
        @SerializedName("list")
        public List<Topic>  list;
    }
}
