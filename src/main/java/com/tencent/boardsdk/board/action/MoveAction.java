package com.tencent.boardsdk.board.action;

/**
 * A further point of the stroke whose start has seq startSeq.
 */
public class MoveAction extends PointAction {
    private long startSeq;
    private long localTimestamp = System.currentTimeMillis();

    public MoveAction(long seq, long startSeq, float x, float y) {
        super(ShapeType.MOVE, seq, x, y);
        this.startSeq = startSeq;
    }

    public long getStartSeq() {
        return startSeq;
    }

    public long getLocalTimestamp() {
        return localTimestamp;
    }
}
