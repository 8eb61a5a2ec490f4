/*
 * Gson model of one entry in a BBS forum list. It carries post and thread counts, moderators and a
 * list of BBSSub children under sub. The last post's author, dateline, subject and tid are all
 * kept as strings.
 */
package com.solnovio.model.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 论坛子版组
 */
public class Forum {
	@SerializedName("icon")
	public String iconUrl;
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
	@SerializedName("sub")
	public List<BBSSub> sub;
	/**
	 * Each lastpost_ key maps to a camelCase field, and isnew below becomes the int isNew.
	 */
	@SerializedName("lastpost")
	public String lastpost;
	@SerializedName("lastpost_author")
	public String lastpostAuthor;
	@SerializedName("lastpost_dateline")
	public String lastpostDateline;
	@SerializedName("lastpost_subject")
	public String lastpostSubject;
	@SerializedName("lastpost_tid")
	public String lastpostTid;
	@SerializedName("isnew")
	public int isNew;
}
