/*
 * Plain holder pairing a url with a title; it has no JSON annotations.
 */
package com.solnovio.model.entity;

public class WebOpenWebInfo {
    public String url;
    public String title;
}
