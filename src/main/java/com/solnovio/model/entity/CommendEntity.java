/*
 * Gson envelope whose data holds a list of BannerFlash entries and an int next. The MyData fields
 * bind by their own names.
 */
package com.solnovio.model.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommendEntity {

	@SerializedName("status")
	public int status;
	@SerializedName("data")
	public MyData data;
	@SerializedName("tipinfo")
	public String tipinfo;

	public class MyData {
		public List<BannerFlash> list;
		public int next;
	}

}
