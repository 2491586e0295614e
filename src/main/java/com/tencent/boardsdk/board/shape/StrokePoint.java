package com.tencent.boardsdk.board.shape;

/**
 * One point of a stroke: the screen point it was given as, and its normalised position.
 */
public class StrokePoint {
    private final long seq;
    float startX;
    float startY;
    float x;
    float y;

    StrokePoint(long seq, float screenX, float screenY, float x, float y) {
        this.seq = seq;
        this.startX = screenX;
        this.startY = screenY;
        this.x = x;
        this.y = y;
    }

    public long getSeq() {
        return seq;
    }

    public float getStartX() {
        return startX;
    }

    public float getStartY() {
        return startY;
    }
}
