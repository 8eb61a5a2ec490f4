/*
 * Gson envelope whose data array becomes the flashes list, while status has no annotation and
 * binds by its own name.
 */
package com.solnovio.model.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * banner轮播数据
 */
public class BannerFlashEntity {

	public int status;
	@SerializedName("tipinfo")
	public String tipinfo;
	@SerializedName("data")
	public List<BannerFlash> flashes;

}
