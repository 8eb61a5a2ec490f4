/*
 * Gson model of one zine's detail, received as ZineDetailEntity.data. Besides scalar fields, it
 * carries two lists of Poptab ("poptabs" and "solotabs"), a chapter list, share info and a nested
 * TeamInfo. ZineDetailPreview.get copies a Poptab's fields into a flat preview row. Keys absent
 * from the reply leave fields at null or 0, and a missing list stays null rather than empty.
 */
package com.solnovio.model.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Zine {
    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
    @SerializedName("intro")
    public String intro;
    /**
     * views is a string here but an int in Poptab.
     */
    @SerializedName("views")
    public  String views;
    @SerializedName("date")
    public String date;
    @SerializedName("editor")
    public String editor;
    @SerializedName("peditor")
    public String peditor;
    @SerializedName("veditor")
    public String veditor;
    /**
     * "replies", "replys" and "comments" are three separate keys, each read into its own int.
     */
    @SerializedName("replies")
    public int replies;
    @SerializedName("downs")
    public int downs;
    /**
     * "class" is a Java keyword, so this key fills category.
     */
    @SerializedName("class")
    public int category;
    @SerializedName("content")
    public String content;
    @SerializedName("team")
    public String team;
    @SerializedName("replys")
    public int replys;
    @SerializedName("comments")
    public int comments;
    @SerializedName("bcover")
    public String bcoverUrl;
    @SerializedName("mcover")
    public String mcoverUrl;
    @SerializedName("scover")
    public String scoverUrl;
    @SerializedName("bbslink")
    public String bbslink;
    @SerializedName("chatlink")
    public String chatlink;
    @SerializedName("link1")
    public String link1;
    @SerializedName("link2")
    public String link2;
    @SerializedName("link3")
    public String link3;
    @SerializedName("link4")
    public String link4;
    @SerializedName("qita")
    public String qita;
    @SerializedName("payway")
    public String payway;
    @SerializedName("sell_price")
    public String sell_price;
    @SerializedName("virtual_price")
    public String virtualPrice;
    /**
     * The key "hasbuyed" fills bought here, while Poptab keeps the same key under the name
     * hasbuyed.
     */
    @SerializedName("hasbuyed")
    public String bought;
    @SerializedName("canread")
    public String canread;
    /**
     * The hyphen in "buybtn-txt" can't appear in a Java name, so the annotation maps it to
     * buybtnTxt.
     */
    @SerializedName("buybtn-txt")
    public String buybtnTxt;
    @SerializedName("solotab")
    public String solotab;
    @SerializedName("solotabid")
    public String solotabid;
    @SerializedName("poptab")
    public String poptab;
    @SerializedName("poptabid")
    public String poptabid;
    @SerializedName("banner")
    public String banner;
    @SerializedName("taobaolink")
    public String taobaolink;
    /**
     * Both lists share the Poptab type.
     */
    @SerializedName("poptabs")
    public List<Poptab> poptabs;
    @SerializedName("solotabs")
    public List<Poptab> solotabs;
    @SerializedName("chapter")
    public List<Chapter> chapter;
    @SerializedName("shareinfo")
    public ShareInfo shareinfo;
    @SerializedName("teaminfo")
    public TeamInfo teaminfo;

    /**
     * ZineDetailPreview.get copies tabName to name, singer to editor, type to scoreType and
     * videoUrl to video.
     */
    public class Poptab{
        @SerializedName("tabname")
        public String tabName;
        @SerializedName("id")
        public String id;
        @SerializedName("gid")
        public String gid;
        @SerializedName("singer")
        public String singer;
        @SerializedName("type")
        public String type;
        @SerializedName("payway")
        public String payway;
        /**
         * replies is a string here, while views just below is an int.
         */
        @SerializedName("replies")
        public String replies;
        @SerializedName("views")
        public int views;
        @SerializedName("hasbuyed")
        public String hasbuyed;

        @SerializedName("video_url")
        public  String videoUrl;


    }

    public class TeamInfo{
        @SerializedName("id")
        public String id;
        @SerializedName("name")
        public String name;
        @SerializedName("userid")
        public String userid;
        /**
         * "class" maps to tClass for the same keyword reason.
         */
        @SerializedName("class")
        public String tClass;
        @SerializedName("type")
        public String type;
        @SerializedName("slogan")
        public String slogan;
        @SerializedName("isofficial")
        public String isofficial;
        @SerializedName("logo")
        public String logo;
        @SerializedName("intro")
        public String intro;

    }
}
