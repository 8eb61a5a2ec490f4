/*
 * Gson model in which the JSON key class, a Java keyword, is read into the name field.
 */
package com.solnovio.model.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 分类信息
 */
public class Category {

	@SerializedName("id")
	public String id;
	@SerializedName("class")
	public String name;
}
