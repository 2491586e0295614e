package com.tencent.boardsdk.board.action;

/**
 * A point of a stroke or an end of a shape.
 */
public class PointAction extends WhiteboardAction {
    private float x;
    private float y;

    public PointAction(ShapeType type, long seq, float x, float y) {
        super(type, seq);
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
