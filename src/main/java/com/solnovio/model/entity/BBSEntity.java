/*
 * Gson envelope in which data is a JSON array of BBS entries, read straight into list.
 */
package com.solnovio.model.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 论坛列表数据
 */
public class BBSEntity {

	@SerializedName("status")
	public int status;
	@SerializedName("data")
	public List<BBS> list;
	@SerializedName("tipinfo")
	public String tipinfo;
}
