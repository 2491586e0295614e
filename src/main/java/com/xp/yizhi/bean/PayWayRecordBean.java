/*
 * A read-only top-up record. createTime is a string and is not parsed here.
 */
package com.xp.yizhi.bean;

/**
 * 充值记录
 */
public class PayWayRecordBean {
    private double price;       //充值金额
    private int payType;        //0支付宝 1微信
    private String createTime;

    public double getPrice() {
        return price;
    }

    public int getPayType() {
        return payType;
    }

    public String getCreateTime() {
        return createTime;
    }
}
