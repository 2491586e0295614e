package com.tencent.boardsdk.board.action;

/**
 * Last point of the stroke whose start has seq startSeq.
 */
public class EndAction extends PointAction {
    private long startSeq;

    public EndAction(long seq, long startSeq, float x, float y) {
        super(ShapeType.END, seq, x, y);
        this.startSeq = startSeq;
    }

    public long getStartSeq() {
        return startSeq;
    }
}
