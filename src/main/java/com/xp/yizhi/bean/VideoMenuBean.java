/*
 * Holds one course menu entry, an id and a title, in a nested List type that offers only getters.
 */
package com.xp.yizhi.bean;

/**
 * 老师的课程目录 (course/listCourse data.list).
 */
public class VideoMenuBean {

    public static class List {
        private int id;
        private String title;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
