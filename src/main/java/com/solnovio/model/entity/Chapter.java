/*
 * Gson model of a chapter together with its list of Content entries. The types differ between the
 * two levels. The chapter keeps id and zid as ints, while each Content keeps id, zid and cid as
 * strings.
 */
package com.solnovio.model.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 杂志章节信息
 */
public class Chapter {

	@SerializedName("id")
	public int id;
	@SerializedName("zid")
	public int zid;
	@SerializedName("name")
	public String name;
	@SerializedName("intro")
	public String intro;
	@SerializedName("date")
	public String date;
	@SerializedName("sortby")
	public int sortby;
	@SerializedName("status")
	public int status;
	@SerializedName("content")
	public List<Content> content;

	/**
	 * Each entry carries its own status and date, independent of the chapter's. The hasbuyed value
	 * is a string rather than a boolean, so code must compare its text.
	 */
	public class Content {
		@SerializedName("id")
		public String id;
		@SerializedName("zid")
		public String zid;
		@SerializedName("cid")
		public String cid;
		@SerializedName("subject")
		public String subject;
		@SerializedName("video")
		public String video;
		@SerializedName("payway")
		public String payway;
		@SerializedName("date")
		public String date;
		@SerializedName("status")
		public int status;
		@SerializedName("author")
		public String author;
		@SerializedName("views")
		public int views;
		@SerializedName("replies")
		public int replies;
		/**
		 * Read as a double, so a fractional price keeps its decimals but is subject to binary
		 * floating-point rounding.
		 */
		@SerializedName("price")
		public double price;
		@SerializedName("hasbuyed")
		public String hasbuyed;

	}

}
