/*
 * Tool list reply: a status plus data, whose toollist holds each tool's name and icon. There are
 * no setters or initializers, so unset fields read as null, or 0 for status.
 */
package com.solnovio.model.entity;

import java.util.List;

/**
 * 工具页“更多工具”列表
 */
public class MoreToolEntity {

    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ToollistBean> toollist;

        public List<ToollistBean> getToollist() {
            return toollist;
        }

        public static class ToollistBean {
            private String name;
            private String icon;

            public String getName() {
                return name;
            }

            public String getIcon() {
                return icon;
            }
        }
    }
}
