package com.tencent.rtmp;

/**
 * Stand-in for the Tencent LiteAV parameters that play a file of Tencent's cloud VOD by app id
 * and file id.
 */
public class TXPlayerAuthBuilder {

    int appId;
    String fileId;

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }
}
