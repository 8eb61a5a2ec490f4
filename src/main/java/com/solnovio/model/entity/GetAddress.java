/*
 * Model of a saved address whose outer fields have no annotations, so they bind by name. Province,
 * city and district each appear three ways: as an id string, a name string and a CityDetails
 * object. Every scalar value is a string.
 */
package com.solnovio.model.entity;

import com.google.gson.annotations.SerializedName;

public class GetAddress{
	public String add_time;
	public String address;
	public CityDetails city;
	public String city_id;
	public String city_name;
	public String consignee;
	public String country;
	public CityDetails district;
	public String district_id;
	public String district_name;
	public String id;
	public String is_default;
	public String mobile;
	public CityDetails province;
	public String province_id;
	public String province_name;
	public String tel;
	public String user_id;
	public String zipcode;
	public String update_time;
	/**
	 * Package-private inner class. Only its is_show key is renamed, into isshow.
	 */
	class CityDetails{
        @SerializedName("area_code")
		public String area_code;
		@SerializedName("id")
		public String id;
		@SerializedName("is_show")
		public String isshow;
		@SerializedName("level")
		public String level;
		@SerializedName("parent_id")
		public String parent_id;
		@SerializedName("region_name")
		public String region_name;
	}

}
