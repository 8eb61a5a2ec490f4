/*
 * Latest thread of a sub-board: its subject and last post time, both plain strings.
 */
package com.solnovio.model.entity.formdetail;

/**
 * 子版块的最新主题
 */
public class Last {

    private String subject;
    /**
     * 最后回复时间，原样显示
     */
    private String lastpost;

    public String getSubject() {
        return subject;
    }

    public String getLastpost() {
        return lastpost;
    }
}
