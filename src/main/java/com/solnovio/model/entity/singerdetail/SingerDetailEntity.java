/*
 * Singer detail reply with a status; data holds the singer profile, the album list and the tab
 * list. Singer carries the face image, the profile text and share info. Unset fields read as null,
 * or 0 for status.
 */
package com.solnovio.model.entity.singerdetail;

import com.solnovio.model.entity.Score;
import com.solnovio.model.entity.ShareInfo;

import java.util.List;

/**
 * 歌手详情：data 里是歌手信息 singer、专辑列表 albumlist 和曲谱列表 tablist
 */
public class SingerDetailEntity {

    private int status;
    private Data data;

    public int getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private Singer singer;
        private List<Albumlist> albumlist;
        /**
         * Tabs here use the Score type, not the Tablist type used for album detail.
         */
        private List<Score> tablist;

        public Singer getSinger() {
            return singer;
        }

        public List<Albumlist> getAlbumlist() {
            return albumlist;
        }

        public List<Score> getTablist() {
            return tablist;
        }
    }

    public static class Singer {
        private String face;
        /**
         * 歌手档案（简介）
         */
        private String dangan;
        private ShareInfo shareinfo;

        public String getFace() {
            return face;
        }

        public String getDangan() {
            return dangan;
        }

        public ShareInfo getShareinfo() {
            return shareinfo;
        }
    }
}
