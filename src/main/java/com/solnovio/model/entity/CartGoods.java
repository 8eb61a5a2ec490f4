/*
 * Carries one cart item's values as public fields. Every field is a string except size, which is a
 * string array. The constructor stores the array reference it is given without copying it, so
 * later changes to that array show through.
 */
package com.solnovio.model.entity;

public class CartGoods {
    public String id;
    public String[] size;
    public String buynow;
    public String num;
    public String type;
    public String price;

    public CartGoods(String id, String[] size, String buynow, String num, String type, String price){
        this.id = id;
        this.size = size;
        this.buynow = buynow;
        this.num = num;
        this.type = type;
        this.price = price;
    }
}
