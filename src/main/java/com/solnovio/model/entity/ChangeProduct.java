/*
 * Holds a single string field named data.
 */
package com.solnovio.model.entity;

public class ChangeProduct {
    public String data;

}
