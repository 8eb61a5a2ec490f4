/*
 * Gson target for a login or sign-up reply, with a status, the tipinfo message and the user data.
 */
package com.solnovio.model.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 返回登陆注册后获取的用户信息
 */
public class AccountEntity {

	public int status;
	@SerializedName("tipinfo")
	public String tipInfo;
	@SerializedName("data")
	public UserInfo userInfo;

}
