/*
 * One thread in a board listing. Most fields are strings, counts and the dateline timestamp
 * included, so any arithmetic needs parsing. vip is an int compared against 0, while isteam is a
 * string compared with "1".equals.
 */
package com.solnovio.model.entity.formdetail.item;

/**
 * 版块中的一个主题
 */
public class Post {

    private String tid;
    private String subject;
    private String author;
    private String authorid;
    private String avatar;
    /**
     * 发表时间（时间戳）
     */
    private String dateline;
    private String lastposter;
    private String lastpost;
    private String replies;
    /**
     * Like replies, this is text and reads null when unset.
     */
    private String views;
    /**
     * 0 不是 VIP
     */
    private int vip;
    /**
     * "1" 为达人
     */
    private String isteam;

    public String getTid() {
        return tid;
    }

    public String getSubject() {
        return subject;
    }

    public String getAuthor() {
        return author;
    }

    public String getAuthorid() {
        return authorid;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getDateline() {
        return dateline;
    }

    public String getLastposter() {
        return lastposter;
    }

    public String getLastpost() {
        return lastpost;
    }

    public String getReplies() {
        return replies;
    }

    public String getViews() {
        return views;
    }

    public int getVip() {
        return vip;
    }

    public String getIsteam() {
        return isteam;
    }
}
