/*
 * Holds the uid and token given to the constructor as public strings.
 */
package com.solnovio.model.entity;

public class LoginInfo {

	public String uid;
	public String token;

	public LoginInfo(String uid, String token) {
		this.uid = uid;
		this.token = token;
	}
}
