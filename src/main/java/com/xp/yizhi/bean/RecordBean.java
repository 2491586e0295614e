/*
 * A read-only income or expense line. money is a double, and createTime is a string not parsed
 * here.
 */
package com.xp.yizhi.bean;

/**
 * 收入/支出明细
 */
public class RecordBean {
    private int msgType;        //类型 1.申请提现,2.佣金提成,3.直播豆充值,4.打赏/礼物,5.购买课程
    private double money;
    private String createTime;

    public int getMsgType() {
        return msgType;
    }

    public double getMoney() {
        return money;
    }

    public String getCreateTime() {
        return createTime;
    }
}
