package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's custom element: data, a description and an extension.
 */
public class TIMCustomElem extends TIMElem {

    private byte[] data = new byte[0];
    private byte[] desc = new byte[0];
    private byte[] ext = new byte[0];

    @Override
    public TIMElemType getType() {
        return TIMElemType.Custom;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    /**
     * Gives default-charset bytes, unlike the Tencent IM SDK, whose getDesc returns the String.
     */
    public byte[] getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc == null ? new byte[0] : desc.getBytes();
    }

    public byte[] getExt() {
        return ext;
    }

    public void setExt(byte[] ext) {
        this.ext = ext;
    }
}
