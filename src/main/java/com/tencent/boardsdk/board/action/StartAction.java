package com.tencent.boardsdk.board.action;

/**
 * First point of a free stroke with its colour and size. startSeq is the stroke's own seq; only
 * data of the old protocol carries 0 there.
 */
public class StartAction extends PointAction {
    private long startSeq;
    private float scale;
    private int color;
    private int size;

    public StartAction(long seq, float x, float y, float scale, int color, int size, long timestamp) {
        super(ShapeType.START, seq, x, y);
        this.scale = scale;
        this.color = color;
        this.size = size;
        this.startSeq = seq;
    }

    public long getStartSeq() {
        return startSeq;
    }

    public float getScale() {
        return scale;
    }

    public int getColor() {
        return color;
    }

    public int getSize() {
        return size;
    }
}
