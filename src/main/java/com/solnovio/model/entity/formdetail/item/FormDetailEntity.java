/*
 * Paged thread list reply. next is an int, so a missing next reads as 0 rather than null.
 */
package com.solnovio.model.entity.formdetail.item;

import java.util.List;

/**
 * 版块主题列表：data 里是 posts 和下一页页码 next
 */
public class FormDetailEntity {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Null when the reply leaves it unset.
         */
        private List<Post> posts;
        /**
         * 下一页页码，列表页下次请求时作为 p 发回
         */
        private int next;

        public List<Post> getPosts() {
            return posts;
        }

        public int getNext() {
            return next;
        }
    }
}
