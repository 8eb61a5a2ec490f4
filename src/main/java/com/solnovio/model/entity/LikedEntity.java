/*
 * Gson envelope whose data carries its own status and msg, separate from the outer status and
 * tipinfo.
 */
package com.solnovio.model.entity;

import com.google.gson.annotations.SerializedName;

public class LikedEntity {

	@SerializedName("status")
	public int status;
	@SerializedName("data")
	public LikedResult data;
	@SerializedName("tipinfo")
	public String tipInfo;

	public class LikedResult {
		@SerializedName("status")
		public int status;
		@SerializedName("msg")
		public String msg;
	}
}
