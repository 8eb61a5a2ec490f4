/*
 * Plain holder of a singer id and title, both strings.
 */
package com.solnovio.model.entity;

public class WebSingerInfo {
    public String id;
    public String title;
}
