/*
 * Holds an id and a title; scoreType starts at -1, not 0, until set.
 */
package com.solnovio.model.entity;

public class WebSearchInfo {
    public String id;
    public String title;
    public int scoreType = -1;
}
