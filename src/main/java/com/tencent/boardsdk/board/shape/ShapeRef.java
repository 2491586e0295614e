package com.tencent.boardsdk.board.shape;

/**
 * Names a shape by its owner and seq, with its normalised start where a move needs it.
 */
public class ShapeRef {
    private String userId;
    private long seq;
    private float x;
    private float y;

    public ShapeRef(String userId, long seq) {
        this.userId = userId;
        this.seq = seq;
    }

    public ShapeRef(String userId, long seq, float x, float y) {
        this(userId, seq);
        this.x = x;
        this.y = y;
    }

    public String getUserId() {
        return userId;
    }

    public long getSeq() {
        return seq;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
