/*
 * Gson envelope for a list of Zine items under data, with an int next beside the list.
 */
package com.solnovio.model.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 杂志对象数据
 */
public class MagzineEntity {

	@SerializedName("status")
	public int status;
	@SerializedName("data")
	public Data data;
	@SerializedName("tipinfo")
	public String tipinfo;

	public class Data {
		@SerializedName("list")
		public List<Zine> list;
		@SerializedName("next")
		public int next;
	}
}
