/*
 * Plain holder that pairs a video's teacher details with its course details, each exposed through
 * a getter and setter.
 */
package com.xp.yizhi.bean;

public class VideoIntroductionBean {

    private VideoTeacherBean teacher;
    public VideoTeacherBean getTeacher() {
        return teacher;
    }

    public void setTeacher(VideoTeacherBean teacher) {
        this.teacher = teacher;
    }

    private VideoCourseBean course;
    public VideoCourseBean getCourse() {
        return course;
    }

    public void setCourse(VideoCourseBean course) {
        this.course = course;
    }

}
