/*
 * Plain holder of a topic tid and title, both strings.
 */
package com.solnovio.model.entity;

public class WebTopichInfo {
    public String tid;
    public String title;
}
