/*
 * Gson model of a friend entry, in which fid is read into uid. The isteam and vip values stay
 * strings.
 */
package com.solnovio.model.entity;

import com.google.gson.annotations.SerializedName;

public class FriendInfo {

	@SerializedName("fid")
	public String uid;
	@SerializedName("username")
	public String userName;
	@SerializedName("favatar")
	public String favatar;
	@SerializedName("isteam")
	public String isteam;
	@SerializedName("vip")
	public String vip;
}
