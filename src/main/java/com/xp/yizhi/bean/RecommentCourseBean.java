package com.xp.yizhi.bean;

/**
 * 推荐课程/直播间：type 0 收费（price），其他免费；online 在线人数；black 1 表示已被拉黑
 */
public class RecommentCourseBean {

    private String image;
    private String title;
    private int type;
    private String price;
    private int online;
    private int black;
    private int id;

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getPrice() {
        return price;
    }

    public int getOnline() {
        return online;
    }

    public int getBlack() {
        return black;
    }

    public int getId() {
        return id;
    }
}
