/*
 * Carries one course entry in the nested List type: title, image, teacher head, nick and real
 * name, introduction, start time, book, paid type, price, state, counters, teach type and the
 * black flag. Every field is read through a getter, and black is the only one with a setter, so
 * that flag can be changed on an entry already held without building a new one.
 */
package com.xp.yizhi.bean;

/**
 * 课程列表 (course/pageCourse data.list). type 0 is paid; state 0 预告, 1 直播, 3 回放; black 1 when the
 * user is on the teacher's black list.
 */
public class VideoTutorialBean {

    public static class List {
        private int id;
        private String title;
        private String image;
        private String head;
        private String nick;
        private String realName;
        private String introduce;
        /**
         * Kept as a string; this class does no date parsing or formatting.
         */
        private String startTime;
        private String book;
        private int type;
        /**
         * Held as a double, so a price such as 0.1 is stored only approximately and should be
         * formatted before display.
         */
        private double price;
        private int state;
        private int count;
        private int online;
        private int teachType;
        private int black;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public String getHead() {
            return head;
        }

        public String getNick() {
            return nick;
        }

        public String getRealName() {
            return realName;
        }

        public String getIntroduce() {
            return introduce;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getBook() {
            return book;
        }

        public int getType() {
            return type;
        }

        public double getPrice() {
            return price;
        }

        public int getState() {
            return state;
        }

        public int getCount() {
            return count;
        }

        public int getOnline() {
            return online;
        }

        public int getTeachType() {
            return teachType;
        }

        public int getBlack() {
            return black;
        }

        /**
         * Lets callers flip the black-list flag on an existing entry, for example after the list
         * has already been shown.
         */
        public void setBlack(int black) {
            this.black = black;
        }
    }
}
