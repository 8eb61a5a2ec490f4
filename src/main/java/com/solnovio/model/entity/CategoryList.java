/*
 * Category tree node whose child list holds more CategoryList nodes, so nesting can go to any
 * depth. Every other value is kept as a string.
 */
package com.solnovio.model.entity;

import java.util.List;

public class CategoryList{
    public String add_time;
    public String cat_name;
    public List<CategoryList> child;
    public String describtion;
    public String id;
    public String is_show;
    public String keywords;
    public String level;
    public String parent_id;
    public String select_able;
    public String sort;
    public String title;
    public String url;
}
