/*
 * Gson model of one advertisement in which each JSON key maps to a field through SerializedName.
 * The nested TimeSpan holds the start and end values read from time_span. Both start and end are
 * kept as longs.
 */
package com.solnovio.model.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 广告数据model
 */
public class AdSplash {

	@SerializedName("ad_desc")
	public String adDesc;
	@SerializedName("ad_type")
	public int adType;
	@SerializedName("id")
	public String id;
	@SerializedName("img")
	public String img;
	@SerializedName("img_url")
	public int imgUrl;
	@SerializedName("isshow")
	public boolean isShow;
	@SerializedName("show_time")
	public int showTime;
	@SerializedName("create_time")
	public long createTime;
	@SerializedName("time_span")
	public TimeSpan timeSpan;

	/**
	 * Non-static inner class that is filled from the time_span object.
	 */
	public class TimeSpan {
		@SerializedName("end")
		public long end;
		@SerializedName("start")
		public long start;
	}

}
