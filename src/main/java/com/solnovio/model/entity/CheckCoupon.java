/*
 * Empty class with no fields or methods.
 */
package com.solnovio.model.entity;

public class CheckCoupon {
}
