/*
 * Groups the mobile, smsverify, username and password values from the constructor into public
 * fields. The password is held as a plain string.
 */
package com.solnovio.model.entity;

public class MobileSignUpParam {

	public String mobile;
	public String smsverify;
	public String username;
	public String password;

	public MobileSignUpParam(String mobile, String smsverify, String username, String password) {
		this.mobile = mobile;
		this.smsverify = smsverify;
		this.username = username;
		this.password = password;
	}
}
