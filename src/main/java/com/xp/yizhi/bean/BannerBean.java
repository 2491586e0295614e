/*
 * Holds the nested List row type; the outer class has no fields of its own.
 */
package com.xp.yizhi.bean;

/**
 * 首页轮播图。List 为 data.list 中的一项：type 0 直播间、1 老师、2 视频（ids 为其 id），3 网页（link）
 */
public class BannerBean {

    /**
     * Named List, so code that also uses java.util.List has to qualify one of the two.
     */
    public static class List {
        private String image;
        private int type;
        private int ids;
        private String link;

        public String getImage() {
            return image;
        }

        public int getType() {
            return type;
        }

        public int getIds() {
            return ids;
        }

        public String getLink() {
            return link;
        }
    }
}
