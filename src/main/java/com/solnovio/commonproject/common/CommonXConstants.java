/*
 * Holds one shared constant naming the UTF-8 character encoding.
 */
package com.solnovio.commonproject.common;

public class CommonXConstants {
    public static final String ENCODING_UTF8 = "utf-8";
}
