package com.tencent.boardsdk.config;

/**
 * 背景图片显示模式; the value is what goes over the network.
 */
public enum FillMode {
    FILL_DEFAULT(0), FILL_FILL(1), FILL_HORIZONTAL(2), FILL_VERTICAL(3);

    private final int value;

    FillMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
