/*
 * Plain holder of seven string fields, all null until the caller assigns them.
 */
package com.solnovio.model.entity;

public class WebVip {
    public String vip_type;
    public String payid;
    public String couponsn;
    public String invoiceid;
    public String order_type;
    public String remark;
    public String addrid;
}
