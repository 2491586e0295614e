package com.tencent.boardsdk.board.report;

import android.text.TextUtils;

/**
 * Who reports board data to the board server, and for which room. The empty default is invalid.
 */
public class WhiteboardReportConfig {
    private String userId;
    private String userSig;
    private int avroomId;

    public WhiteboardReportConfig() {
    }

    public WhiteboardReportConfig(String userId, String userSig, int avroomId) {
        this.userId = userId;
        this.userSig = userSig;
        this.avroomId = avroomId;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userSig) && avroomId != 0;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserSig() {
        return userSig;
    }

    public int getAvroomId() {
        return avroomId;
    }
}
