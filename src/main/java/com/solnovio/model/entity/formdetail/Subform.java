/*
 * One sub-board: id, name, icon, description, moderators and a list of latest threads. The lists
 * read null when unset, so check before taking element 0 of last.
 */
package com.solnovio.model.entity.formdetail;

import java.util.List;

/**
 * 子版块
 */
public class Subform {

    private String fid;
    private String name;
    private String icon;
    private String description;
    private List<String> moderators;
    /**
     * 最新主题，取第一个
     */
    private List<Last> last;

    public String getFid() {
        return fid;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getModerators() {
        return moderators;
    }

    public List<Last> getLast() {
        return last;
    }
}
