/*
 * Album detail reply with a status; data pairs the album header with its tab list. Unset fields
 * read as null, or 0 for status.
 */
package com.solnovio.model.entity.albumdetail;

import java.util.List;

/**
 * 专辑详情：data 里是专辑信息 album 和它的曲谱列表 tablist
 */
public class AlbumDetailEntity {

    private int status;
    private Data data;

    public int getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private Album album;
        private List<Tablist> tablist;

        public Album getAlbum() {
            return album;
        }

        public List<Tablist> getTablist() {
            return tablist;
        }
    }
}
