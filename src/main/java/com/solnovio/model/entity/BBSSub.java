/*
 * Gson model for the items listed under a Forum's sub key. It has the same fields as BBS except
 * the nested forum list, and fid is read into id.
 */
package com.solnovio.model.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 论坛子类
 */
public class BBSSub {
	@SerializedName("fid")
	public String id;
	@SerializedName("fup")
	public String fup;
	@SerializedName("type")
	public String type;
	@SerializedName("name")
	public String name;
	@SerializedName("description")
	public String description;
	@SerializedName("posts")
	public int posts;
	@SerializedName("threads")
	public int threads;
	@SerializedName("moderators")
	public List<String> moderators;
}
