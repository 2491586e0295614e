/*
 * One region entry, with a numeric id and a display name.
 */
package com.xp.yizhi.bean;

/**
 * 省市区
 */
public class RegionBean {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
