/*
 * Gson envelope for an ad reply, with a status code, one AdSplash under data and the tipinfo text.
 */
package com.solnovio.model.entity;

import com.google.gson.annotations.SerializedName;

public class AdSplashEntity {
	
	@SerializedName("status")
	public int status;
	@SerializedName("data")
	public AdSplash data;
	@SerializedName("tipinfo")
	public String tipInfo;
}
