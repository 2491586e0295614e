package com.tencent.boardsdk.board.operation;

import com.tencent.boardsdk.board.shape.BaseShape;

/**
 * One undoable step of a user on a board. Operations sort by sequence, and two are equal when
 * they have the same owner and sequence, so a repeated delivery replaces the first.
 */
public abstract class Operation implements Comparable<Operation> {
    protected final String ownerId;
    protected BaseShape shape;
    private long sequence;
    private long timestamp;

    protected Operation(String ownerId, BaseShape shape) {
        this.ownerId = ownerId;
        this.shape = shape;
    }

    public BaseShape getShape() {
        return shape;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public long getSequence() {
        return sequence;
    }

    public void setSequence(long sequence) {
        this.sequence = sequence;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public int compareTo(Operation other) {
        return other == null ? 1 : Long.compare(sequence, other.sequence);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Operation)) {
            return false;
        }
        Operation other = (Operation) obj;
        return sequence == other.sequence && (ownerId == null ? other.ownerId == null : ownerId.equals(other.ownerId));
    }

    @Override
    public int hashCode() {
        return (int) (sequence ^ (sequence >>> 32));
    }
}
