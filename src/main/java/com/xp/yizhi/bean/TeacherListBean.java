/*
 * A read-only contact row for a teacher, with a numeric user id, avatar, real name and a phone
 * number kept as a string.
 */
package com.xp.yizhi.bean;

/**
 * 联系老师
 */
public class TeacherListBean {
    private int userId;
    private String head;
    private String realName;
    private String phone;

    public int getUserId() {
        return userId;
    }

    public String getHead() {
        return head;
    }

    public String getRealName() {
        return realName;
    }

    public String getPhone() {
        return phone;
    }
}
