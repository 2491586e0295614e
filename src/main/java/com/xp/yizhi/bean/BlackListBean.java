/*
 * A read-only record of one blocked user, with the avatar, nickname and target user id all kept as
 * strings.
 */
package com.xp.yizhi.bean;

/**
 * 黑名单中的一个用户
 */
public class BlackListBean {

    private String head;
    private String nick;
    private String toUserId;

    public String getHead() {
        return head;
    }

    public String getNick() {
        return nick;
    }

    public String getToUserId() {
        return toUserId;
    }
}
