/*
 * One album in a singer's detail: id, name, singer name, tab count and cover. All are strings and
 * read null when unset.
 */
package com.solnovio.model.entity.singerdetail;

/**
 * 歌手详情中的一张专辑
 */
public class Albumlist {

    private String id;
    private String name;
    private String singername;
    private String tabcount;
    private String cover;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSingername() {
        return singername;
    }

    public String getTabcount() {
        return tabcount;
    }

    public String getCover() {
        return cover;
    }
}
