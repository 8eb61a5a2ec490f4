/*
 * Models a list of orders: list carries OrderInfo records and count holds the total as a string.
 * Each OrderInfo nests its address, payment method, coupon and product lines, and OrderStatus,
 * OrderStatusParam and OrderProductInfo are also used by OrderDetail. Only the two top-level
 * fields carry SerializedName; nested fields rely on their Java names equalling the JSON keys
 * under Gson's default naming. No logic runs here, so numbers that arrive as strings must be
 * parsed by the caller.
 */
package com.solnovio.model.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PayOrder {
    @SerializedName("list")
    public List<OrderInfo> list;
    @SerializedName("count")
    public String count;

    /**
     * Most money fields are strings, but need_pay_amount is a double, so a missing key yields 0.0
     * rather than null.
     */
    public class OrderInfo{
        public String id;
        public String order_sn;
        public String user_id;//用户id
        public String email;
        public String pay_id;
        public String pay_name;
        public String shipping_id;
        public String pay_status;
        public String shipping_status;
        public String order_status;
        public int mobile_order_status;//订单状态 575代发货，576代收货，577代评价，578已完成
        public String add_time;
        public String quantity;
        public String order_type;//订单类型1零售
        public String source;//数据来源
        public String product_amount;// 商品总价
        public double need_pay_amount;//待付款
        public String pay_amount;//实付
        public String final_shipping_fee;//最终运费
        public String shipping_fee;
        public String order_amount;

        public String shipping_sn;//物流单号
        public String update_time;//订单修改时间
        public String pay_time;//支付时间
        public String trade_no;//支付交易号
        public String shipping_time;//发货时间
        public String prepare_time;//配货时间
        public String receive_time;//到货时间

        public String shipping_page_url;
        public String coupon_id;
        public String coupon_amount;//优惠券金额
        public String coupon_type;//优惠券类型 0金额 1百分比
        public String discount;//折扣价
        public String cps_msg;
        public String order_status_txt;
        /**
         * address_info and coupon_info reuse GetAddress and GetChitEntity.Chit, so those types
         * must match the nested JSON objects.
         */
        public GetAddress address_info;
        public PayInfo pay_info;//支付方式信息
        public GetChitEntity.Chit coupon_info;//优惠券信息
        public List<OrderProductInfo> productList;
    }

    public class OrderStatus{
        public OrderStatusParam create;
        public OrderStatusParam pay;
        public OrderStatusParam prepare;
        public OrderStatusParam send;
        public OrderStatusParam receive;
    }

    /**
     * One stage entry: a name, a boolean status and a time, all read by field name.
     */
    public class OrderStatusParam{
        public String name;
        public boolean status;
        public String time;
    }

    /**
     * Has the same fields as PayWay.Plat plus keya and keyb, all decoded as plain strings.
     */
    public class PayInfo{
        public String id;
        public String pay_code;
        public String pay_name;
        public String parent_id;
        public String sort;
        public String is_valid;
        public String payment_logo;
        public String keya;
        public String keyb;
        public String is_plat;
    }

    /**
     * One purchased line; total_price is a double, so a missing key decodes as 0.0, while quantity
     * and sell_price stay strings.
     */
    public class OrderProductInfo{
        public String id;//订单明细id
        public String order_id;//订单id
        public String product_id;
        /**
         * Uses ShoppingDetail.Image, while OrderDetail.OPInfo uses ShoppingProduct.PImage for the
         * same purpose.
         */
        public ShoppingDetail.Image image;//商品相关图片
        public ShoppingDetail.ProductInfo product_info;//商品相关详情
        public String product_name;
        public String product_sn;
        public String quantity;//数量
        public double total_price;//购买总价
        public String sell_price;
        public String user_id;
        public String type;//购买类型1,活动参数2
        public String other_info;// 其他相关信息：选择色号等
        public String ship_id;
        public String ship_code;
        public String ship_time;//发货时间
        public String comment_id;//评论id 
        public String brand_id;
        public String size_id;//尺寸id
    }
}
