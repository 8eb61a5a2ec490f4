/*
 * Models the shop home page: banner holds Banner records, lunbo holds BannerFlash items and module
 * holds Module blocks. No field here carries SerializedName, so each JSON key must equal the field
 * name under Gson's default naming. Each Module carries a title, a time window, a link, an image
 * and a product list.
 */
package com.solnovio.model.entity;

import java.util.List;

public class ShoppingIndex {

    public class Banner{
        public String id;
        public String uri;
        public String img_url;
        public String start_time;
        public String end_time;
        public String station;
        public String img_type;
        public String img_sort;
        public String is_show;
        public String img_desc;
        public String add_time;
        public String img;
    }

    public class Lunbo{
        public String id;
        public String uri;
        public String img_url;
        public String start_time;
        public String end_time;
        public String img_type;
        public String img_sort;
        public String is_show;
        public String img_desc;
        public String add_time;
        public String img;
        public String station;
    }

    /**
     * A product block; list reuses ShoppingDetail.ProductInfo, so its entries carry the full
     * product fields.
     */
    public class Module{
        public String title;
        public String start_time;
        public String end_time;
        public String link;
        public String img;
        public List<ShoppingDetail.ProductInfo> list;
    }

    public List<Banner> banner;
    public List<BannerFlash> lunbo;
    public List<Module> module;
}
