/*
 * Gson model of a user profile, received as the data of UserInfoDetailEntity, with an optional
 * nested TeamInfo under "teaminfo". The flags mix types: vip, islock, isadmin and isfriend are
 * ints, while isteam and isbest are strings. Callers must compare each flag using its own type.
 * Any key absent from the reply leaves its field at the Java default, null or 0.
 */
package com.solnovio.model.entity;

import com.google.gson.annotations.SerializedName;

public class UserDetail {

    @SerializedName("id")
    public String id;
    /**
     * The JSON key "username" fills userName.
     */
    @SerializedName("username")
    public String userName;
    @SerializedName("sex")
    public int sex;
    @SerializedName("avatar")
    public String avatar;
    @SerializedName("money")
    public int money;
    @SerializedName("credits")
    public int credits;
    @SerializedName("tabs")
    public int tabs;
    @SerializedName("ticket")
    public String ticket;
    @SerializedName("guitar")
    public String guitar;
    @SerializedName("style")
    public String style;
    @SerializedName("posts")
    public int posts;
    @SerializedName("views")
    public int views;
    @SerializedName("vip")
    public int vip;
    @SerializedName("viptime")
    public String viptime;
    @SerializedName("islock")
    public int islock;
    @SerializedName("isteam")
    public String isteam;
    /**
     * Null when the reply has no "teaminfo" key.
     */
    @SerializedName("teaminfo")
    public TeamInfo teaminfo;
    @SerializedName("groupid")
    public String groupid;
    @SerializedName("group")
    public String group;
    @SerializedName("isadmin")
    public int isadmin;
    @SerializedName("topics")
    public int topics;
    @SerializedName("isbest")
    public String isbest;
    @SerializedName("videos")
    public int videos;
    @SerializedName("msg")
    public int msg;
    @SerializedName("info")
    public String info;
    @SerializedName("isfriend")
    public int isfriend;
    @SerializedName("city")
    public String city;
    @SerializedName("province")
    public String province;
    @SerializedName("friends")
    public int friends;
    /**
     * mobile and birthday are kept as raw strings, not parsed into numbers or dates.
     */
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("sign")
    public String sign;
    @SerializedName("ptime")
    public String ptime;
    @SerializedName("birthday")
    public String birthday;
    @SerializedName("county")
    public String county;

    /**
     * Separate from Zine.TeamInfo; this one also carries qq, weixin, weibo and coordinate.
     */
    public class TeamInfo {
        @SerializedName("id")
        public String id;
        @SerializedName("name")
        public String name;
        @SerializedName("userid")
        public String userid;
        /**
         * "type" and "class" are renamed to teamType and teamClass, since "class" cannot be a Java
         * field name.
         */
        @SerializedName("type")
        public String teamType;
        @SerializedName("class")
        public String teamClass;
        @SerializedName("coordinate")
        public String coordinate;
        @SerializedName("isofficial")
        public String isofficial;
        @SerializedName("slogan")
        public String slogan;
        @SerializedName("intro")
        public String intro;
        @SerializedName("logo")
        public String logo;
        @SerializedName("qq")
        public String qq;
        @SerializedName("weixin")
        public String weixin;
        @SerializedName("weibo")
        public String weibo;
    }
}
