/*
 * A read-only bank card record. The card number is a string, so leading zeros survive and its
 * length is not bounded by long.
 */
package com.xp.yizhi.bean;

/**
 * 银行卡
 */
public class MyBankCardBean {
    private int id;
    private String name;        //持卡人
    private String number;      //卡号
    private String bankName;    //开户银行
    /**
     * Only 1 marks the default card; any other value means it is not the default.
     */
    private int isChoice;       //是否默认 1是

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getBankName() {
        return bankName;
    }

    public int getIsChoice() {
        return isChoice;
    }
}
