/*
 * Gson envelope whose data block nests several small objects: index, zine, bbs and tool strings
 * sit beside tab counts, a regex pair and globals. Regcoupon is never read directly from data; it
 * is only reached through globals.regcoupon.
 */
package com.solnovio.model.entity;

import com.google.gson.annotations.SerializedName;

public class TrackDataEntity {
    @SerializedName("status")
    public int status;
    @SerializedName("tipinfo")
    public String tipInfo;
    @SerializedName("data")
    public PublicData pData;

    public class PublicData{
        @SerializedName("index")
        public String index;
        @SerializedName("zine")
        public String zine;
        /**
         * The counts under "tab" arrive as strings in MyTab, not as ints.
         */
        @SerializedName("tab")
        public MyTab tab;
        @SerializedName("bbs")
        public String bbs;
        @SerializedName("tool")
        public String tool;
        @SerializedName("regex")
        public Regex regex;
        @SerializedName("globals")
        public GlobalsParams globals;
    }

    public class Regcoupon{
        @SerializedName("hascoupon")
        public int hascoupon;
        /**
         * Held as an int, unlike the string-typed counts in MyTab.
         */
        @SerializedName("coupon_price")
        public int couponPrice;
    }

    public class Regex{
        @SerializedName("mobileyzm")
        public String mobileyzm;
        @SerializedName("mobile")
        public String mobile;
    }

    public class MyTab{
        @SerializedName("totaltabs")
        public String totaltabs;
        @SerializedName("totalsingers")
        public String totalsingers;
        @SerializedName("totalalbums")
        public String totalalbums;
    }

    public class GlobalsParams{
        @SerializedName("regcoupon")
        public Regcoupon regcoupon;
    }

}
