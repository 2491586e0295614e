/*
 * A read-only gift record. bean is an int, so costs are whole units only, and giftId identifies
 * the gift.
 */
package com.xp.yizhi.bean;

/**
 * 礼物：名称、图片和所需直播豆
 */
public class GiftListBean {

    private int giftId;
    private String name;
    private String image;
    private int bean;

    public int getGiftId() {
        return giftId;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public int getBean() {
        return bean;
    }

}
