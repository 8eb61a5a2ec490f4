/*
 * Gson model of a board, in which fid is read into id and icon into iconUrl.
 */
package com.solnovio.model.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 论坛的板块
 */
public class Board {

	@SerializedName("fid")
	public String id;
	@SerializedName("name")
	public String name;
	@SerializedName("icon")
	public String iconUrl;
}
