package com.tencent.ilivesdk.data.msg;

/**
 * Stand-in for the Tencent live SDK's custom group message: data, description, extension.
 */
public class ILiveCustomMessage {

    private final byte[] data;
    private final String desc;
    private byte[] exts = new byte[0];

    public ILiveCustomMessage(byte[] data, String desc) {
        this.data = data;
        this.desc = desc;
    }

    public byte[] getData() {
        return data;
    }

    public String getDesc() {
        return desc;
    }

    public byte[] getExts() {
        return exts;
    }

    public void setExts(byte[] exts) {
        this.exts = exts;
    }
}
