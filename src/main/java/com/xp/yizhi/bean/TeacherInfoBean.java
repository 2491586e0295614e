/*
 * A read-only teacher profile with two introduction texts, introduce and teacherIntroduce, plus a
 * follower count.
 */
package com.xp.yizhi.bean;

/**
 * 老师主页 (Muser/getMaster data). teacherIntroduce is HTML; collect is the number of followers.
 */
public class TeacherInfoBean {

    private int userId;
    private String head;
    private String nick;
    private String introduce;
    private String teacherIntroduce;
    /**
     * An int count here, whereas TeacherListActBean.List holds collect as a boolean for the
     * current user.
     */
    private int collect;

    public int getUserId() {
        return userId;
    }

    public String getHead() {
        return head;
    }

    public String getNick() {
        return nick;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getTeacherIntroduce() {
        return teacherIntroduce;
    }

    public int getCollect() {
        return collect;
    }
}
