/*
 * An UPDATE_BG action carrying the image URL, fill mode and angle, stamped with the current time;
 * angle has no getter and travels only in the JSON.
 */
package com.tencent.boardsdk.board.action;

/**
 * Sets a board's background image by URL.
 */
public class BackgroundAction extends WhiteboardAction {
    private String url;
    private int fillMode;
    private int angle;

    public BackgroundAction(long seq, String url, int fillMode, int angle) {
        super(ShapeType.UPDATE_BG, seq);
        this.url = url;
        this.fillMode = fillMode;
        this.angle = angle;
    }

    public String getUrl() {
        return url;
    }

    public int getFillMode() {
        return fillMode;
    }
}
