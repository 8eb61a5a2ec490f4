/*
 * Groups the mobile, smsverify, uid and token values given to the constructor into public string
 * fields.
 */
package com.solnovio.model.entity;

public class BindMobileParam {

	public String mobile;
	public String smsverify;
	public String uid;
	public String token;

	public BindMobileParam(String mobile, String smsverify, String uid, String token) {
		this.mobile = mobile;
		this.smsverify = smsverify;
		this.uid = uid;
		this.token = token;
	}
}
