package com.xp.yizhi.bean;

/**
 * 地址列表
 */
public class AddressRoot {
}
