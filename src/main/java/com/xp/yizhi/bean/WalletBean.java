/*
 * Holds the wallet balance as a double and the bean count as an int, both read-only here.
 */
package com.xp.yizhi.bean;

/**
 * 钱包
 */
public class WalletBean {
    private double balance;     //余额
    private int bean;           //直播豆

    public double getBalance() {
        return balance;
    }

    public int getBean() {
        return bean;
    }
}
