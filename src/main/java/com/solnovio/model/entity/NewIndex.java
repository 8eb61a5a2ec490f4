/*
 * Holds only a package-private nested Goods class, which has the same fields as the top-level
 * Goods but no annotations.
 */
package com.solnovio.model.entity;

import java.util.List;

public class NewIndex {

    class Goods{
        public String img;
        public String link;
        public List<ShoppingDetail.ProductInfo> list;
        public String title;
        public String start_time;
        public String end_time;
    }
}
