/*
 * Holds the logged-in user's profile as a lazily created process-wide instance whose fields mirror
 * the login JSON keys. save copies every field from another instance, so a freshly parsed UserData
 * can be loaded into the shared object without replacing the reference other code holds. clear
 * resets it by copying from a blank instance, which leaves all strings null and both ints 0. Apart
 * from getInstance, nothing is synchronized, so reads during a save can see a mix of old and new
 * fields.
 */
package com.xp.api.bean;

/**
 * The logged-in user, as the login answer's "data" gives it (the fields are its JSON keys).
 * getInstance() is the one in memory; the account to log in again with after a restart is kept
 * by SharedAccount.
 */
public class UserData {

    /**
     * Created on the first getInstance call; the synchronized method ensures only one is ever
     * made.
     */
    private static UserData instance;
    private String sessionId;
    private int id;
    private String email;
    private int type;
    private String loginIp;
    private String ryToken;
    private String fz;
    private String account;
    private String createTime;
    private String head;
    private String nick;
    private String chatRoomName;
    private String mobile;
    private String inviteCode;
    private String userSig;

    public static synchronized UserData getInstance() {
        if (instance == null) {
            instance = new UserData();
        }
        return instance;
    }

    /**
     * Copies every field of the given user into this one.
     */
    public void save(UserData data) {
        // Copies field by field; a field added to the class must also be added here, or save and
        // clear will leave it untouched.
        sessionId = data.sessionId;
        id = data.id;
        email = data.email;
        type = data.type;
        loginIp = data.loginIp;
        ryToken = data.ryToken;
        fz = data.fz;
        account = data.account;
        createTime = data.createTime;
        head = data.head;
        nick = data.nick;
        chatRoomName = data.chatRoomName;
        mobile = data.mobile;
        inviteCode = data.inviteCode;
        userSig = data.userSig;
    }

    /**
     * Forgets the user: getSessionId() then gives null.
     */
    public void clear() {
        // A new UserData has null strings and zero ints, so after clear getId() and getType() also
        // return 0.
        save(new UserData());
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLoginIp() {
        return loginIp;
    }

    public void setLoginIp(String loginIp) {
        this.loginIp = loginIp;
    }

    public String getRyToken() {
        return ryToken;
    }

    public void setRyToken(String ryToken) {
        this.ryToken = ryToken;
    }

    public String getFz() {
        return fz;
    }

    public void setFz(String fz) {
        this.fz = fz;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getChatRoomName() {
        return chatRoomName;
    }

    public void setChatRoomName(String chatRoomName) {
        this.chatRoomName = chatRoomName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }
}
