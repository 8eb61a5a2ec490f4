/*
 * Gson envelope for a list of LikedGoods records, with a count string and an int page. Each record
 * links a user_id to a product_id and embeds the product itself as a ShoppingDetail.ProductInfo in
 * pinfo.
 */
package com.solnovio.model.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetLikedGoodsEntity {
    @SerializedName("status")
    public int status;
    @SerializedName("data")
    public GetLikedGoods data;
    @SerializedName("tipinfo")
    public String tipInfo;

    public class GetLikedGoods{
        public List<LikedGoods> list;
        public String count;
        public int page;
    }

    public class LikedGoods{
        public String id;
        public String user_id;
        public String product_id;
        public String add_time;
        public ShoppingDetail.ProductInfo pinfo;
    }
}
