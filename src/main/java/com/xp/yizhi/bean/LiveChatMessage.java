/*
 * A chat line that cannot change once built: the constructor sets all four fields, and only
 * getters follow.
 */
package com.xp.yizhi.bean;

/**
 * 直播间聊天的一行：昵称、内容、发送者id和礼物图片（不是礼物时为空）
 */
public class LiveChatMessage {

    private String nick;
    private String message;
    private String number;
    private String gift;

    /**
     * gift may be null for a plain message. number is kept as a string, not a numeric id.
     */
    public LiveChatMessage(String nick, String message, String number, String gift) {
        this.nick = nick;
        this.message = message;
        this.number = number;
        this.gift = gift;
    }

    public String getNick() {
        return nick;
    }

    public String getMessage() {
        return message;
    }

    public String getNumber() {
        return number;
    }

    public String getGift() {
        return gift;
    }
}
