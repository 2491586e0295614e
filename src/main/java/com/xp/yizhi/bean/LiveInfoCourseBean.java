/*
 * A read-only live-course record. It stores its switches as ints, which are read against the
 * values in the comment, and learned as a boolean. The suitable grades come as a list of
 * GradesBean, so one course may suit several grades.
 */
package com.xp.yizhi.bean;

import java.util.List;

/**
 * 直播课：zrId 课堂房间id，groupId 聊天群id，hidden 1 不显示在线人数，pusher 1 禁止连麦，type 0 付费
 */
public class LiveInfoCourseBean {

    private String title;
    private int zrId;
    private String groupId;
    private int hidden;
    private int type;
    private int pusher;
    /**
     * A boolean, unlike the int switches above, so it has only two states.
     */
    private boolean learned;
    private double price;
    private String book;
    private String startTime;
    private String introduction;
    /**
     * This field has no default value, so it stays null until it is set. VideoCourseBean, by
     * contrast, starts its list empty.
     */
    private List<String> introductionImages;
    private int teachType;
    /**
     * Also has no default value, so callers have to allow for null before iterating.
     */
    private List<GradesBean> grade;
    private int count;

    public String getTitle() {
        return title;
    }

    public int getZrId() {
        return zrId;
    }

    public String getGroupId() {
        return groupId;
    }

    public int getHidden() {
        return hidden;
    }

    public int getType() {
        return type;
    }

    public int getPusher() {
        return pusher;
    }

    public boolean isLearned() {
        return learned;
    }

    public double getPrice() {
        return price;
    }

    public String getBook() {
        return book;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getIntroduction() {
        return introduction;
    }

    public List<String> getIntroductionImages() {
        return introductionImages;
    }

    public int getTeachType() {
        return teachType;
    }

    public List<GradesBean> getGrade() {
        return grade;
    }

    public int getCount() {
        return count;
    }

}
