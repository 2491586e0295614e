/*
 * A read-only course card, with type, black and online all kept as int switches.
 */
package com.xp.yizhi.bean;

/**
 * 老师推荐的课程：type 0 付费，black 1 已被拉黑
 */
public class RecommentCourseBean {

    private int id;
    private String image;
    private String title;
    private int type;
    /**
     * Stored as a double; rounding and formatting are left to whoever displays it.
     */
    private double price;
    private int black;
    private int online;

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public double getPrice() {
        return price;
    }

    public int getBlack() {
        return black;
    }

    public int getOnline() {
        return online;
    }

}
