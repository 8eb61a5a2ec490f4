/*
 * Empty class used as the data type of AddAddressEntity, so Gson keeps no values from that part.
 */
package com.solnovio.model.entity;

public class AddAddress{

}
