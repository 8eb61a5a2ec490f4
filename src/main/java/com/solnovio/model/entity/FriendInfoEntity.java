/*
 * Gson envelope for a friend list. Under data, the friendlist key is read into list, with an int
 * next beside it.
 */
package com.solnovio.model.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FriendInfoEntity {
	@SerializedName("status")
	public int status;
	@SerializedName("data")
	public Data data;
	@SerializedName("tipinfo")
	public String tipInfo;

	public class Data {
		@SerializedName("friendlist")
		public List<FriendInfo> list;
		@SerializedName("next")
		public int next;
	}
}
