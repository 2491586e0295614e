/*
 * A read-only teacher card holding an avatar, real name, introduction and numeric user id.
 */
package com.xp.yizhi.bean;

/**
 * 首页推荐老师
 */
public class RecommentTeacherBean {

    private String head;
    private String realName;
    private String introduce;
    private int userId;

    public String getHead() {
        return head;
    }

    public String getRealName() {
        return realName;
    }

    public String getIntroduce() {
        return introduce;
    }

    public int getUserId() {
        return userId;
    }
}
