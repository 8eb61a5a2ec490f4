/*
 * Flat row built from either a Zine.Poptab or a Chapter.Content plus its ChapterPreview; the two
 * get overloads fill the same fields from different sources. Neither overload sets viewed or zid,
 * so both stay 0 until a caller assigns them.
 */
package com.solnovio.model.entity;

public class ZineDetailPreview {

    public int chapterID;
    public String chapterName;
    public String id;
    public String name;
    public int chapterStatus;  // status(0:hot,1:new) chapter status.
    public int status;         // status(0:hot,1:new,2:draft,3:list_item) zine detail
    public int viewed;         // 0: unviewed, 1 : viewed
    public String editor;
    public int views;
    public int replies;
    public int zid; // zineid
    public String video;
    public String payway;     //1: free,2:vip , 3:single, -1 : x_unknown=>vip
    public String hasbuyed;   //0：未购买；1：已购买
    public String scoreType; //评分类型：0：无评分，1：五线谱，2：吉他谱
    public int isZineRead; //zine段落阅读时间信息，0-没有，1-有

    /**
     * tab and chapterPreview are both dereferenced, so neither may be null. status is fixed at 0,
     * replies is left at 0, and scoreType comes from tab.type.
     */
    public static ZineDetailPreview get(Zine.Poptab tab, ChapterPreview chapterPreview) {
        ZineDetailPreview zineDetailPreview = new ZineDetailPreview();
        zineDetailPreview.id = tab.id;
        zineDetailPreview.name = tab.tabName;
        zineDetailPreview.status = 0;
        zineDetailPreview.editor = tab.singer;
        zineDetailPreview.views = tab.views;
        zineDetailPreview.chapterID = chapterPreview.id;
        zineDetailPreview.chapterName = chapterPreview.name;
        zineDetailPreview.chapterStatus = chapterPreview.status;
        zineDetailPreview.scoreType = tab.type;
        zineDetailPreview.video = tab.videoUrl;
        zineDetailPreview.payway = tab.payway;
        zineDetailPreview.hasbuyed = tab.hasbuyed;
        // 0-没有阅读记录，1-有
        zineDetailPreview.isZineRead = chapterPreview.isZineRead;
        return zineDetailPreview;
    }

    /**
     * Unlike the Poptab overload, status and replies are copied from content, while scoreType is
     * never set and stays null.
     */
    public static ZineDetailPreview get(Chapter.Content content, ChapterPreview chapterPreview) {
        ZineDetailPreview zineDetailPreview = new ZineDetailPreview();
        zineDetailPreview.id = content.id;
        zineDetailPreview.name = content.subject;
        zineDetailPreview.status = content.status;
        zineDetailPreview.editor = content.author;
        zineDetailPreview.views = content.views;
        zineDetailPreview.chapterID = chapterPreview.id;
        zineDetailPreview.chapterName = chapterPreview.name;
        zineDetailPreview.chapterStatus = chapterPreview.status;
        // 0-没有阅读记录，1-有
        zineDetailPreview.isZineRead = chapterPreview.isZineRead;
        zineDetailPreview.replies = content.replies;
        zineDetailPreview.video = content.video;
        zineDetailPreview.payway = content.payway;
        zineDetailPreview.hasbuyed = content.hasbuyed;
        return zineDetailPreview;
    }

}
