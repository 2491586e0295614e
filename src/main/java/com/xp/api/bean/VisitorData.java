/*
 * Keeps one shared visitor id and signature: getInstance creates the single instance on first
 * call, save copies both values in from another VisitorData, and clear sets them back to null.
 */
package com.xp.api.bean;

/**
 * The visitor id and its signature, as the visitor answer's "data" gives them.
 */
public class VisitorData {

    private static VisitorData instance;
    private String userId;
    private String userSig;

    public static synchronized VisitorData getInstance() {
        if (instance == null) {
            instance = new VisitorData();
        }
        return instance;
    }

    /**
     * Copies the fields instead of replacing the instance, so every holder of getInstance sees the
     * new values.
     */
    public void save(VisitorData data) {
        userId = data.userId;
        userSig = data.userSig;
    }

    public void clear() {
        userId = null;
        userSig = null;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserSig() {
        return userSig;
    }
}
