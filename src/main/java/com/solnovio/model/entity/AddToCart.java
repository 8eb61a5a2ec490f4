/*
 * Plain result with no key remapping, holding a boolean status and a message.
 */
package com.solnovio.model.entity;

public class AddToCart {

    public String msg;
    public boolean status;
}
