/*
 * Gson model of a top-level forum entry, in which fid is read into id. Its forum list holds Forum
 * entries, and each of those holds BBSSub items under sub.
 */
package com.solnovio.model.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 论坛信息 model
 */
public class BBS {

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
	@SerializedName("forum")
	public List<Forum> forum;
}
