/*
 * Holds one order's full detail as decoded from a response body: info carries the order's money,
 * status, time, shipping and address values as strings, status groups five stage entries, and
 * product lists the ordered lines. The stage entries and product lines use nested types of
 * PayOrder, so changing those types reshapes this payload too. Fields are public and mutable with
 * no logic, and any key absent from the JSON leaves its field null.
 */
package com.solnovio.model.entity;

import java.util.List;

public class OrderDetail {

    public class OrderStatusParam{
        public String name;
        public boolean status;
        public String time;
    }

    /**
     * Each of the five stages is a PayOrder.OrderStatusParam, holding a name, a boolean status and
     * a time string.
     */
    public class OrderStatus{
        public PayOrder.OrderStatusParam create;
        public PayOrder.OrderStatusParam pay;
        public PayOrder.OrderStatusParam prepare;
        public PayOrder.OrderStatusParam send;
        public PayOrder.OrderStatusParam receive;
    }

    /**
     * Amounts, status codes and times are all strings here, so any sum or comparison needs parsing
     * first.
     */
    public class OrderPayInfo{
        public String order_sn;
        public String user_id;
        public String consignee;
        public String email;
        public String remark;
        public String source;
        public String order_type;
        public String shipping_id;
        public String shipping_name;
        public String pay_id;
        public String pay_name;

        public String product_amount;
        public String order_amount;
        public String pay_amount;
        public String shipping_fee;
        public String final_shipping_fee;//运费
        public String discount;//折扣价
        public String coupon_amount;//优惠券价格
        public String coupon_type;//优惠券类型 0金额 1百分比
        public String coupon_id;
        public String cps_msg;

        public String order_status;
        public String shipping_status;
        public String pay_status;
        public String order_status_txt;

        public String add_time;
        public String pay_time;
        public String shipping_time;
        public String prepare_time;
        public String receive_time;
        public String update_time;

        public String shipping_sn;
        public String shipping_code;
        public String id;
        public String shipping_page_url;
        public String mobile;
        public String address;
        public String pay_code;
        public String trade_no;
        public String need_pay_amount;
        public String quantity;
        public String address_city;
        public String province;
        public String city;
        public String district;
    }

    /**
     * One ordered line; image uses the sized links of ShoppingProduct.PImage, while product_info
     * reuses ShoppingDetail.ProductInfo.
     */
    public class OPInfo{
        public String id;
        public String order_id;
        public String product_id;
        public String size_id;
        public String brand_id;
        public String product_name;
        public String product_sn;
        public String quantity;
        public String total_price;
        public String sell_price;
        public String user_id;
        public String type;//购买类型1,活动参数2
        public String other_info;//其他相关信息：选择色号等
        public String ship_id;
        public String ship_code;
        public String ship_time;//发货时间
        public String comment_id;//评价id

        public ShoppingProduct.PImage image;//商品相关图片
        public ShoppingDetail.ProductInfo product_info;
    }

    public OrderPayInfo info;
    public OrderStatus status;
    /**
     * Lines are PayOrder.OrderProductInfo, whose total_price is a double, unlike the string
     * amounts in info.
     */
    public List<PayOrder.OrderProductInfo> product;
}
