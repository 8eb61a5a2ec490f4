/*
 * Gson envelope for the combined home data, where data bundles separate lists for scores, zines,
 * albums, topics, boards, singers and goods. Each list is read from its own key. The magList and
 * zineList fields both hold Zine items but come from different keys, maglist and zinelist.
 */
package com.solnovio.model.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 全部主页面数据
 */
public class HomeIndexEntity {

	@SerializedName("status")
	public int status;
	@SerializedName("data")
	public Data data;
	@SerializedName("tipinfo")
	public String tipInfo;
	public class Data {
		@SerializedName("tablist")
		public List<Score> tabList;// 乐谱首页数据
		@SerializedName("maglist")
		public List<Zine> magList;// 杂志首页数据
		@SerializedName("albumlist")
		public List<Album> albumList;// 乐谱-专辑首页数据
		@SerializedName("threadlist")
		public List<Topic> threadList;// 论坛首页数据
		@SerializedName("hotboradlist")
		public List<Board> hotboradList;// 热门板块列表
		@SerializedName("singerlist")
		public List<Singer> singerList;// 歌手分类
		@SerializedName("zinelist")
		public List<Zine> zineList;// 专题首页数据
		@SerializedName("goodslist")
		public List<Goods> goodsList;// 商品首页数据
	}

}
