/*
 * Plain holder of a zine id and title, both strings.
 */
package com.solnovio.model.entity;

public class WebZineInfo {
    public String id;
    public String title;
}
