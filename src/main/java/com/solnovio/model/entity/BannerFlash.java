/*
 * Gson model of one carousel image. Keys such as img_desc, img_sort and create_time map to
 * camelCase fields, and the sort and type values arrive as ints.
 */
package com.solnovio.model.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 轮播图片信息
 */
public class BannerFlash {

	@SerializedName("id")
	public String id;
	@SerializedName("img")
	public String img;
	@SerializedName("img_desc")
	public String imgDesc;
	@SerializedName("img_sort")
	public int imgSort;
	@SerializedName("img_type")
	public int imgType;
	@SerializedName("img_url")
	public String imgUrl;
	@SerializedName("uri")
	public String uri;
	@SerializedName("create_time")
	public long createTime;
}
