/*
 * One category node; child holds nested ShoppingSort nodes, forming a tree, and with no
 * SerializedName the keys must equal the field names.
 */
package com.solnovio.model.entity;

import java.util.List;

public class ShoppingSort {

    public String id;
    public String parent_id;
    public String cat_name;
    public String title;
    public String keywords;
    public String describtion;
    public String is_show;
    public String sort;
    public String add_time;
    public String select_able;
    public String url;

    public List<ShoppingSort> child;
}
