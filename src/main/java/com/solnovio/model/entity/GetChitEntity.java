/*
 * Gson envelope for a list of Chit records, with a count string and an int page under data. Every
 * Chit value, including amounts and times, is a string, so coupon_amount and satisfied_amount must
 * be parsed before doing arithmetic on them.
 */
package com.solnovio.model.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetChitEntity {
    @SerializedName("status")
    public int status;
    @SerializedName("data")
    public ChitList chitList;
    @SerializedName("tipinfo")
    public String tipInfo;

    public class ChitList{
        public List<Chit> list;
        public String count;
        public int page;
    }

    public class Chit{
        public String id;
        public String user_id;
        public String add_time;
        public String band_time;
        public String band_type;
        public String coupon_type_id;
        public String coupon_name;
        public String coupon_sn;
        public String use_rule;
        public String coupon_status;
        public String order_id;
        public String use_time;
        public String start_time;
        public String end_time;
        public String detail;
        public String coupon_amount;
        public String satisfied_amount;
    }


}
