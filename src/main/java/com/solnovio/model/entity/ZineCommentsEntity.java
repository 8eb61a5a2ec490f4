/*
 * Gson envelope for zine comments, whose data holds a comment list and "next". Each Comment can
 * hold further Comment lists under "r_r" and "r", so replies nest as deep as the JSON goes.
 */
package com.solnovio.model.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ZineCommentsEntity {
    @SerializedName("status")
    public int status;
    @SerializedName("tipinfo")
    public String tipinfo;
    @SerializedName("data")
    public CommenEntity commentEntity;

    public class CommenEntity {
        @SerializedName("comments")
        public List<Comment> comments;
        @SerializedName("next")
        public int next;
    }
    public class Comment {

        @SerializedName("zid")
        public String zid;
        @SerializedName("id")
        public String id;
        /**
         * The key "uid" fills duid.
         */
        @SerializedName("uid")
        public String duid;
        @SerializedName("uname")
        public String uname;
        @SerializedName("uavatar")
        public String uavatar;
        @SerializedName("vip")
        public int vip;
        @SerializedName("pldate")
        public String pldate;
        @SerializedName("comment")
        public String comment;
        /**
         * Null, not empty, when the key is absent.
         */
        @SerializedName("r_r")
        public List<Comment> r_r;
        @SerializedName("r")
        public List<Comment> r;
        @SerializedName("isteam")
        public String isteam;
    }
}
