/*
 * Category listing result holding a count string, products as ShoppingDetail.ProductInfo, int
 * filter selections and options. Unlike CategoryData, the price options here are plain strings,
 * and there is no brand or size option.
 */
package com.solnovio.model.entity;

import java.util.List;

public class GetCategory {
    public String count;
    public List<ShoppingDetail.ProductInfo> list;
    public CFilter filter;
    public COptions options;

    public class CFilter{
        public int cat;
        public int sort;
        public int size;
        public int color;
        public int origin;
        public int price;
        public int p;
        public int brand;
    }

    public class COptions{
        public List<CParam> color;
        public List<CParam> origin;
        public List<String> price;
    }

    public class CParam{
        public String id;
        public String attr_name;
    }
}
