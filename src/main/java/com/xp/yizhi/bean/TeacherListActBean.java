/*
 * A wrapper for the nested List row type; the outer class holds no fields.
 */
package com.xp.yizhi.bean;

/**
 * 金牌教师列表 (Muser/pageGoldMaster data.list), also the rows of my collected teachers.
 */
public class TeacherListActBean {

    /**
     * Named List, so code that also uses java.util.List has to qualify one of the two.
     */
    public static class List {
        private int teacherId;
        private String head;
        private String realName;
        private String introduce;
        private boolean collect;

        public int getTeacherId() {
            return teacherId;
        }

        public String getHead() {
            return head;
        }

        public String getRealName() {
            return realName;
        }

        public String getIntroduce() {
            return introduce;
        }

        public boolean isCollect() {
            return collect;
        }

        /**
         * The only setter, so the follow state of a row already loaded can be switched in place
         * without rebuilding the row.
         */
        public void setCollect(boolean collect) {
            this.collect = collect;
        }
    }
}
