package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's offline push settings (no push service here).
 */
public class TIMMessageOfflinePushSettings {

    private byte[] ext;

    public void setExt(byte[] ext) {
        this.ext = ext;
    }
}
