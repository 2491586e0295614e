/*
 * A VIEWPORT action with a zoom scale and an x and y offset, stamped with the caller's timestamp
 * rather than the current time.
 */
package com.tencent.boardsdk.board.action;

public class ViewportAction extends WhiteboardAction {
    private float scale;
    private float offsetX;
    private float offsetY;

    public ViewportAction(long seq, float scale, float offsetX, float offsetY, long timestamp) {
        super(ShapeType.VIEWPORT, seq, timestamp);
        this.scale = scale;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public float getScale() {
        return scale;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }
}
