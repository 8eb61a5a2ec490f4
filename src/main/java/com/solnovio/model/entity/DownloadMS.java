/*
 * Unannotated pair of an int nums and a tabfiles string, bound by field name.
 */
package com.solnovio.model.entity;

public class DownloadMS {
    public int nums;
    public String tabfiles;
}
