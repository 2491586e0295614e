/*
 * Holds one withdrawal record, with its card number, amount, review state and creation time, all
 * read-only.
 */
package com.xp.yizhi.bean;

/**
 * 提现记录
 */
public class WithdrawBean {
    private String bankNumber;  //银行卡号
    /**
     * The amount is a string, so any arithmetic on it needs parsing first.
     */
    private String money;       //提现金额
    private int state;          //0未审核 1通过 2未通过
    private String createTime;

    public String getBankNumber() {
        return bankNumber;
    }

    public String getMoney() {
        return money;
    }

    public int getState() {
        return state;
    }

    public String getCreateTime() {
        return createTime;
    }
}
