/*
 * Declares an empty annotation type with no elements or members.
 */
package com.sina.weibo.sdk.net.openapi;

public @interface UsersAPI {

}
