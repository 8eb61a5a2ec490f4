/*
 * Gson model of an album entry. The cover key is read into coverUrl, the other keys keep their
 * names, and date is kept as a long.
 */
package com.solnovio.model.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 专辑信息
 */
public class Album {

	@SerializedName("id")
	public String id;
	@SerializedName("gid")
	public String gid;
	@SerializedName("name")
	public String name;
	@SerializedName("singername")
	public String singername;
	@SerializedName("tabcount")
	public int tabcount;
	@SerializedName("cover")
	public String coverUrl;
	@SerializedName("date")
	public long date;
}
