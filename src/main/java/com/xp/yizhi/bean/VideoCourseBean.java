/*
 * A read-only course record except for learned, which has a setter so it can change in place. It
 * shares its descriptive fields with LiveInfoCourseBean but is keyed by courseId and adds a cover
 * image and a recorded-video URL.
 */
package com.xp.yizhi.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A course (course/getCourse data.course). type 0 is paid; recordUrl is the recorded video.
 */
public class VideoCourseBean {

    private int courseId;
    private String title;
    private String image;
    private String recordUrl;
    private String book;
    private String startTime;
    private String introduction;
    /**
     * Starts as an empty list. getIntroductionImages returns this same list, so changes made
     * through it change the bean.
     */
    private List<String> introductionImages = new ArrayList<>();
    /**
     * No default value, unlike the list above, so this stays null until it is set.
     */
    private List<GradesBean> grade;
    private int type;
    private double price;
    private int teachType;
    private int count;
    private boolean learned;

    public int getCourseId() {
        return courseId;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getRecordUrl() {
        return recordUrl;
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

    public List<GradesBean> getGrade() {
        return grade;
    }

    public int getType() {
        return type;
    }

    public double getPrice() {
        return price;
    }

    public int getTeachType() {
        return teachType;
    }

    public int getCount() {
        return count;
    }

    public boolean isLearned() {
        return learned;
    }

    /**
     * Lets a screen mark the course as learned without loading the record again.
     */
    public void setLearned(boolean learned) {
        this.learned = learned;
    }
}
