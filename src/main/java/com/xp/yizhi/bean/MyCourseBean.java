/*
 * A read-only entry in the user's own course list, holding an id, a cover image, a nickname and an
 * introduction.
 */
package com.xp.yizhi.bean;

/**
 * 我的课程
 */
public class MyCourseBean {
    private int id;
    private String image;
    private String nick;
    private String introduction;

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getNick() {
        return nick;
    }

    public String getIntroduction() {
        return introduction;
    }
}
