package com.xp.yizhi.bean;

/**
 * 适合年级: 0 一~二年级 ... 8 高三, 9 成年.
 */
public class GradesBean {

    private int grade;

    public int getGrade() {
        return grade;
    }
}
