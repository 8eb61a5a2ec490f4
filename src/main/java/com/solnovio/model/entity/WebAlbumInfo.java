/*
 * Plain holder of an album id and title, with no JSON annotations.
 */
package com.solnovio.model.entity;

public class WebAlbumInfo {
    public String id;
    public String title;
}
