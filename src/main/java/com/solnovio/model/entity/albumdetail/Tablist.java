/*
 * One tab in an album. Every field is a string, the view count and type code included. Compare
 * type with equals, as in "1".equals(getType()), not with ==.
 */
package com.solnovio.model.entity.albumdetail;

/**
 * 专辑中的一首曲谱
 */
public class Tablist {

    private String id;
    private String gid;
    private String tabname;
    private String singer;
    private String owner;
    private String views;
    /**
     * "0" image, "1" GTP, anything else text.
     */
    private String type;
    private String payway;
    private String hasbuyed;

    public String getId() {
        return id;
    }

    public String getGid() {
        return gid;
    }

    public String getTabname() {
        return tabname;
    }

    public String getSinger() {
        return singer;
    }

    public String getOwner() {
        return owner;
    }

    public String getViews() {
        return views;
    }

    public String getType() {
        return type;
    }

    public String getPayway() {
        return payway;
    }

    public String getHasbuyed() {
        return hasbuyed;
    }
}
