/*
 * Plain holder of a user uid and a title, both strings.
 */
package com.solnovio.model.entity;

public class WebProfileInfo {
    public String uid;
    public String title;
}
