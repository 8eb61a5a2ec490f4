/*
 * Board summary: name, icon, description, thread and reply counts as strings, a list of moderator
 * names, and the rules text. There are getters only, so unset fields read as null.
 */
package com.solnovio.model.entity.formdetail;

import java.util.List;

/**
 * 版块概况
 */
public class Form {

    private String name;
    private String icon;
    private String description;
    /**
     * 主题数
     */
    private String threads;
    /**
     * 回复数
     */
    private String posts;
    /**
     * Null when the reply leaves it unset; check before iterating.
     */
    private List<String> moderators;
    /**
     * 版规
     */
    private String rules;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getDescription() {
        return description;
    }

    public String getThreads() {
        return threads;
    }

    public String getPosts() {
        return posts;
    }

    public List<String> getModerators() {
        return moderators;
    }

    public String getRules() {
        return rules;
    }
}
