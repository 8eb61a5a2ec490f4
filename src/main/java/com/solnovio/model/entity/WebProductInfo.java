/*
 * Plain holder of a product id, name and title, all strings.
 */
package com.solnovio.model.entity;

public class WebProductInfo {
    public String id;
    public String name;
    public String title;
}
