/*
 * Holds a course teacher's user id, head, nick and introduce text, all read through getters and
 * never set anywhere in this class.
 */
package com.xp.yizhi.bean;

/**
 * The teacher of a course (course/getCourse data.teacher).
 */
public class VideoTeacherBean {

    private int userId;
    private String head;
    private String nick;
    private String introduce;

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
}
