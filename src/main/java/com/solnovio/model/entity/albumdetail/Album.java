package com.solnovio.model.entity.albumdetail;

import com.solnovio.model.entity.ShareInfo;

/**
 * 专辑详情页头部的专辑信息
 */
public class Album {

    private String name;
    private String singername;
    /**
     * Kept as a string: the page tests it with TextUtils.isEmpty before showing it.
     */
    private String tabcount;
    private String cover;
    private ShareInfo shareinfo;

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

    public ShareInfo getShareinfo() {
        return shareinfo;
    }
}
