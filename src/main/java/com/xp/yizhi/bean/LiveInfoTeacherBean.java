/*
 * A read-only teacher record for a live course. userId is numeric here, while BlackListBean keeps
 * user ids as strings.
 */
package com.xp.yizhi.bean;

/**
 * 直播课的老师
 */
public class LiveInfoTeacherBean {

    private int userId;
    private String nick;
    private String head;
    private String introduce;

    public int getUserId() {
        return userId;
    }

    public String getNick() {
        return nick;
    }

    public String getHead() {
        return head;
    }

    public String getIntroduce() {
        return introduce;
    }

}
